/*
 * Screen that hosts a DirectoryFragment for choosing users from the directory. onCreate reads
 * optional intent extras into fields: a list of user ids, whether chat ids are used, and whether
 * several users may be selected. createFragment then copies those fields into the fragment's
 * arguments. The activity builds its own DirectoryPresenter as the presenter. It also tints every
 * icon in the options menu with the app's accent color.
 */
package com.valledor.ui.directory.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.valledor.R;
import com.valledor.managers.SettingsManager;
import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DirectoryActivity extends ToolBarBaseActivity implements IDirectoryView {

    private IDirectoryPresenter directoryPresenter;
    private ArrayList<Integer> arrayUsersId;
    /**
     * Defaults of true and false apply when the intent carries no extras at all.
     */
    private Boolean useChatId = true;
    private Boolean selectMultipleUsers = false;
    private SettingsManager settingsManager = new SettingsManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so the fields are already set for anything
        // the base class's creation calls.
        Intent intent = getIntent();
        if(intent.getExtras() != null){
            this.arrayUsersId = intent.getIntegerArrayListExtra("array_user_id");
            // Each getBooleanExtra falls back to the same default as its field when that single
            // key is absent.
            this.useChatId = intent.getBooleanExtra("use_chat_id",true);
            this.selectMultipleUsers = intent.getBooleanExtra("select_multiple_users", false);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.global_title_directory_select);
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment createFragment() {

        DirectoryFragment directoryFragment = new DirectoryFragment();

        Bundle bundleTabs = new Bundle();
        // The flag is passed on under a different key than the one the intent used, "hasChatId"
        // instead of "use_chat_id", so the fragment reads it by that name.
        bundleTabs.putBoolean("hasChatId", this.useChatId);
        bundleTabs.putBoolean("select_multiple_users",this.selectMultipleUsers);
        // The id list is only put in the arguments when the intent supplied one. Otherwise the key
        // is absent from the fragment's arguments, rather than present with a null value.
        if(this.arrayUsersId != null)
            bundleTabs.putIntegerArrayList("array_user_id",this.arrayUsersId);

        directoryFragment.setArguments(bundleTabs);

        return directoryFragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    public void showItemDetail(IContent item) {

    }

    @Override
    public void showUserDetail(User item) {

    }

    @Override
    public void refreshRecyclerView() {

    }

    @Override
    public void setMorePages(boolean hasMorePages) {

    }

    @Override
    public void onFiltersSuccess(List<Filters> filtersList, ArrayList<String> sortsList) {

    }

    @Override
    public void onContentFeedSuccess() {

    }

    @Override
    public void onContentFeedError() {

    }

    @Override
    public void onClickItem() {

    }

    @Override
    protected void setViewPresenter() {
        // The presenter gets this activity as its view, and getActivityContext returns the
        // activity itself as the context.
        this.directoryPresenter = new DirectoryPresenter(this);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_edit, menu);

        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the color filter does not tint
                // other places that share the same resource.
                drawable.mutate();
                // The accent color string goes through Color.parseColor, which throws
                // IllegalArgumentException if the string is not a color format it recognises.
                drawable.setColorFilter(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }
}
