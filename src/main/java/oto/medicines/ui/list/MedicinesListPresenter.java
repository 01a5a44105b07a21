/*
 * Keeps the downloaded medicines and a filtered copy of them that the list adapter reads through
 * getContentItemCount and getContent. getFeedData asks MedicineServiceImpl for the feed. The
 * success callback replaces both lists and sets the quantity cap, while the error callback only
 * tells the view. searchFeedData rebuilds the filtered copy from the full list. The chosen
 * medicines live in the MedicinesSingleton list of MedicineSelectedItem, which addItem, removeItem
 * and getTotalItemsAdded change or read directly, so other screens see the same selection.
 */
package oto.medicines.ui.list;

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

/**
 * Medicines List Presenter
 */

public class MedicinesListPresenter implements IMedicinesListPresenter {

    private static final String TAG = "MedicinesListPresenter";
    public static final String TYPE_FREE = "free";
    public static final String TYPE_BUY = "buy";
    /**
     * Full feed as received. filterList is the subset shown, and adapter positions index into
     * filterList.
     */
    private List<Item> contentList;
    private List<Item> filterList;
    private IMedicinesListView iMedicinesListView;
    private Boolean loading = false;
    /**
     * Stays 0 until a feed response arrives, so no wheel choices beyond "0" exist before that.
     */
    private int countMedicines = 0;
    private Boolean isFree = false;

    /**
     * Constructor
     * @param iMedicinesListView Reference to Medicines List Interface View
     * @param isFree Whether the list shows free medicines
     */
    public MedicinesListPresenter(IMedicinesListView iMedicinesListView, Boolean isFree) {
        this.iMedicinesListView = iMedicinesListView;
        contentList = new ArrayList<>();
        filterList = new ArrayList<>();
        this.isFree = isFree;
    }

    @Override
    public int getContentViewItemType(int position) {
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
    public int getTotalItemsAdded() {
        int totalItem = 0;

        // Sums each entry's quantity, so one entry of 3 counts as 3.
        for (MedicineSelectedItem item : MedicinesSingleton.getInstance().getListSelectedItems()) {
            totalItem += item.getItem().getQuantity();
        }

        return totalItem;
    }

    @Override
    public int getMaxCountMedicines() {
        return countMedicines;
    }

    @Override
    public void addItem(Item item) {
        // No duplicate check is made; the fragment calls removeItem with the same key first in buy
        // mode.
        MedicinesSingleton.getInstance().getListSelectedItems().add(new MedicineSelectedItem(item));
    }

    @Override
    public void removeItem(String key) {
        // Iterates over a copy because removing from the list while looping over it would throw
        // ConcurrentModificationException; every entry whose key matches, ignoring case, is
        // removed.
        List<MedicineSelectedItem> list = new ArrayList<>();
        for (MedicineSelectedItem medicine : MedicinesSingleton.getInstance().getListSelectedItems()) {
            list.add(medicine);
        }

        for (MedicineSelectedItem itemMedicine : list) {
            if (itemMedicine.getItem().getKey().equalsIgnoreCase(key)) {
                MedicinesSingleton.getInstance().getListSelectedItems().remove(itemMedicine);
            }
        }
    }

    @Override
    public void getFeedData(String type) {
        loading = true;
        MedicineServiceImpl medicineService = new MedicineServiceImpl();
        // Fresh callbacks are built for each request; both report back to the view on completion.
        medicineService.getMedicinesFeed(iMedicinesListView.getActivityContext(), type,
                onMedicineListResponse(), onMedicineListError());
    }

    @Override
    public void searchFeedData(String text) {
        loading = true;
        // Matching is a case-insensitive substring test on the trimmed text. "  Para " becomes
        // "para" and matches "Paracetamol", while whitespace alone restores the full list.
        String s = text.trim().toLowerCase();

        filterList.clear();
        if (s.length() > 0) {
            for (Item medicine : contentList) {
                if (medicine.getLabel().toLowerCase().contains(s)) {
                    filterList.add(medicine);
                }
            }
        } else {
            for (Item medicine : contentList) {
                filterList.add(medicine);
            }
        }

        loading = false;
        iMedicinesListView.refreshRecyclerView();
    }

    /**
     * Medicines Feed Response Listener
     * @return Callback with the response of Feed Medicines Service
     */
    private Response.Listener<MedicinesListResponse> onMedicineListResponse() {
        return new Response.Listener<MedicinesListResponse>() {
            @Override
            public void onResponse(MedicinesListResponse response) {
                // Logs the whole response serialized as JSON.
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));

                if (isFree) {
                    // Free mode takes its cap from the server's maximum; buy mode uses a fixed
                    // 100.
                    countMedicines = response.getMaxItems();
                } else {
                    countMedicines = 100;
                }

                loading = false;
                // Both lists are replaced, so any search text still in the box stops applying
                // until it is edited again.
                contentList.clear();
                filterList.clear();

                // A response without items leaves both lists empty, and the view then shows its
                // no-result layout.
                if (response.getItems() != null) {
                    contentList.addAll(response.getItems().getMedicines().getItems());
                    filterList.addAll(response.getItems().getMedicines().getItems());
                }
                // The list is redrawn before onFeedSuccess chooses between the list and the
                // no-result view.
                iMedicinesListView.refreshRecyclerView();
                iMedicinesListView.onFeedSuccess();
            }
        };
    }

    /**
     * Medicines Feed Error Response Listener
     * @return Callback with the error response of Feed Medicines Service
     */
    private GenericResponseErrorListener onMedicineListError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Earlier lists are kept on error, so the view shows whatever was loaded before,
                // or the no-result view if nothing was.
                loading = false;
                iMedicinesListView.refreshRecyclerView();
                iMedicinesListView.onFeedError();
            }
        };
    }

    @Override
    public void onClickItem(Item item) {
        iMedicinesListView.showItemDetail(item);
    }

    @Override
    public Item getContent(int position) {
        // getContentPosition returns the position unchanged, so this reads filterList directly.
        return filterList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }
}
