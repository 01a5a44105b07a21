/*
 * Base for screen views, giving presenters a Context through getActivityContext.
 */
package com.dratevik.rrhh.uicore.ui.common.interfaces;

import android.content.Context;

public interface IBaseView {
    Context getActivityContext();
}
