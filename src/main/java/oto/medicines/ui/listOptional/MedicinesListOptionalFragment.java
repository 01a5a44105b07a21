/*
 * Shows a searchable list of medicines for one selected medicine and lets the user attach one of
 * them, with a quantity, as its optional item. onViewCreated reads the arguments set by
 * newInstance, builds the presenter and starts the feed load; initUI then creates the adapter on
 * that presenter. The presenter calls back onFeedSuccess or onFeedError, refreshRecyclerView and
 * showItemDetail. A quantity picked in a wheel dialog comes back through onActivityResult, is
 * stored on the shared MedicinesSingleton selection list, and the activity closes with RESULT_OK;
 * the skip menu action does the same without a quantity.
 */
package oto.medicines.ui.listOptional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.WheelAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oto.medicines.R;
import oto.medicines.adapters.cardview.MedicinesCardViewAdapter;
import oto.medicines.data.models.Item;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.singletons.MedicinesSingleton;
import oto.medicines.ui.IMedicinesListPresenter;
import oto.medicines.util.ConstantsMedicines;

public class MedicinesListOptionalFragment extends BaseFragment implements IMedicinesListOptionalView {

    private RecyclerView mRecyclerView;
    private LinearLayout mNoResult;
    private RelativeLayout btnBottomMedicines;
    private RecyclerView.Adapter mAdapter;
    private EditText mSearchTxt;
    private ImageView icoSearch;
    private AddingPalette addingPalette;

    private IMedicinesListPresenter medicinesListOptionalPresenter;
    private ProgressBarHandler progressBarHandler;

    private Boolean isFree = false;
    private TextView txtHeader;
    private String keyMedicine;
    private MedicineSelectedItem itemSelected;
    /**
     * Request code used to match the quantity wheel dialog's result in onActivityResult.
     */
    private static final int RESULT_CODE_DIALOG = 8889;
    /**
     * Item tapped in the list, held between showItemDetail and the dialog result so its quantity
     * can be set there.
     */
    private Item selectOptionalMedicine;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isFree = getArguments().getBoolean(ConstantsMedicines.K_IS_FREE, false);
        keyMedicine = getArguments().getString(ConstantsMedicines.K_MEDICINE_ITEM_KEY);
        itemSelected = getArguments().getParcelable(ConstantsMedicines.K_MEDICINE_ITEM_OBJECT);

        // The presenter must exist before initUI, since the adapter is built on it. The load uses
        // "free" or "buy" as the feed key, not keyMedicine.
        medicinesListOptionalPresenter = new MedicinesListOptionalPresenter(this, isFree);
        medicinesListOptionalPresenter.getFeedData(isFree ? "free" : "buy");

