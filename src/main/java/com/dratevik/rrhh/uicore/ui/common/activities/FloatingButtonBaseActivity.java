/*
 * Toolbar activity base with a floating action button. onCreate finds the button and calls
 * setViewPresenter before setFloatingActionButton, so a presenter set there is in place when the
 * subclass configures the button. The button is then tinted with the dynamic accent color through
 * AddingPalette.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public abstract class FloatingButtonBaseActivity extends ToolBarBaseActivity {
    public FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        setViewPresenter();
        setFloatingActionButton();
        final AddingPalette addingPalette = new AddingPalette(this);
        addingPalette.setDrawableColor(floatingActionButton, getResources().getString(R.string.theme_dynamic), getResources().getString(R.string.accent_color));
    }

    @Override
    protected abstract void setViewPresenter();

    protected abstract void setFloatingActionButton();
}
