/*
 * Loads a medicine feed through MedicineServiceImpl and keeps two lists for the fragment's view:
 * contentList holds the whole feed and filterList the subset currently shown, which the adapter
 * reads by position. Search rebuilds filterList from contentList, and a tap is passed back to the
 * view as showItemDetail. It also supplies the quantity limits: the maximum from the last feed and
 * the sum of optional quantities already stored in MedicinesSingleton.
 */
package oto.medicines.ui.listOptional;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.medicines.data.models.Item;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.services.MedicineServiceImpl;
import oto.medicines.services.responses.MedicinesListResponse;
import oto.medicines.singletons.MedicinesSingleton;
import oto.medicines.ui.IMedicinesListPresenter;

public class MedicinesListOptionalPresenter implements IMedicinesListPresenter {

    public static final String TAG = MedicinesListOptionalPresenter.class.getSimpleName();

    private IMedicinesListOptionalView medicinesListOptionalView;
    private Boolean isFree = false;
    private List<Item> contentList;
    private List<Item> filterList;
    /**
     * Maximum quantity offered in the wheel; it stays 0 until a feed response arrives.
     */
    private int countMedicines = 0;

    public MedicinesListOptionalPresenter(IMedicinesListOptionalView medicinesListOptionalView, Boolean isFree) {
        this.medicinesListOptionalView = medicinesListOptionalView;
        this.contentList = new ArrayList<>();
        this.filterList = new ArrayList<>();
        this.isFree = isFree;
    }

    @Override
    public Item getContent(int position) {
        // Positions map one to one onto filterList, so the index is that of the filtered list, not
        // the full feed.
        return filterList.get(getContentPosition(position));
    }

    @Override
    public void onClickItem(Item medicinesItem) {
        medicinesListOptionalView.showItemDetail(medicinesItem);
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }

    @Override
    public void addItem(Item medicinesItem) {

    }

    @Override
    public void removeItem(String itemKey) {

    }

    @Override
    public int getContentViewItemType(int i) {
        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public int getContentItemCount() {
        return filterList.size();
    }

    @Override
    public void getFeedData(String keyMedicine) {
        MedicineServiceImpl medicineService = new MedicineServiceImpl();
        medicineService.getMedicinesFeed(medicinesListOptionalView.getActivityContext(), keyMedicine, onMedicineListResponse(), onMedicineListError());
    }

    @Override
    public void searchFeedData(String stringToSearch) {
        // Matching is a case-insensitive substring test on the label after trimming, e.g. "  Ibu "
        // becomes "ibu". Blank input restores every item.
        stringToSearch = stringToSearch.trim().toLowerCase();
        filterList.clear();
        if (stringToSearch.length() > 0) {
            for (Item medicine : contentList) {
                if (medicine.getLabel().toLowerCase().contains(stringToSearch)) {
                    filterList.add(medicine);
                }
            }
        } else {
            for (Item medicine : contentList) {
                filterList.add(medicine);
            }
        }
        medicinesListOptionalView.refreshRecyclerView();
    }

    @Override
    public int getMaxCountMedicines() {
        return countMedicines;
    }

    @Override
    public int getTotalItemsAdded() {
        int totalItem = 0;
        // Sums the optional quantities of every selected entry; entries without an optional item
        // add nothing, so quantities 2 and 1 give 3.
        for (MedicineSelectedItem medicine : MedicinesSingleton.getInstance().getListSelectedItems()) {
            if (medicine.getItemOptional() != null) {
                totalItem += medicine.getItemOptional().getQuantity();
            }
        }
        return totalItem;
    }

    private Response.Listener<MedicinesListResponse> onMedicineListResponse() {
        return new Response.Listener<MedicinesListResponse>() {
            @Override
            public void onResponse(MedicinesListResponse medicinesListResponse) {
                Log.d(TAG, "onResponse: " + new Gson().toJson(medicinesListResponse));
                // Both lists are replaced with the new feed, so any search text in the box is no
                // longer applied until it changes again.
                contentList.clear();
                filterList.clear();

                // The free flag picks the optional section and its server maximum; the buy section
                // uses a fixed limit of 100.
                if (isFree) {
                    contentList.addAll(medicinesListResponse.getItems().getMedicinesOptionals().getItems());
                    filterList.addAll(medicinesListResponse.getItems().getMedicinesOptionals().getItems());
                    countMedicines = medicinesListResponse.getMaxItems();
                } else {
                    contentList.addAll(medicinesListResponse.getItems().getMedicines().getItems());
                    filterList.addAll(medicinesListResponse.getItems().getMedicines().getItems());
                    countMedicines = 100;
                }

                // onFeedSuccess runs after the lists are filled because it decides visibility from
                // getContentItemCount.
                medicinesListOptionalView.onFeedSuccess();
                medicinesListOptionalView.refreshRecyclerView();
            }
        };
    }

    private GenericResponseErrorListener onMedicineListError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // On error the lists are left as they were, so the view can still show earlier
                // items.
                medicinesListOptionalView.onFeedError();
                medicinesListOptionalView.refreshRecyclerView();
            }
        };
    }
}
