/*
 * The host's part for Google Play services: stands in for a device that has them, so the app's check
 * (GoogleApiAvailability.isGooglePlayServicesAvailable) answers SUCCESS. Given to Start and to the tests' base.
 */
package host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
