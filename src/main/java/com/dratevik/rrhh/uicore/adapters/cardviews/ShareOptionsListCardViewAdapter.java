/*
 * Lists share targets as icon-and-title rows read by position from two parallel TypedArrays.
 * titlesList alone sets the row count, so iconsList needs at least as many entries. Each icon is
 * tinted with the static theme's primary text colour. When a row's onClick runs, it sends a share
 * event for the stored url, choosing the network from the row's displayed title, and then
 * dismisses the dialog.
 */
package com.dratevik.rrhh.uicore.adapters.cardviews;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.dialogs.options.IShareOptionsPresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class ShareOptionsListCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private IShareOptionsPresenter shareOptionsPresenter;
    private TypedArray titlesList;
    private TypedArray iconsList;
    private String url;

    public ShareOptionsListCardViewAdapter(IShareOptionsPresenter shareOptionsPresenter, TypedArray titlesList, TypedArray iconsList,String url) {
        this.shareOptionsPresenter = shareOptionsPresenter;
        this.titlesList = titlesList;
        this.iconsList = iconsList;
        this.url = url;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the inflated root are not applied against
        // the parent.
        View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_option, null, false);
        return new OptionViewHolder(eventView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // The row count comes from titlesList only, and iconsList is read at the same positions.
        return titlesList.length();
    }

    public class OptionViewHolder extends GenericViewHolder {

        TextView txtOption;
        ImageView imgOption;

        public OptionViewHolder(View itemView) {
            super(itemView);
            imgOption = (ImageView) itemView.findViewById(R.id.icon_option);
            txtOption = (TextView) itemView.findViewById(R.id.icon_title);
        }

        @Override
        public void setDataOnView(int position) {
            txtOption.setText(titlesList.getString(position));
            // -1 is the value returned when the entry at this position holds no resource id.
            imgOption.setImageResource(iconsList.getResourceId(position, -1));
            // SRC_ATOP replaces the colour of the icon's visible pixels and keeps its
            // transparency. The colour string from the theme config must be in a form
            // Color.parseColor accepts.
            imgOption.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getStaticTheme().getTextPrimary()), PorterDuff.Mode.SRC_ATOP);

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {

        }

        @Override
        public void onClick(View view) {
            // The network is derived from the title text shown in the row, not from the position.
            shareOptionsPresenter.sendShareEvent(url,UIUtils.getShareNetwork(txtOption.getText().toString()));
            // The dialog is dismissed only after the event has been sent.
            shareOptionsPresenter.dismissDialog();
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
