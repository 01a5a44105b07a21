/*
 * Shows a two-button confirm alert built from a title, a body and an optional close flag in the
 * fragment arguments. Button labels set before the view exists are kept in txtOk and txtCancel and
 * applied in onViewCreated. Both buttons go to TwoButtonDialogClickListener, which calls the
 * optional listener and then reports the choice. With a target fragment the choice goes through
 * onActivityResult; without one it is posted as a sticky OnResponseDialogFragment event on the
 * default EventBus. The dialog then dismisses.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.alerts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.eventbus.events.OnResponseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog fragment generico para alertas de dos botones.
 *
 */
public class TwoButtonAlertDialogFragment extends BaseAlertDialogFragment {

    Button txtBtnOk;
    Button txtBtnCancel;
    private String txtOk;
    private String txtCancel;

    public static TwoButtonAlertDialogFragment newInstance(String title, String body) {
        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        twoButtonAlertDialogFragment.setArguments(args);
        return twoButtonAlertDialogFragment;
    }

    public static TwoButtonAlertDialogFragment newInstance(String title, String body, Boolean closeActivity) {
        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putBoolean("close", closeActivity);
        twoButtonAlertDialogFragment.setArguments(args);
        return twoButtonAlertDialogFragment;
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_two_button;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtBtnOk = (Button) view.findViewById(R.id.btn_ok_btn_dialog);
        txtBtnCancel = (Button) view.findViewById(R.id.btn_cancel_btn_dialog);

        String title = getArguments().getString("title", "Title");
        String body = getArguments().getString("body", "Body");
        setDialogTitle(title);
        setDialogTextBody(body);

        txtBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls the instance method of that name below, not the nested class; true
                // means OK.
                TwoButtonDialogClickListener(true);
            }
        });

        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialogClickListener(false);
            }
        });

        // Labels reach the buttons only here, so setOkButtonText and setCancelButtonText must be
        // called before the view is created for them to show.
        if (txtOk != null) txtBtnOk.setText(txtOk);
        if (txtCancel != null) txtBtnCancel.setText(txtCancel);

    }

    private Context mContext;
    public void setContext(Context context){
        mContext = context;
    }

    public void TwoButtonDialogClickListener(Boolean eleccionOk) {
        if (onClickListener != null)
            onClickListener.onClick();

        if (eleccionOk) {
            // Only the OK path writes close into the host intent; the value is false unless the
            // three-argument factory stored true.
            getActivity().getIntent().putExtra("close", getArguments().getBoolean("close", false));
            if(getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            }else{
                // A sticky post keeps the event in EventBus, so a subscriber that registers after
                // the dialog closes still receives it.
                EventBus.getDefault().postSticky(new OnResponseDialogFragment(true));
            }
        } else {
            if(getTargetFragment() != null) {
                // Cancel leaves the host intent untouched and only reports RESULT_CANCELED or
                // posts false.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }else{
                EventBus.getDefault().postSticky(new OnResponseDialogFragment(false));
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
     * Registers the callback that runs first on either button, before the result is reported.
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
