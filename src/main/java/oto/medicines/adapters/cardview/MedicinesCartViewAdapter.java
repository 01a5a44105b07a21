/*
 * Lists the cart's selected medicines, each row showing the item label, optionally with its cost,
 * its quantity and, in free mode, the optional item paired with it. The adapter takes its count
 * and rows from the cart presenter; holders fetch their row by position on bind and send long
 * presses back to the presenter. isFree is fixed at construction and decides both the title format
 * and whether the optional line can appear.
 */
package oto.medicines.adapters.cardview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.medicines.R;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.ui.cart.IMedicinesCartPresenter;

public class MedicinesCartViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private IMedicinesCartPresenter iMedicinesCartPresenter;
    /**
     * Must not be null, since it is unboxed in the if test each time a row binds.
     */
    private Boolean isFree = false;

    public MedicinesCartViewAdapter(IMedicinesCartPresenter iMedicinesCartPresenter, Boolean isFree) {
        this.iMedicinesCartPresenter = iMedicinesCartPresenter;
        this.isFree = isFree;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every row uses the same cart card layout.
        final View newsView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_medicines_cart_list, parent, false);
        return new MedicineCartViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(final GenericViewHolder holder, final int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return iMedicinesCartPresenter.getContentItemCount();
    }

    public class MedicineCartViewHolder extends GenericViewHolder {
        private TextView txt_content_title;
        private TextView txt_content_count;
        private TextView txt_content_title_optional;
        private LinearLayout layoutContent;
        private MedicineSelectedItem medicine;
        private LinearLayout layoutMedicinesOptional;
        private TextView txt_content_count_optional;

        private View mItemView;

        public MedicineCartViewHolder(View itemView) {
            super(itemView);

            mItemView = itemView;
            txt_content_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_medicines);
            txt_content_count = (TextView) itemView.findViewById(R.id.txt_count_cardview_medicines);
            txt_content_title_optional = (TextView) itemView.findViewById(R.id.txt_title_cardview_medicines_optional);
            txt_content_count_optional = (TextView) itemView.findViewById(R.id.txt_count_cardview_medicines_optional);
            layoutMedicinesOptional = (LinearLayout) itemView.findViewById(R.id.layout__medicines_optional);
        }

        @Override
        public void setViewHolderPresenter(final IBasePresenter iPresenter) {

        }

        @Override
        public void setDataOnView(final int position) {
            this.medicine = iMedicinesCartPresenter.getContent(position);

            String item = null;

            // Free mode shows the bare label, with no price.
            if (isFree) {
                item = medicine.getItem().getLabel();
            } else {
                item = "%s ($%s)";
                // The title is the label followed by the cost rounded by UIUtils.round to one
                // place; for example label X with a rounded cost of 12.3 gives "X ($12.3)".
                item = String.format(item, medicine.getItem().getLabel(), UIUtils.round(medicine.getItem().getCost(), 1));
            }

            txt_content_title.setText(item);
            // The count shows the main item's quantity as plain decimal text.
            txt_content_count.setText(String.valueOf(medicine.getItem().getQuantity()));


            // The optional line shows only in free mode and only when the selection has an
            // optional item; the explicit GONE otherwise stops a recycled holder from keeping a
            // previous row's optional line.
            if (isFree && medicine.getItemOptional() != null) {
                layoutMedicinesOptional.setVisibility(View.VISIBLE);
                txt_content_title_optional.setText(medicine.getItemOptional().getLabel());
                txt_content_count_optional.setText(String.valueOf(medicine.getItemOptional().getQuantity()));
            } else {
                layoutMedicinesOptional.setVisibility(View.GONE);
            }



        }

        @Override
        public void onClick(final View view) {
        }

        @Override
        public boolean onLongClick(final View view) {
            // The long press passes the bound selection to the presenter; returning false leaves
            // the event unconsumed.
            iMedicinesCartPresenter.onLongClick(medicine);
            return false;
        }

    }

}
