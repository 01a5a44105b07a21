/*
 * Keeps one process-wide list of selected medicines that the cart fragment and presenter read and
 * change. getInstance creates the instance and its empty list on first use.
 */
package oto.medicines.singletons;

import java.util.ArrayList;
import java.util.List;

import oto.medicines.data.models.MedicineSelectedItem;

public class MedicinesSingleton {

    private static MedicinesSingleton instance;

    private List<MedicineSelectedItem> listSelectedItems;

    public static MedicinesSingleton getInstance(){
        if(null == instance){
            instance = new MedicinesSingleton();
            instance.listSelectedItems = new ArrayList<>();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so removals and clears made by callers change the shared
     * cart.
     */
    public List<MedicineSelectedItem> getListSelectedItems() {
        return listSelectedItems;
    }
}
