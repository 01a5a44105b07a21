/*
 * Supplies the shared title and two description text views for alert dialogs. Subclasses name
 * their layout through getDialogLayout, onCreateView inflates it and looks up the three views by
 * fixed ids, and onViewCreated makes the window background transparent. Every layout a subclass
 * returns must contain those three ids. The text setters work only after onCreateView has run,
 * since the views are found there.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.alerts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;

/**
 * Dialog fragment base para la creación de layouts para el dialog fragment
 *
 */
public abstract class BaseAlertDialogFragment extends DialogFragment {

    private TextView txtTitle;
    private TextView txtDescription;
    private TextView txtDescription2;

    public BaseAlertDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getDialogLayout(), container);
        txtTitle = (TextView) contentView.findViewById(R.id.title_base_dialog);
        txtDescription = (TextView) contentView.findViewById(R.id.description_base_dialog);
        txtDescription2 = (TextView) contentView.findViewById(R.id.description2_base_dialog);
        return contentView;
    }

    /**
     * Pone transparente el fondo de la ventana del diálogo
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setDialogTitle(String title) {
        txtTitle.setText(title);
    }

    public void setDialogTextBody(String body) {
        txtDescription.setText(body);
    }

    /**
     * Besides setting the text, this makes the second description visible, so that line shows only
     * when this method is called.
     */
    public void setDialogTextBody2(String body2) {
        txtDescription2.setText(body2);
        txtDescription2.setVisibility(View.VISIBLE);

    }

    protected abstract int getDialogLayout();
}
