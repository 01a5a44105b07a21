/*
 * Shows a searchable list of medicines in either free or buy mode, chosen by the fragment
 * arguments, and lets the user pick quantities into a selection list shared through
 * MedicinesSingleton. onCreateView clears that shared selection, creates the presenter, requests
 * the feed and then wires the views. The presenter's onClickItem calls showItemDetail, which opens
 * a wheel dialog of allowed quantities. The picked value comes back through onActivityResult,
 * which removes or adds entries in the shared selection. In free mode it first opens an
 * optional-items screen, and cancelling that screen drops the item again. The cart screen, its
 * results and sticky OnObjectUpdated events all end in refreshRecyclerView, which redraws the list
 * and the total.
 */
package oto.medicines.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.WheelAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.medicines.R;
import oto.medicines.adapters.cardview.MedicinesCardViewAdapter;
import oto.medicines.data.models.Item;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.singletons.MedicinesSingleton;
import oto.medicines.ui.IMedicinesListPresenter;
import oto.medicines.ui.cart.MedicinesCartActivity;
import oto.medicines.ui.listOptional.MedicinesListOptionalActivity;
import oto.medicines.util.ConstantsMedicines;

/**
 * Fragment Medicines List
 */

public class MedicinesListFragment extends Fragment implements IMedicinesListView {

    /**
     * Request codes passed to startActivityForResult or setTargetFragment; onActivityResult
     * switches on them to know which screen or dialog answered.
     */
    private static final int RESULT_CODE_DIALOG = 8888;
    private static final int RESULT_CODE_MEDICINES_OPTIONAL_FRAGMENT = 8890;
    private static final int RESULT_CODE_MEDICINES_CART_FULL = 8891;
    private static final int RESULT_CODE_MEDICINES_SHOW_CART_FRAGMENT = 8892;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private ProgressBarHandler progressBarHandler;
    private IMedicinesListPresenter medicinesListPresenter;
    private EditText mSearchTxt;
    private Timer timer;
    private LinearLayout mNoResult;
    private Button btnConfirm;
    private ImageView icoSearch;
    private TextView txtHeader;
    private TextView txtTotal;
    private AddingPalette addingPalette;
    /**
     * Item whose quantity wheel is open; onActivityResult reads its key and sets its quantity, so
     * it must be set before a dialog or optional-screen result arrives.
     */
    private Item selectMedicine;
    /**
     * Read from the arguments in onCreateView; it picks the feed type, limits quantities by the
     * remaining free allowance and changes how a wheel result is applied.
     */
    private Boolean isFree = false;

