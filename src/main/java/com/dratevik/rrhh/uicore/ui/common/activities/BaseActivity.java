package com.dratevik.rrhh.uicore.ui.common.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.favorite.FavoriteComponent;
import com.dratevik.rrhh.uicore.components.notifications.NotificationsComponent;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;

/**
 * Base activity. Subclasses supply the layout, the initial fragment and the presenter set-up.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The log tag.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    public FavoriteComponent btnFavorite;
    public NotificationsComponent btnNotification;

    @Override
    protected void onCreate (@Nullable final Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The layout is set first, so the presenter set-up and the lookups below can find views.
        setContentView(getBaseLayout());
        setViewPresenter();

        // Either is null when the layout has no view with that id.
        btnFavorite = (FavoriteComponent) findViewById(R.id.toolbar_favorite_icon);
        btnNotification = (NotificationsComponent) findViewById(R.id.toolbar_notification_icon);

        // No reason to create a new Fragment since it will be recreated from superclass
        if (savedInstanceState == null) {

            // Get the fragment to display
            final Fragment fragment = createFragment ();

            // A null fragment adds nothing. When a fragment is returned, the layout must contain
            // fragment_container.
            if (fragment != null) {
                // Show the new Fragment
                final FragmentManager fm = getSupportFragmentManager ();
                fm.beginTransaction ().add (R.id.fragment_container, fragment).commit ();
            }
        }


    }

    /**
     * Gets the layout resource that should be used to show this {@link
     * BaseActivity}
     *
     * @return the content view
     */
    protected abstract int getBaseLayout ();

    /**
     * Creates a {@link Fragment} for the {@link BaseActivity}.
     *
     * @return the fragment to show in the base activity
     */
    protected abstract Fragment createFragment ();

    /**
     * Sets up the associated presenter to the view
     */
    protected abstract void setViewPresenter();

    public void showInformationDialog(String title, String body){
        OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(title, body);
        // Shown with an empty tag, so these dialogs cannot be told apart by tag.
        sessionErrorFragment.show(getSupportFragmentManager(), "");
    }
}