        initUI();
        setHasOptionsMenu(true);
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
    public Fragment newInstance(List<HashMap<String, Object>> params) {
        Bundle arguments = new Bundle();

        // The map keys match the ones the hosting activity fills, and these arguments are unpacked
        // again in onViewCreated.
        arguments.putBoolean(ConstantsMedicines.K_IS_FREE, (Boolean) getParam(params, ConstantsMedicines.K_IS_FREE));
        arguments.putString(ConstantsMedicines.K_MEDICINE_ITEM_KEY, (String) getParam(params, ConstantsMedicines.K_MEDICINE_ITEM_KEY));
        arguments.putParcelable(ConstantsMedicines.K_MEDICINE_ITEM_OBJECT, (MedicineSelectedItem) getParam(params, ConstantsMedicines.K_MEDICINE_ITEM_OBJECT));

        // A new fragment is created and returned; the instance this is called on only serves as a
        // factory.
        MedicinesListOptionalFragment fragment = new MedicinesListOptionalFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    private void initUI() {
        txtHeader = (TextView) rootView.findViewById(R.id.txt_header_medicines);
        mSearchTxt = (EditText) rootView.findViewById(R.id.search_txt_fragment_medicine);
        icoSearch = (ImageView) rootView.findViewById(R.id.search_btn_fragment_medicine);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_medicines);
        btnBottomMedicines = (RelativeLayout) rootView.findViewById(R.id.btn_bottom_medicines);
        // The bottom action bar is hidden; on this screen a selection is confirmed through the
        // wheel dialog or the skip action instead.
        btnBottomMedicines.setVisibility(View.GONE);
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MedicinesCardViewAdapter(medicinesListOptionalPresenter);
        mRecyclerView.setAdapter(mAdapter);

        // The search key only hides the keyboard; filtering already happens as the text changes.
        mSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UIUtils.hideKeyboard(getActivity());
                    handled = true;
                }
                return handled;
            }
        });

        mSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the presenter's list against the full text, and the
                // presenter then calls refreshRecyclerView.
                medicinesListOptionalPresenter.searchFeedData(mSearchTxt.getText().toString());

            }
        });
        mSearchTxt.setSelection(mSearchTxt.getText().length());

        addingPalette = new AddingPalette(getActivity());
        icoSearch.setImageResource(R.drawable.vector_ico_search);
        addingPalette.setImageColor(icoSearch, getResources().getString(R.string.theme_dynamic), getResources().getString(R.string.accent_color));
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFeedSuccess() {
        // The item count is the size of the presenter's filtered list, which its response handler
        // fills before calling here. The header text changes only for the free list.
        if (medicinesListOptionalPresenter.getContentItemCount() > 0) {
            if (isFree) {
                txtHeader.setText(getString(R.string.medicines_medicines_optional_title));
            }
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            showContent();
        } else {
            // An empty feed shows the no-result layout; showEmpty is called only on the error
            // path.
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFeedError() {
        // After a failed load the presenter keeps its earlier lists, so items from a previous
        // success stay visible. With none, both the no-result layout and the empty state are
        // shown.
        if (medicinesListOptionalPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            showContent();
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            showEmpty();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        MenuItem menuItem = menu.findItem(R.id.btn_skip_medicine);
        TextView txtOption = (TextView) menuItem.getActionView();
        // The menu item's title is copied into its action view, a TextView, so it renders as
        // accent-colored text that handles its own clicks.
        String strTitle = (String) menu.findItem(R.id.btn_skip_medicine).getTitle();

        if (txtOption != null) {
            txtOption.setText(strTitle);
            txtOption.setTextColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
            txtOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping only works once content is showing. It adds itemSelected to the
                    // shared selection list with no optional item set and closes with RESULT_OK.
                    if (mStateView.isShowingContentView()) {
                        MedicinesSingleton.getInstance().getListSelectedItems().add(itemSelected);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            });
        }

        menuItem.setActionView(txtOption);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void showItemDetail(final Item item) {
        selectOptionalMedicine = item;
        final ArrayList<String> count = new ArrayList<String>();
        // Choices run from 0 to the available count. For the free list that count is the
        // response's maximum minus quantities already added, e.g. max 5 with 2 added gives
        // 0,1,2,3; the buy list allows 0 to 100. A negative remainder leaves the list empty.
        int itemAvailable = medicinesListOptionalPresenter.getMaxCountMedicines();
        if (isFree) {
            itemAvailable -= medicinesListOptionalPresenter.getTotalItemsAdded();
        }
        for (int i = 0; i < itemAvailable + 1; i++) {
            count.add(String.valueOf((i)));
        }

        WheelAlertDialogFragment wheelMedicines = WheelAlertDialogFragment.newInstance(getString(R.string.medicines_count), item.getLabel(), count);
        // The target fragment and request code route the dialog's result back to onActivityResult
        // below.
        wheelMedicines.setTargetFragment(this, RESULT_CODE_DIALOG);
        wheelMedicines.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_DIALOG:
                    String sel = data.getStringExtra("select_wheel");
                    // A null, empty or "0" selection leaves everything unchanged and the screen
                    // open. Otherwise the quantity is parsed, attached to itemSelected as its
                    // optional item, and the whole entry is appended to the shared list.
                    if (sel != null && !sel.isEmpty() && !sel.equalsIgnoreCase("0")) {
                        selectOptionalMedicine.setQuantity(Integer.parseInt(sel));
                        itemSelected.setItemOptional(selectOptionalMedicine);

                        MedicinesSingleton.getInstance().getListSelectedItems().add(itemSelected);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                    break;
            }
        }
    }


}
