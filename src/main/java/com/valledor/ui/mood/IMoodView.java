/*
 * Reports whether saving the mood succeeded, and supplies an activity context.
 */
package com.valledor.ui.mood;

import android.content.Context;

public interface IMoodView {
    Context getActivityContext();

    void onMoodSuccess();

    void onMoodError();
}
