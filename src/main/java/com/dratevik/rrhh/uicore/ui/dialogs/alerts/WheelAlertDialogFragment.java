/*
 * Shows a wheel picker between a title, a body and OK/Cancel buttons; the options list and an
 * optional widget id come in through the fragment arguments. onViewCreated fills the base texts,
 * applies any labels stored earlier, and loads the options into the WheelView with an offset of 1.
 * On OK, the selected item, its index, the widget id and the close flag are written into the host
 * activity's intent and sent to the target fragment as RESULT_OK. Cancel sends RESULT_CANCELED.
 * Unlike the two-button dialog, nothing is posted on an event bus when no target is set.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.alerts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.ui.utils.WheelView;

import java.util.ArrayList;

/**
 * Dialog fragment con selector de rueda y dos botones.
 *
 */
public class WheelAlertDialogFragment extends BaseAlertDialogFragment {

    private final static String TAG = "WheelAlertDialogFragmen";

    Button txtBtnOk;
    Button txtBtnCancel;
    private ArrayList<String> options;
    private WheelView wheelView;
    private String txtOk;
    private String txtCancel;

    /**
     * No widget id is stored, so OK reports id_widget_wheel as 0, the default returned by getInt.
     */
    public static WheelAlertDialogFragment newInstance(String title, String body, ArrayList<String> options) {
        WheelAlertDialogFragment twoButtonAlertDialogFragment = new WheelAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putStringArrayList("options", options);
        twoButtonAlertDialogFragment.setArguments(args);
        return twoButtonAlertDialogFragment;
    }


    /**
     * idWidget is written back unchanged on OK, so one target can tell apart several wheels that
     * share a request code.
     */
    public static WheelAlertDialogFragment newInstance(String title, String body, ArrayList<String> options, int idWidget) {
        WheelAlertDialogFragment wheelAlertDialogFragment = new WheelAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putStringArrayList("options", options);
        args.putInt("id_widget_wheel", idWidget);
        wheelAlertDialogFragment.setArguments(args);
        return wheelAlertDialogFragment;
    }


    /**
     * The list stored under options is a new list holding firsItem followed by every entry of
     * options, in order; e.g. firsItem "Select" with options [A, B] fills it as [Select, A, B].
     */
    public static WheelAlertDialogFragment newInstance(
            String title, String body, ArrayList<String> options, int idWidget, @NonNull String firsItem) {
        WheelAlertDialogFragment wheelAlertDialogFragment = new WheelAlertDialogFragment();
        ArrayList<String> resultOptions = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putStringArrayList("options", resultOptions);
        args.putInt("id_widget_wheel", idWidget);

         // The new list is filled after it was put into args, and the caller's options list itself
         // is left unchanged.
         resultOptions.add(firsItem);
         resultOptions.addAll(options);

        wheelAlertDialogFragment.setArguments(args);
        return wheelAlertDialogFragment;
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_wheel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtBtnOk = (Button) view.findViewById(R.id.btn_ok_btn_dialog);
        txtBtnCancel = (Button) view.findViewById(R.id.btn_cancel_btn_dialog);
        wheelView = (WheelView) view.findViewById(R.id.wheel);

        String title = getArguments().getString("title", "Title");
        String body = getArguments().getString("body", "Body");
        options = getArguments().getStringArrayList("options");

        setDialogTitle(title);
        setDialogTextBody(body);

        txtBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialogClickListener(true);
            }
        });

        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialogClickListener(false);
            }
        });

        // Stored labels reach the buttons only here, so the label setters must be called before
        // the view is created.
        if (txtOk != null) txtBtnOk.setText(txtOk);
        if (txtCancel != null) txtBtnCancel.setText(txtCancel);


        wheelView.setOffset(1);
        wheelView.setItems(options);
    }

    public void TwoButtonDialogClickListener(Boolean eleccionOk) {
        if (onClickListener != null)
            onClickListener.onClick();

        if (eleccionOk) {
            // None of the factories stores close, so this writes false unless the arguments were
            // supplied some other way.
            getActivity().getIntent().putExtra("close", getArguments().getBoolean("close", false));
            // These extras are meant to be read from the intent handed to the target, and they are
            // written only on OK.
            getActivity().getIntent().putExtra("select_wheel", wheelView.getSeletedItem());
            getActivity().getIntent().putExtra("select_wheel_index", wheelView.getSeletedIndex());
            // getInt returns 0 when no widget id was stored, as with the first factory.
            getActivity().getIntent().putExtra("id_widget_wheel", getArguments().getInt("id_widget_wheel"));
            if(getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            }
        } else {
            // Cancel writes no extras, and with no target fragment it does nothing beyond the
            // listener and the dismissal.
            if(getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }

        }
        dismiss();
    }

    /**
     * Listener propio de la clase
     */
    public static class TwoButtonDialogClickListener {
        public void onClick() {
        }
    }

    private TwoButtonDialogClickListener onClickListener;

    /**
     * Registers the callback that runs first on either button, before any result is sent.
     */
    public void setOneButtonDialogListener(TwoButtonDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOkButtonText(String text) {
        txtOk = text;
    }
    public void setCancelButtonText(String text) {
        txtCancel = text;
    }
}
