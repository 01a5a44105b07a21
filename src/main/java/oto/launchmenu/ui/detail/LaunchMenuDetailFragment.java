/*
 * Shows the fields of one menu item as a list and lets the user pick options for each field on a
 * filter screen before submitting. The fragment uses the host activity's bottom button as its send
 * button. It enables that button only when the presenter reports more than two selected option
 * items, and it asks for confirmation in a dialog before the presenter sends. Results from the
 * filter screen and from the dialog both return through onActivityResult and are told apart by
 * request code. Items already made hide the button and load history rows instead of editable
 * fields.
 */
package oto.launchmenu.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable.FilterActivity;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import oto.launchmenu.R;
import oto.launchmenu.adapters.cardview.LaunchMenuFieldAdapter;
import oto.launchmenu.data.models.Field;
import oto.launchmenu.data.models.LaunchItem;

public class LaunchMenuDetailFragment extends Fragment implements ILaunchMenuDetailView {
    private final static String TAG = LaunchMenuDetailFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ILaunchMenuDetailPresenter launchMenuDetailPresenter;
    private ProgressBarHandler progressBarHandler;
    /**
     * This request code identifies results coming back from the filter screen.
     */
    public static final int RESULT_CODE_LAUNCH_FRAGMENT = 123;
    /**
     * Holds the field last clicked. onClick sets it, and onActivityResult writes the returned
     * filters into it.
     */
    private Field field;
    private ArrayList<String> listItems = new ArrayList<>();
    private LaunchItem launchItem;
    private Button btnSend;
    /**
     * This request code identifies the answer from the send confirmation dialog.
     */
    private final static int RESULT_CODE_DIALOG_SEND_LAUNCH_MENU = 8884;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_launch_menu_detail, container, false);
        progressBarHandler = new ProgressBarHandler(getActivity());
        launchItem = getArguments().getParcelable(LaunchItem.class.getName());

        // isEmpty is checked before the Boolean is unboxed, so a null alreadyMade leaves the
        // button visible.
        if (!UIUtils.isEmpty(launchItem) && !UIUtils.isEmpty(launchItem.getAlreadyMade()) && launchItem.getAlreadyMade()) {
            ((LaunchMenuDetailActivity) getActivity()).btnBottom.setVisibility(View.GONE);
        }

        // The cast requires the host to be LaunchMenuDetailActivity.
        btnSend = ((LaunchMenuDetailActivity) getActivity()).btnBottom;
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("", "onClick: ");
                // Confirmation is only offered with three or more option items. The button is
                // disabled so it can't be pressed again while the dialog is open.
                if( launchMenuDetailPresenter.getItemSelected().size() > 2) {
                    btnSend.setEnabled(false);
                    UIUtils.showTwoOptionDialog(getActivity(), LaunchMenuDetailFragment.this, "Atención", "¿Está seguro de que desea solicitar el menú de almuerzo?", RESULT_CODE_DIALOG_SEND_LAUNCH_MENU);
                }

            }
        });
        // The button stays disabled until a filter result brings the selection count above two.
        btnSend.setEnabled(false);
        btnSend.setSelected(false);
        // The presenter must exist before initUI, which loads fields through it and hands it to
        // the adapter.
        launchMenuDetailPresenter = new LaunchMenuDetailPresenter(this, launchItem);
        initUI();
        return rootView;

    }

    private void validForm() {

    }

    /**
     * Stores the item under LaunchItem's class name, which is the key onCreateView reads back.
     */
    public static LaunchMenuDetailFragment newInstance(LaunchItem launch) {
        Bundle args = new Bundle();
        args.putParcelable(LaunchItem.class.getName(), launch);
        LaunchMenuDetailFragment fragment = new LaunchMenuDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_launch_menu_fields);


        // The rows are loaded before the adapter is attached, so the adapter's first count already
        // sees them.
        if (!UIUtils.isEmpty(launchItem) && !UIUtils.isEmpty(launchItem.getAlreadyMade()) && launchItem.getAlreadyMade()) {
            launchMenuDetailPresenter.loadFieldListHistory(launchItem.getUserMenuDetail());
        } else {
            launchMenuDetailPresenter.getFieldList(launchItem);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new LaunchMenuFieldAdapter(launchMenuDetailPresenter);
        mRecyclerView.setAdapter(mAdapter);

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_LAUNCH_MENU_REQUEST);
    }

    private void startFiltersActivity(Class<?> activityClass, List<Filters> listContent, int result, Boolean multipleSelection) {
        Intent intent = new Intent(getActivity(), activityClass);

        intent.putExtra("multiple_selection", multipleSelection);
        intent.putExtra("show_group_option_selected", false);
        intent.putExtra("title", "Opciones");

        // A null list fails the instanceof test, so no filters extra is added. A non-null list
        // must really be an ArrayList for the cast to succeed.
        if (listContent instanceof List) {
            intent.putParcelableArrayListExtra("filters", (ArrayList<? extends Parcelable>) listContent);
        }

        startActivityForResult(intent, result);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onSendSuccess() {
        progressBarHandler.hide();
        // The sticky event is posted before the detach check, so it still goes out if the activity
        // is already gone.
        EventBus.getDefault().postSticky(new OnObjectUpdated());
        if (getActivity() == null) {
            return;
        }
        showMessage("Almuerzo solicitado con éxito!");
        getActivity().finish();
    }

    @Override
    public void onSendError() {
        progressBarHandler.hide();
        if (getActivity() == null) {
            return;
        }
        showMessage("No se pudo solicitar el almuerzo.");
        getActivity().finish();
    }

    @Override
    public void onClick(Field field) {
        this.field = field;
        // Only "select" fields open the filter screen. A field without a unique item allows
        // several options to be chosen.
        if (field.getType().equals("select")) {
            List<Filters> listFilters = field.getListFilters();
            boolean isMultipleSelection = !field.isUniqueItem();
            startFiltersActivity(FilterActivity.class, listFilters, RESULT_CODE_LAUNCH_FRAGMENT, isMultipleSelection);
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivityContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, except that a dismissed send confirmation re-enables the
        // send button that was disabled on click.
        if (resultCode != Activity.RESULT_OK && requestCode == RESULT_CODE_DIALOG_SEND_LAUNCH_MENU) {
            btnSend.setEnabled(true);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_LAUNCH_FRAGMENT:
                    progressBarHandler.hide();
                    if (data != null) {
                        List<Filters> listFilter = data.getParcelableArrayListExtra("filters");
                        // The returned filters go into the field saved by onClick. The presenter
                        // then copies them into the contentList entry with the same id and
                        // rebuilds its summary text.
                        field.setListFilters(listFilter);
                        launchMenuDetailPresenter.updateFilterList(field);
                        if( launchMenuDetailPresenter.getItemSelected().size() > 2) {
                            btnSend.setEnabled(true);
                            btnSend.setSelected(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case RESULT_CODE_DIALOG_SEND_LAUNCH_MENU:
                    // Reaching this point means the user confirmed the dialog.
                    launchMenuDetailPresenter.sendLaunchMenu();
                    break;
            }
        }
    }
}
