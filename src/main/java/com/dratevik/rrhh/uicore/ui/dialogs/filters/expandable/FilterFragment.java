/*
 * Displays the filter groups in an expandable list driven by the presenter that FilterActivity
 * creates, rather than by a presenter of its own. On view creation it hides the soft keyboard and
 * fetches the presenter from the host activity. It then builds the list adapter around that
 * presenter and opens the first group.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.adapters.expandable.ExpandableCheckAdapter;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class FilterFragment extends Fragment implements IFilterView{

    private IFilterPresenter filterPresenter;
    private View rootView;

    //Expandable ListView.
    private ExpandableListView mExpandableListView;
    private ExpandableCheckAdapter mAdapter;

    private AddingPalette addingPalette;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_filter, container, false);

        hideSoftKeyboard();

        // The cast makes this fragment usable only inside FilterActivity, and that activity must
        // already have built its presenter.
        filterPresenter = ((FilterActivity) getActivity()).filterPresenter;
        filterPresenter.getFilters();
        initUI();
        return rootView;
    }

    private void initUI(){
        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_list_fragment_filter);

        addingPalette = new AddingPalette(getContext());

        // The adapter is given the presenter itself, so group data and selections go through it
        // rather than through this fragment.
        mAdapter = new ExpandableCheckAdapter(getActivityContext(), filterPresenter);
        mExpandableListView.setAdapter(mAdapter);

        // The first group is always shown expanded.
        mExpandableListView.expandGroup(0);
    }

    /**
     * Hides the keyboard for whichever view has focus, then sets the window so the keyboard also
     * stays hidden whenever the window gains focus again.
     */
    private void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}
