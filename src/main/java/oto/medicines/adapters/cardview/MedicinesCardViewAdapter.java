/*
 * Renders medicine items as cards, each showing a label and the total quantity already selected
 * for that item's key, and collapses items whose show flag is false. The adapter takes count, view
 * type and items from the list presenter; each holder fetches its item by position on bind and
 * sends taps back to the presenter. Selected quantities come from the shared MedicinesSingleton
 * selection list, summed over main items when the presenter is a MedicinesListPresenter and over
 * optional items otherwise.
 */
package oto.medicines.adapters.cardview;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.medicines.R;
import oto.medicines.data.models.Item;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.singletons.MedicinesSingleton;
import oto.medicines.ui.IMedicinesListPresenter;
import oto.medicines.ui.list.MedicinesListPresenter;

public class MedicinesCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private Drawable mErrorImgDrawable;

    private IMedicinesListPresenter iMedicinesListPresenter;
    private Palette appPalette;
    private Palette themePalette;

    public MedicinesCardViewAdapter(IMedicinesListPresenter iMedicinesListPresenter) {
        this.iMedicinesListPresenter = iMedicinesListPresenter;
        // Both palettes are read once here, so later theme config changes do not reach this
        // adapter.
        this.appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        this.themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return iMedicinesListPresenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every view type inflates the same card layout.
        final View newsView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_medicines_list, parent, false);
        return new MedicineViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(final GenericViewHolder holder, final int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return iMedicinesListPresenter.getContentItemCount();
    }

    public class MedicineViewHolder extends GenericViewHolder {

        TextView txt_content_title;
        TextView txt_content_count;
        LinearLayout layoutContent;


        private Item medicine;
        private View mItemView;

        public MedicineViewHolder(View itemView) {
            super(itemView);

            mItemView = itemView;
            txt_content_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_medicines);
            txt_content_count = (TextView) itemView.findViewById(R.id.txt_count_cardview_medicines);
        }

        @Override
        public void setViewHolderPresenter(final IBasePresenter iPresenter) {

        }

        @Override
        public void setDataOnView(final int position) {
            // The bound item is kept so that onClick reports the item this holder currently shows.
            this.medicine = iMedicinesListPresenter.getContent(position);

            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)itemView.getLayoutParams();

            txt_content_title.setText(medicine.getLabel());


            // A null show flag counts as visible; only an explicit false hides the card. Zero
            // width and height along with GONE keep the hidden card from taking space. The else
            // branch restores visibility and sizes, which recycled holders need after showing a
            // hidden item.
            if (medicine.getShowItem() != null && !medicine.getShowItem()) {
                mItemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            } else {
                mItemView.setVisibility(View.VISIBLE);
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;

                // This calls the holder's getItemCount(String), not the adapter's getItemCount().
                // Example: two selections of 2 and 3 for the key show "5"; no matching selection
                // shows an empty count rather than "0".
                String s = getItemCount(medicine.getKey()) > 0 ? String.valueOf(getItemCount(medicine.getKey())) : "";
                txt_content_count.setText(s);
            }


        }

        // Sums the selected quantity for the key: main items in the list presenter, optional items otherwise
        private int getItemCount(String key) {
            int count = 0;
            for (MedicineSelectedItem medicineSelectedItem : MedicinesSingleton.getInstance().getListSelectedItems()) {
                // The key match ignores case, so "abc" matches "ABC". The main branch assumes
                // every selection has a main item, while the optional branch skips selections
                // without an optional item.
                if (iMedicinesListPresenter instanceof MedicinesListPresenter) {
                    if (medicineSelectedItem.getItem().getKey().equalsIgnoreCase(key)) {
                        count+=medicineSelectedItem.getItem().getQuantity();
                    }
                } else {
                    if (medicineSelectedItem.getItemOptional() != null && medicineSelectedItem.getItemOptional().getKey().equalsIgnoreCase(key)) {
                        count+=medicineSelectedItem.getItemOptional().getQuantity();
                    }
                }
            }
            return count;
        }

        @Override
        public void onClick(final View view) {
            iMedicinesListPresenter.onClickItem(medicine);
        }

        @Override
        public boolean onLongClick(final View view) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

    }

}