    private static final String TAG = "MedicinesListFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_medicine_list, container, false);
        // The cast and getSupportActionBar can fail, either because the host is not an
        // AppCompatActivity or because it has no action bar, so any exception is only printed and
        // the title is skipped.
        try {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.medicines_title));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getArguments is null unless the fragment was built through newInstance, so creating it
        // any other way fails here.
        isFree = getArguments().getBoolean(ConstantsMedicines.K_IS_FREE, false);

        progressBarHandler = new ProgressBarHandler(getActivity());
        // The spinner stays up until onFeedSuccess, onFeedError or showItemDetail hides it.
        progressBarHandler.show();

        // The presenter must exist before initUI, because the adapter created there takes it as
        // its data source.
        medicinesListPresenter = new MedicinesListPresenter(this, isFree);
        medicinesListPresenter.getFeedData(isFree ? MedicinesListPresenter.TYPE_FREE : MedicinesListPresenter.TYPE_BUY);
        // Emptying the shared selection means every new list starts with no chosen medicines, and
        // getTotalItemsAdded counts from zero.
        MedicinesSingleton.getInstance().getListSelectedItems().clear();

        initUI();

        return rootView;
    }

    /**
     * Create a fragment instance
     * @param free Whether the list shows free medicines
     * @return Returns a fragment instance with data
     */
    public static MedicinesListFragment newInstance(Boolean free) {
        // The flag travels in the arguments Bundle so onCreateView can read it back.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ConstantsMedicines.K_IS_FREE, free);

        MedicinesListFragment fragment = new MedicinesListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Init UI components
     */
    private void initUI() {
        txtHeader = (TextView) rootView.findViewById(R.id.txt_header_medicines);
        txtTotal = (TextView) rootView.findViewById(R.id.txt_total_medicines);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm_medicines);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_medicines);
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);
        mSearchTxt = (EditText) rootView.findViewById(R.id.search_txt_fragment_medicine);
        icoSearch = (ImageView) rootView.findViewById(R.id.search_btn_fragment_medicine);

        // Set RecyclerView layout manager to LinearLayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Set RecyclerView Adapter
        mAdapter = new MedicinesCardViewAdapter(medicinesListPresenter);
        mRecyclerView.setAdapter(mAdapter);

        // Button Confirm Listener
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MedicinesCartActivity.class);
                intent.putExtra(ConstantsMedicines.K_IS_FREE, isFree);
                // The cart is opened for a result so that its return triggers a redraw of list and
                // total.
                startActivityForResult(intent, RESULT_CODE_MEDICINES_SHOW_CART_FRAGMENT);
            }
        });

        // SearchTxt Listener
        mSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search key is handled: it hides the keyboard and returns true.
                // Filtering itself happens on every text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UIUtils.hideKeyboard(getActivity());
                    handled = true;
                }
                return handled;
            }
        });

        // SearchTxt Change Text Listener
        mSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit refilters the presenter's list, and the presenter then calls
                // refreshRecyclerView.
                medicinesListPresenter.searchFeedData(mSearchTxt.getText().toString());
            }
        });
        // Moves the cursor to the end of any existing text.
        mSearchTxt.setSelection(mSearchTxt.getText().length());

        addingPalette = new AddingPalette(getActivity());
        icoSearch.setImageResource(R.drawable.vector_ico_search);
        addingPalette.setImageColor(icoSearch, getResources().getString(R.string.theme_dynamic), getResources().getString(R.string.accent_color));

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_MEDICINE_LIST);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        // The total is the sum of quantities in the shared selection, not the number of entries;
        // quantities 2 and 3 show as "( 5 )".
        txtTotal.setText("( " + String.valueOf(medicinesListPresenter.getTotalItemsAdded()) + " )");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showItemDetail(Item item) {
        progressBarHandler.hide();
        selectMedicine = item;

        // Call wheel with selector numbers data
        ArrayList<String> count = new ArrayList<>();
        // The cap is 0 until the feed arrives, then 100 in buy mode or the server's maximum in
        // free mode. In free mode, the units already chosen are subtracted: with a maximum of 5
        // and 3 chosen, the wheel offers "0", "1" and "2".
        int itemAvailable = medicinesListPresenter.getMaxCountMedicines();

        if (isFree) {
            itemAvailable -= medicinesListPresenter.getTotalItemsAdded();
        }

        // Cart is full
        if (isFree && itemAvailable == 0 && selectMedicine.getQuantity() < 1) {
            OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(getString(R.string.medicines_attention),
                    getString(R.string.medicines_full_cart), Boolean.valueOf(true));
            sessionErrorFragment.setTargetFragment(this, RESULT_CODE_MEDICINES_CART_FULL);
            sessionErrorFragment.show(getFragmentManager(), "");
            return;
        }

        // Adds itemAvailable + 1 entries so that "0" is always the first choice; in buy mode that
        // is "0" to "100".
        for (int i = 0; i < itemAvailable + 1; i++) {
            count.add(String.valueOf(i));
        }

        WheelAlertDialogFragment wheelMedicines = WheelAlertDialogFragment.newInstance(
                getString(R.string.medicines_count), item.getLabel(), count);
        wheelMedicines.setTargetFragment(this, RESULT_CODE_DIALOG);
        wheelMedicines.show(getFragmentManager(), "");
    }

    @Override
    public void onFeedSuccess() {
        progressBarHandler.hide();
        if (medicinesListPresenter.getContentItemCount() > 0) {
            if (isFree) {
                txtHeader.setText(getString(R.string.medicines_medicines_free_title));
            }
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFeedError() {
        progressBarHandler.hide();
        if (medicinesListPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful results are dispatched here; the only non-OK result acted on is a cancelled
        // optional screen, in the else branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_MEDICINES_CART_FULL:
                    Log.d(TAG, "onActivityResult: ");
                    break;
                case RESULT_CODE_DIALOG:
                    // The wheel returns its chosen text under "select_wheel"; a null or empty
                    // value leaves the selection untouched.
                    String sel = data.getStringExtra("select_wheel");
                    if (sel == null || sel.isEmpty()) {
                        break;
                    }
                    // In buy mode any existing entry for this key is removed first. A new quantity
                    // then replaces the old one, and "0" simply removes it in either mode.
                    if (!isFree || sel.equalsIgnoreCase("0")) {
                        medicinesListPresenter.removeItem(selectMedicine.getKey());
                    }
                    if (!sel.equalsIgnoreCase("0")) {
                        // parseInt is given the numeric strings that showItemDetail put into the
                        // wheel.
                        selectMedicine.setQuantity(Integer.parseInt(sel));
                        if (isFree) {
                            // In free mode the item is not added here: the optional screen
                            // receives a MedicineSelectedItem copy and the key, and a non-OK
                            // return removes that key again.
                            Intent intent = new Intent(getActivity(), MedicinesListOptionalActivity.class);
                            intent.putExtra(ConstantsMedicines.K_IS_FREE, isFree);
                            intent.putExtra(ConstantsMedicines.K_MEDICINE_ITEM_OBJECT, new MedicineSelectedItem(selectMedicine));
                            intent.putExtra(ConstantsMedicines.K_MEDICINE_ITEM_KEY, selectMedicine.getKey());
                            startActivityForResult(intent, RESULT_CODE_MEDICINES_OPTIONAL_FRAGMENT);
                        } else {
                            medicinesListPresenter.addItem(selectMedicine);
                        }
                    }
                    // Runs after both a removal and an addition so the total and the cards match
                    // the shared selection.
                    refreshRecyclerView();
                    break;
                case RESULT_CODE_MEDICINES_OPTIONAL_FRAGMENT:
                    refreshRecyclerView();
                    break;
                case RESULT_CODE_MEDICINES_SHOW_CART_FRAGMENT:
                    refreshRecyclerView();
                    break;
            }
        } else {
            switch (requestCode) {
                case RESULT_CODE_MEDICINES_OPTIONAL_FRAGMENT:
                    // Cancelling the optional screen drops every selected entry with the current
                    // item's key.
                    medicinesListPresenter.removeItem(selectMedicine.getKey());
                    refreshRecyclerView();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits delivery to while the fragment
        // is started; a sticky event posted meanwhile is delivered on the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnObjectUpdated(OnObjectUpdated event) {
        refreshRecyclerView();
        // Removing the sticky event stops it from being delivered again after the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
