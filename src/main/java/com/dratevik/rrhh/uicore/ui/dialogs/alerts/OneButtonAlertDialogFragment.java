/*
 * Shows a single-button alert whose title, body, optional second body and close flag travel in the
 * arguments set by the newInstance factories. onViewCreated reads those arguments into the base
 * text views and wires the button to onOneButtonDialogClick. That method calls the optional
 * OneButtonDialogClickListener, reports a result to the target fragment if one is set, and
 * dismisses. The close flag decides whether that result is RESULT_OK or RESULT_CANCELED.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.alerts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

/**
 * Dialog fragment para alertas con un botón.
 *
 */
public class OneButtonAlertDialogFragment extends BaseAlertDialogFragment {

    Button txtBtnDialog;

    /**
     * No close key is stored, so a click reports RESULT_CANCELED.
     */
    public static OneButtonAlertDialogFragment newInstance(String title, String body) {
        OneButtonAlertDialogFragment oneButtonAlertDialogFragment = new OneButtonAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        oneButtonAlertDialogFragment.setArguments(args);
        return oneButtonAlertDialogFragment;
    }

    public static OneButtonAlertDialogFragment newInstance(String title, String body, String body2) {
        OneButtonAlertDialogFragment oneButtonAlertDialogFragment = new OneButtonAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("body2", body2);
        oneButtonAlertDialogFragment.setArguments(args);
        return oneButtonAlertDialogFragment;
    }

    /**
     * Passing true makes the click store close=true in the host activity's intent and report
     * RESULT_OK.
     */
    public static OneButtonAlertDialogFragment newInstance(String title, String body, Boolean closeActivity) {
        OneButtonAlertDialogFragment oneButtonAlertDialogFragment = new OneButtonAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putBoolean("close", closeActivity);
        oneButtonAlertDialogFragment.setArguments(args);
        return oneButtonAlertDialogFragment;
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_one_button;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtBtnDialog = (Button) view.findViewById(R.id.btn_one_btn_dialog);

        // The defaults apply when the stored value is null, e.g. newInstance(null, null) shows
        // "Title" and "Body".
        String title = getArguments().getString("title", "Title");
        String body = getArguments().getString("body", "Body");
        String body2 = getArguments().getString("body2");

        setDialogTitle(title);
        setDialogTextBody(body);
        // Only the factory taking body2 stores it; otherwise it is absent and the second
        // description is not made visible here.
        if(!UIUtils.isEmpty(body2)){
            setDialogTextBody2(body2);
        }

        txtBtnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOneButtonDialogClick();
            }
        });
    }

    public void onOneButtonDialogClick() {
        // The listener runs first, before the target fragment is told, and it still runs when no
        // target is set.
        if (onClickListener != null)
            onClickListener.onClick();

        if (getArguments().getBoolean("close", false)) {
            // The flag goes into the activity's own intent, which is also the data the target
            // receives.
            getActivity().getIntent().putExtra("close", getArguments().getBoolean("close", false));
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            }
        } else {
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }
        }
        dismiss();
    }

    /**
     * Listener propio de la clase
     */
    public static class OneButtonDialogClickListener {
        /**
         * Empty by default, so callers override onClick only when they need it.
         */
        public void onClick() {
        }
    }

    private OneButtonDialogClickListener onClickListener;

    public void setOneButtonDialogListener(OneButtonDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * txtBtnDialog is assigned in onViewCreated, so call this only after the view exists.
     */
    public void setOneButtonText(String text) {
        txtBtnDialog.setText(text);
    }
}
