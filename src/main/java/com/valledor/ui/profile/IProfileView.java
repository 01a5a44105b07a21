/*
 * Callbacks for the outcome of saving the photo and for refreshing the point balance on the
 * profile screen.
 */
package com.valledor.ui.profile;

import android.content.Context;

public interface IProfileView {
    Context getActivityContext();

    void onSavePhoto();

    void onErrorPhoto();

    void onUpdatePointsSuccess(int points);

    void onUpdatePointsError();
}
