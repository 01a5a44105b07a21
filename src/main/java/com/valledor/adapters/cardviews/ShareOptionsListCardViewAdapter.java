/*
 * Lists share options, such as networks, as icon and title rows from two parallel typed arrays,
 * indexed by adapter position. A click turns the row's displayed title into a network value, asks
 * the presenter to share the stored url through it, then dismisses the dialog.
 */
package com.valledor.adapters.cardviews;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valledor.R;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.dialogs.options.IShareOptionsPresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class ShareOptionsListCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder>
{
    private IShareOptionsPresenter shareOptionsPresenter;
    /**
     * Titles and icons are read at the same index, so iconsList is expected to be at least as long
     * as titlesList.
     */
    private TypedArray titlesList;
    private TypedArray iconsList;
    /**
     * Same url for every option; only the chosen network varies per click.
     */
    private String url;

    public ShareOptionsListCardViewAdapter(IShareOptionsPresenter shareOptionsPresenter, TypedArray titlesList, TypedArray iconsList, String url)
    {
        this.shareOptionsPresenter = shareOptionsPresenter;
        this.titlesList = titlesList;
        this.iconsList = iconsList;
        this.url = url;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_option, null, false);
        return new ShareOptionsListCardViewAdapter.OptionViewHolder(eventView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position)
    {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount()
    {
        // Row count comes from titles only, so an extra icon entry is never shown.
        return titlesList.length();
    }

    public class OptionViewHolder extends GenericViewHolder
    {
        @BindView (R.id.icon_option) ImageView imgOption;
        @BindView(R.id.icon_title) TextView txtOption;

        public OptionViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void setDataOnView(int position)
        {
            txtOption.setText(titlesList.getString(position));
            // A position with no icon resource yields -1 as the id passed to setImageResource.
            imgOption.setImageResource(iconsList.getResourceId(position, -1));
            // Tints the icon with the theme's primary text colour; parseColor throws if that theme
            // string is not a valid colour.
            imgOption.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getStaticTheme().getTextPrimary()), PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public boolean onLongClick(View v)
        {
            return false;
        }

        @Override
        public void onClick(View v)
        {
            // The network is derived from the label on screen, so it depends on the titles array
            // matching what getShareNetwork recognises.
            shareOptionsPresenter.sendShareEvent(url, UIUtils.getShareNetwork(txtOption.getText().toString()));
            // Runs after the share event, so the event is sent before the dialog closes.
            shareOptionsPresenter.dismissDialog();
        }
    }
}
