/*
 * Toolbar activity base that calls setViewPresenter once more after the superclass onCreate. It
 * leaves setViewPresenter and setButtonBottom for each subclass to implement.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class BottomButtonBaseActivity extends ToolBarBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewPresenter();
    }

    @Override
    protected abstract void setViewPresenter();

    @Override
    protected abstract void setButtonBottom();
}
