/*
 * Tells the personal-data screen whether saving succeeded.
 */
package com.valledor.ui.profile.personal;

import android.content.Context;

public interface IPersonalInfoView {
    Context getActivityContext();

    void onSaveSuccessful();

    void onSaveError();
}
