/*
 * Adds previous and next buttons on top of the toolbar setup, then calls setViewPresenter before
 * setTwoButtonBottom, so the presenter exists when subclasses configure the two buttons.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.dratevik.rrhh.uicore.R;

public abstract class TwoBottomButtonBaseActivity extends ToolBarBaseActivity {

    public Button btnPrev;
    public Button btnNext;

    protected abstract void setTwoButtonBottom();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnNext = (Button) findViewById(R.id.btn_next);
        btnPrev = (Button) findViewById(R.id.btn_prev);

        setViewPresenter();
        setTwoButtonBottom();
    }

    /**
     * Redeclared abstract, so every concrete subclass must provide it.
     */
    @Override
    protected abstract void setViewPresenter();
}
