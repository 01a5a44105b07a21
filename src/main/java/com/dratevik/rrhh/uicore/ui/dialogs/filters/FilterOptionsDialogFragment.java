/*
 * Shows a sort dialog that lists the allowed fields, with a switch for ascending or descending
 * order, and hands the choice back to a target fragment. The host activity's Intent serves as
 * shared scratch space. onCreateView seeds its "sort" extra with the current field. Each list
 * selection goes from the adapter through FilterOptionsPresenter to selectItem, which overwrites
 * that extra. dismissDialog then adds "order" and passes the same Intent to the target fragment.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.adapters.cardviews.FilterOptionsListCardViewAdapter;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.data.models.Options;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Map;

public class FilterOptionsDialogFragment extends DialogFragment implements IFilterOptionsView{

    private IFilterOptionsPresenter filterOptionsPresenter;
    RecyclerView recyclerView;
    TextView txtTitle;
    Switch switchAscDesc;
    Button txtBtnDialog;
    ImageView icoAscDesc;
    private AddingPalette addingPalette;

    /**
     * The arguments carry the allowed field ids, the currently selected field, and the initial
     * switch state; getTitles and onCreateView read all three.
     */
    public static FilterOptionsDialogFragment newInstance(ArrayList<String> listTitles, String sortBy, Boolean order) {
        FilterOptionsDialogFragment f = new FilterOptionsDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("titles", listTitles);
        args.putString("sort_by", sortBy);
        args.putBoolean("order", order);
        f.setArguments(args);
        return f;
    }

    /**
     * Keeps only the XML entries whose key appears in the "titles" argument, using the key as id
     * and the value as title, and marks the one equal to "sort_by" as selected. For example,
     * titles [a, c] with sort_by c and XML keys a, b, c yield options a and c, with c selected.
     * Items follow the map's iteration order, not the order of the passed list, and a missing
     * "titles" argument makes contains throw.
     */
    public ArrayList<Options> getTitles(){
        Map<String, String> titlesFromXml = UIUtils.getHashMapResource(getActivity(), R.xml.filter_sort);
        ArrayList<String> allTitles = getArguments().getStringArrayList("titles");
        ArrayList<Options> listTitles = new ArrayList<>();

        for (Map.Entry<String, String> entry : titlesFromXml.entrySet()) {
            if(allTitles.contains(entry.getKey())){
                Options item = new Options();
                item.setId(entry.getKey());
                item.setTitle(entry.getValue());
                if (entry.getKey().equals(getArguments().getString("sort_by"))) {
                    item.setSelected(true);
                }
                listTitles.add(item);
            }
        }
        return listTitles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_filter, container);
        txtTitle = (TextView) rootView.findViewById(R.id.title_base_dialog);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        icoAscDesc = (ImageView) rootView.findViewById(R.id.ico_asc_desc);
        switchAscDesc = (Switch) rootView.findViewById(R.id.switch_asc_desc);
        txtBtnDialog = (Button) rootView.findViewById(R.id.btn_one_btn_dialog);

        filterOptionsPresenter = new FilterOptionsPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the presenter, so a row pick reaches selectItem below through
        // FilterOptionsPresenter.
        FilterOptionsListCardViewAdapter adapter = new FilterOptionsListCardViewAdapter(filterOptionsPresenter, getTitles());
        recyclerView.setAdapter(adapter);

        txtTitle.setText("Ordenar");

        // The switch starts from the "order" argument, or false if it is absent, and the icon's
        // selected state copies it once here.
        switchAscDesc.setChecked(getArguments().getBoolean("order", false));
        icoAscDesc.setSelected(switchAscDesc.isChecked());

        // Seeds the result with the incoming sort field, so confirming without picking a row still
        // reports it.
        getActivity().getIntent().putExtra("sort", getArguments().getString("sort_by"));

        addingPalette = new AddingPalette(getActivity());
        // A checked switch uses vector_ico_sort_az and an unchecked one uses vector_ico_sort_za,
        // with the accent tint applied after the image is set.
        icoAscDesc.setImageResource(switchAscDesc.isChecked() ? R.drawable.vector_ico_sort_az : R.drawable.vector_ico_sort_za);
        addingPalette.setImageColor(icoAscDesc, getResources().getString(R.string.theme_dynamic), getResources().getString(R.string.accent_color));

        switchAscDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchClick();
            }
        });

        txtBtnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkButtonClick();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the dialog window's own background transparent, so only the inflated layout is
        // visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void onOkButtonClick() {
        dismissDialog();
    }

    public void onSwitchClick(){
        // Repeats the icon and tint setup from onCreateView so the icon follows the switch's new
        // state.
        icoAscDesc.setImageResource(switchAscDesc.isChecked() ? R.drawable.vector_ico_sort_az : R.drawable.vector_ico_sort_za);
        addingPalette.setImageColor(icoAscDesc, getResources().getString(R.string.theme_dynamic), getResources().getString(R.string.accent_color));
    }

    @Override
    public void dismissDialog() {
        getActivity().getIntent().putExtra("order", switchAscDesc.isChecked());
        // Requires a target fragment set by the caller, which receives the host activity's Intent
        // itself, carrying "sort" and "order", before the dialog closes.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        dismiss();
    }

    @Override
    public void selectItem(String name) {
        getActivity().getIntent().putExtra("sort", name);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }
}
