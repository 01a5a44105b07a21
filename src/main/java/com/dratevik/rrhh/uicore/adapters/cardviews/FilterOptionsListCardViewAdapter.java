/*
 * Shows a list of Options as checkable rows and keeps a single choice on tap. A tap clears every
 * option's selected flag, marks the tapped option, reports its id to the filter presenter and
 * rebinds the whole list. Each bind then takes the row's checked state from the model and
 * recolours the check mark and background to match. The Context and AddingPalette are captured
 * when a holder is created, and binding uses them, so a holder must be created before it is bound.
 */
package com.dratevik.rrhh.uicore.adapters.cardviews;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Options;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.dialogs.filters.IFilterOptionsPresenter;

import java.util.ArrayList;

public class FilterOptionsListCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private IFilterOptionsPresenter filterOptionsPresenter;
    private AddingPalette addingPalette;
    private ArrayList<Options> titlesList;
    private Context mContext;

    public FilterOptionsListCardViewAdapter(IFilterOptionsPresenter filterOptionsPresenter, ArrayList<Options> titlesList) {
        this.filterOptionsPresenter = filterOptionsPresenter;
        this.titlesList = titlesList;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the inflated root are not applied against
        // the parent.
        View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_sort_filter, null, false);
        // Both fields are overwritten on each holder creation and shared by all holders of this
        // adapter.
        mContext = parent.getContext();
        addingPalette=new AddingPalette(mContext);
        return new OptionViewHolder(eventView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows titlesList, so it must be non-null when the RecyclerView asks.
        return titlesList.size();
    }

    public class OptionViewHolder extends GenericViewHolder {

        CheckedTextView chkOption;

        public OptionViewHolder(View itemView) {
            super(itemView);
            chkOption = (CheckedTextView) itemView.findViewById(R.id.chk_title);
        }

        @Override
        public void setDataOnView(final int position) {
            // Holders are recycled, so the check state from a previous row is reset before the
            // model value is applied at the end of this method.
            chkOption.setChecked(false);
            chkOption.setText(titlesList.get(position).getTitle());
            // A new listener capturing this position replaces the old one on every bind. Because
            // every click rebinds all rows, the captured position stays current.
            chkOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After clearing, exactly the tapped option is selected, whatever was selected
                    // before.
                    clearSelected(titlesList);
                    chkOption.setChecked(true);
                    titlesList.get(position).setSelected(true);
                    filterOptionsPresenter.selectItem(titlesList.get(position).getId());
                    // A full rebind is needed because the previously checked row has to be
                    // unchecked and recoloured too.
                    notifyDataSetChanged();
                }
            });
            // The model decides the final state, so a row stays checked across rebinds only if its
            // Options is selected.
            chkOption.setChecked(titlesList.get(position).isSelected());
            chkOption.setCheckMarkDrawable(R.drawable.vector_done_on);
            addingPalette.setTextColor(chkOption,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.text_color_primary));
            hoverCheck(chkOption);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {

        }

        /**
         * Resets every option's flag. On API 16 and above it also paints this row's check mark and
         * background in the dynamic primary colour, repeating the same call once per item.
         */
        private void clearSelected(ArrayList<Options> titlesList) {
            for (Options item: titlesList){
                item.setSelected(false);
                if(Build.VERSION.SDK_INT >= 16) {
                    addingPalette.setDrawableColor(chkOption.getCheckMarkDrawable(), mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.primary_color));
                    addingPalette.setBackground(chkOption, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.primary_color));
                }
            }

        }

        /**
         * A checked row gets an accent check mark on the static secondary background. An unchecked
         * row gets the dynamic primary colour for both. Below API 16 nothing is recoloured.
         */
        private void hoverCheck(final CheckedTextView chkOption) {
            if(Build.VERSION.SDK_INT >= 16) {
                if(chkOption.isChecked()){
                    addingPalette.setDrawableColor(chkOption.getCheckMarkDrawable(), mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.accent_color));
                    addingPalette.setBackground(chkOption, mContext.getResources().getString(R.string.theme_static), mContext.getResources().getString(R.string.secondary_color));
                }else{
                    addingPalette.setDrawableColor(chkOption.getCheckMarkDrawable(), mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.primary_color));
                    addingPalette.setBackground(chkOption, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.primary_color));
                }
            }
        }

        /**
         * Taps are handled by the listener set on chkOption in setDataOnView.
         */
        @Override
        public void onClick(View view) {

        }
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
