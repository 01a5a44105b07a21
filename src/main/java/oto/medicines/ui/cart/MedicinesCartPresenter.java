/*
 * Connects the cart view to the shared selection list and to the medicines service. The view reads
 * the item count and each item through getContentItemCount and getContent. A removal posts a
 * sticky OnObjectUpdated event so other listeners can refresh. requestMedicines flattens the cart
 * into one item list and posts it. Send results return on the listeners built here and go to the
 * view, and error text is shown only while the view still has a context.
 */
package oto.medicines.ui.cart;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import oto.medicines.R;
import oto.medicines.data.models.Item;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.services.MedicineServiceImpl;
import oto.medicines.services.request.MedicinesRequest;
import oto.medicines.services.responses.MedicinesOrderResponse;
import oto.medicines.singletons.MedicinesSingleton;

public class MedicinesCartPresenter implements IMedicinesCartPresenter {

    private IMedicinesCartView view;

    /**
     * Leaves view null, so only the methods that never touch view can be used on this instance.
     */
    public MedicinesCartPresenter() {
    }

    public MedicinesCartPresenter(IMedicinesCartView view) {
        this.view = view;
    }

    @Override
    public void requestMedicines() {
        List<Item> itemList = new ArrayList<>();

        // Each selection adds its main item and then, if present, its optional item. Two
        // selections where one has an optional item give three items.
        for(MedicineSelectedItem item : MedicinesSingleton.getInstance().getListSelectedItems()){
            Item itemSetComment = item.getItem();
            // The comment is set on the same Item objects the cart holds, not on copies, so they
            // keep it after the send.
            itemSetComment.setComment("-");
            itemList.add(itemSetComment);

            if(item.getItemOptional() != null){
                Item itemSetCommentOptional = item.getItemOptional();
                itemSetCommentOptional.setComment("-");
                itemList.add(itemSetCommentOptional);
            }
        }

        MedicinesRequest medicinesRequest = new MedicinesRequest(itemList);
        MedicineServiceImpl medicineService = new MedicineServiceImpl();
        // Returns before any reply arrives. The outcome comes through onSendSuccess or
        // onSendError.
        medicineService.sendMedicinesOrder(view.getActivityContext(), medicinesRequest, onSendSuccess(), onSendError());
    }

    private Response.Listener<MedicinesOrderResponse> onSendSuccess() {
        return new Response.Listener<MedicinesOrderResponse>() {
            @Override
            public void onResponse(MedicinesOrderResponse response) {
                // A reply that arrives but reports a false result takes the same error-message
                // path as a network failure.
                if(response.getResult()){
                    view.onOrderSendSuccess();
                }
                else if (view.getActivityContext() != null) {
                    // Told only while the screen is still there.
                    view.onError(view.getActivityContext().getString(R.string.medicines_request_medicines_error));
                }

            }
        };
    }

    private GenericResponseErrorListener onSendError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Every Volley error handed to this listener maps to the same generic message.
                if (view.getActivityContext() != null) {
                    view.onError(view.getActivityContext().getString(R.string.medicines_request_medicines_error));
                }
            }
        };
    }

    @Override
    public int getContentPosition(int position) {
        // Adapter positions map one to one onto list indexes.
        return position;
    }

    @Override
    public int getContentItemCount() {
        return MedicinesSingleton.getInstance().getListSelectedItems().size();
    }

    @Override
    public MedicineSelectedItem getContent(int position) {
        return MedicinesSingleton.getInstance().getListSelectedItems().get(getContentPosition(position));
    }

    @Override
    public void onLongClick(MedicineSelectedItem item) {
        view.onLongClick(item);
    }

    @Override
    public void removeItem(MedicineSelectedItem item) {
        // MedicineSelectedItem defines no equals, so this removes the exact object passed in. An
        // item not in the list leaves the list unchanged.
        MedicinesSingleton.getInstance().getListSelectedItems().remove(item);
        // A sticky post lets subscribers that register later still receive the latest update.
        EventBus.getDefault().postSticky(new OnObjectUpdated());
    }

    @Override
    public void hideTotalLayout() {
        view.hideTotalLayout();
    }
}
