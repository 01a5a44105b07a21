/*
 * Shows a feedback dialog that takes its title and body from fragment arguments and sends the
 * typed comment to the user service when its single button is pressed. onViewCreated binds the
 * views and wires the button to onOneButtonDialogClick. That method builds a FeedBackRequest and
 * passes the two listener factories below as the success and error callbacks. The sending flag is
 * shared between the click handler and the error callback, and it stops a second request from
 * starting while one is pending.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.requests.FeedBackRequest;
import com.dratevik.rrhh.uicore.services.user.responses.FeedBackResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.BaseAlertDialogFragment;

public class FeedbackDialogFragment extends BaseAlertDialogFragment {
    private static final String TAG = "FeedbackDialogFragment";
    Button txtBtnDialog;
    EditText txtComment;
    /**
     * Set when a request starts and cleared only by the error callback, so after a success any
     * further clicks do nothing.
     */
    private Boolean sending = false;

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_feedback;
    }

    public static FeedbackDialogFragment newInstance(String txtTitle, String txtBody) {
        FeedbackDialogFragment frag = new FeedbackDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", txtTitle);
        args.putString("body", txtBody);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Same as the two-argument form, but it also stores the close flag under "close";
     * onViewCreated here reads only title and body.
     */
    public static FeedbackDialogFragment newInstance(String txtTitle, String txtBody, Boolean close) {
        FeedbackDialogFragment frag = new FeedbackDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", txtTitle);
        args.putString("body", txtBody);
        args.putBoolean("close", close);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtBtnDialog = (Button) view.findViewById(R.id.btn_one_btn_dialog);
        txtComment = (EditText) view.findViewById(R.id.comment_base_dialog);
        // Missing keys fall back to the literal defaults "Title" and "Body"; getArguments() must
        // be non-null, which both newInstance methods ensure.
        String title = getArguments().getString("title", "Title");
        String body = getArguments().getString("body", "Body");

        setDialogTitle(title);
        setDialogTextBody(body);

        txtBtnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOneButtonDialogClick();
            }
        });
    }

    public void onOneButtonDialogClick() {
        // matches("") is true only for the empty string, so a comment made only of spaces is still
        // sent, while an empty field shows a toast instead.
        if (!txtComment.getText().toString().matches("")) {

            if (!sending) {
                sending = true;

                FeedBackRequest feedBackRequest = new FeedBackRequest();
                feedBackRequest.setMessage(txtComment.getText().toString());
                feedBackRequest.setPlatform("2");

                UserServiceImpl userService = new UserServiceImpl();
                // A new UserServiceImpl is built for each send, and the reply comes back only
                // through the two listeners built below.
                userService.sendFeedBack(getActivity(), feedBackRequest, onFeedBackResponse(), onFeedBackError());
            }

        } else {
            Toast.makeText(getActivity(), "Debe ingresar texto.", Toast.LENGTH_SHORT).show();
        }

    }

    private Response.Listener<FeedBackResponse> onFeedBackResponse() {
        return new Response.Listener<FeedBackResponse>() {
            @Override
            public void onResponse(FeedBackResponse response) {
                // The dialog may have been closed before the reply came.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Enviado correctamente.", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        };
    }

    private GenericResponseErrorListener onFeedBackError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Cleared before the activity check, so a retry is possible even when this
                // callback finds the fragment detached.
                sending = false;
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Error al enviar.\nIntentalo nuevamente.", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Valid only after onViewCreated has bound txtBtnDialog; before that the field is null.
     */
    public void setOneButtonText(String text) {
        txtBtnDialog.setText(text);
    }
}
