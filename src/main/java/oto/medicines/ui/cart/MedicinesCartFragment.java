/*
 * Shows the cart of selected medicines held by MedicinesSingleton, with a total cost that is
 * hidden when the order is free. Items are removed by long click, and a confirm button sends the
 * order. onViewCreated reads the flag and creates the presenter before initUI, because the adapter
 * is built around that presenter. Removal and confirmation each open a two-button dialog whose
 * answer returns in onActivityResult under its own request code. The screen closes itself when the
 * cart becomes empty or the order succeeds.
 */
package oto.medicines.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.components.layouts.BaseLinearLayout;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import oto.medicines.R;
import oto.medicines.adapters.cardview.MedicinesCartViewAdapter;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.singletons.MedicinesSingleton;
import oto.medicines.util.ConstantsMedicines;

public class MedicinesCartFragment extends BaseFragment implements IMedicinesCartView {

    /**
     * These request codes tell the remove dialog's answer apart from the confirm dialog's answer
     * in onActivityResult, so they must differ.
     */
    private static final int RESULT_CODE_DIALOG = 8882;
    private static final int RESULT_CODE_DIALOG_REQUEST_MEDICINES = 8884;

    private RelativeLayout layoutBarSearch;

    private BaseLinearLayout mLayoutTotal;

    private TextView txtTotalCost, txtHeaderMedicines, txtBtnText;

    private Button btnConfirm;

    /**
     * Holds the item picked by long click until the remove dialog answers, because the dialog's
     * result carries no item.
     */
    private MedicineSelectedItem selectMedicine;

    private Boolean isFree = false;

    private RecyclerView mRecyclerView;

    private RecyclerView.Adapter mAdapter;

    private IMedicinesCartPresenter medicinesCartPresenter;

    public MedicinesCartFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments set by newInstance. The flag falls back to false if the key is
        // missing.
        isFree = getArguments().getBoolean(ConstantsMedicines.K_IS_FREE, false);
        // Must run before initUI, which hands this presenter to the adapter.
        medicinesCartPresenter = new MedicinesCartPresenter(this);
        showLoading();
        initUI();
        // If the cart is already empty at this point, this closes the activity straight away.
        refreshRecyclerView();
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_medicines);
        mLayoutTotal = (BaseLinearLayout) rootView.findViewById(R.id.layout_total);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm_medicines);
        txtHeaderMedicines = (TextView) rootView.findViewById(R.id.txt_header_medicines);
        txtTotalCost = (TextView) rootView.findViewById(R.id.txt_medicines_total_cost);
        txtBtnText = (TextView) rootView.findViewById(R.id.txt_btn_text);
        layoutBarSearch = (RelativeLayout) rootView.findViewById(R.id.layout_bar_search);

        layoutBarSearch.setVisibility(View.GONE);
        txtBtnText.setText(getString(R.string.medicines_request_medicines));
        txtHeaderMedicines.setText(getString(R.string.medicines_your_petition));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads its rows through the presenter, which reads the shared singleton list.
        mAdapter = new MedicinesCartViewAdapter(medicinesCartPresenter, isFree);
        mRecyclerView.setAdapter(mAdapter);

        // A free order shows no total, although updateCost below still fills in the hidden text.
        if (isFree)
            mLayoutTotal.setVisibility(View.GONE);
        else
            mLayoutTotal.setVisibility(View.VISIBLE);

        updateCost();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer returns to onActivityResult under
                // RESULT_CODE_DIALOG_REQUEST_MEDICINES.
                UIUtils.showTwoOptionDialog(getActivity(), MedicinesCartFragment.this, "Atención", "¿Está seguro de que desea solicitar los medicamentos?", RESULT_CODE_DIALOG_REQUEST_MEDICINES);
            }
        });

        UIUtils.registerToAnalytics(this.getActivity(), AnalyticsScreenName.SCREEN_NAME_MEDICINE_CART);
    }

    private void updateCost(){
        double cost = 0d ;
        for(MedicineSelectedItem medicine : MedicinesSingleton.getInstance().getListSelectedItems()){
            // Counts only the main item of each selection, so optional items add nothing. For
            // example, cost 12.5 × quantity 2 plus 3.0 × 1 gives 28.0 before rounding.
            cost += ((medicine.getItem().getCost()) * (medicine.getItem().getQuantity()));
        }
        txtTotalCost.setText("$" + String.valueOf(UIUtils.round(cost, 1)));
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_medicine_list;
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> params) {
        Bundle args = new Bundle();
        // The cast expects a Boolean under K_IS_FREE in params, which MedicinesCartActivity always
        // supplies. The result is a new fragment, not this instance.
        args.putBoolean(ConstantsMedicines.K_IS_FREE, (Boolean) getParam(params, ConstantsMedicines.K_IS_FREE));

        MedicinesCartFragment fragment = new MedicinesCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refreshRecyclerView() {

        // Notifies the adapter before the size check, so a removal is redrawn if the screen stays
        // open.
        mAdapter.notifyDataSetChanged();
        if (MedicinesSingleton.getInstance().getListSelectedItems().size() > 0) {
            showContent();
        } else {
            // An empty cart closes the host. finish does not go through the activity's
            // onBackPressed, so no result is set here.
            getActivity().finish();
        }

    }

    @Override
    public void onLongClick(MedicineSelectedItem item) {
        this.selectMedicine = item;
        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
        twoButtonAlertDialogFragment = TwoButtonAlertDialogFragment.newInstance(
                getString(R.string.medicines_medicines_remove),
                getString(R.string.medicines_medicines_remove_question));
        // Targeting this fragment makes the dialog's answer arrive in onActivityResult with
        // RESULT_CODE_DIALOG.
        twoButtonAlertDialogFragment.setTargetFragment(this, RESULT_CODE_DIALOG);
        twoButtonAlertDialogFragment.show(getActivity().getSupportFragmentManager(),"");
    }

    @Override
    public void onOrderSendSuccess() {
        // The shared cart is emptied before the activity check below, so it is cleared even if
        // that check returns early.
        MedicinesSingleton.getInstance().getListSelectedItems().clear();
        // The reply may come after the screen is gone.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivityContext(), getString(R.string.medicines_request_medicines_success), Toast.LENGTH_LONG).show();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(getActivityContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideTotalLayout() {
        mLayoutTotal.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled dialog, is ignored and leaves the cart unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_DIALOG:
                    medicinesCartPresenter.removeItem(selectMedicine);
                    // The total is recomputed before the refresh, because the refresh finishes the
                    // activity once the last item is gone.
                    updateCost();
                    refreshRecyclerView();
                    break;
                case RESULT_CODE_DIALOG_REQUEST_MEDICINES:
                    // Nothing is sent when the cart is empty.
                    if (medicinesCartPresenter.getContentItemCount() > 0)
                        medicinesCartPresenter.requestMedicines();
                    break;

            }
        }

    }
}
