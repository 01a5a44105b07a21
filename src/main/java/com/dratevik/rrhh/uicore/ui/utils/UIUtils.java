/*
 * Static helpers for the UI: text and number checks, date formatting from second timestamps, Glide
 * options and bitmap conversion, view enabling and toolbar tinting, fragments and dialogs,
 * connectivity and permissions, JSON field selection, xml resource maps, like lists and analytics
 * screen hits. No state is shared except the two request codes, which tag permission requests so
 * the activity's result callback can tell them apart.
 */
package com.dratevik.rrhh.uicore.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

    /**
     * Passed to requestPermissions by checkPermission and makeCall; the answers reach the
     * activity's onRequestPermissionsResult with these codes.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 1;
    public static final int REQUEST_PERMISSION_CALL = 2;

    /**
     * True for null, and for empty or blank text.
     */
    public static boolean isEmpty(Object object) {
        // Objects that are not strings, including empty collections, count as non-empty; "  "
        // counts as empty.
        return object == null || (object instanceof String && ((String) object).trim().isEmpty());
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional minus, digits and an optional fraction with at least one digit:
        // "-3.5" passes, but "3.", "+3" and "1e5" do not.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** Closes a stream that may be null; a failure to close is only logged. */
    public static void closeStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.d("UIUtils", "closeStream: " + e.getMessage());
        }
    }

    public static double round(double value, int places) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 at two
        // places gives 2.68 with HALF_UP.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    // region Dates: timestamps are in seconds

    public static String getFormattedDate(long timestamp, String pattern) {
        return getFormattedDate(timestamp, pattern, TimeZone.getDefault());
    }

    public static String getFormattedDate(long timestamp, String pattern, TimeZone timeZone) {
        // A new formatter is made on each call, so none is shared between threads; it uses the
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(timeZone);
        // Seconds become milliseconds: 90 becomes 90000 ms.
        return format.format(new Date(timestamp * 1000L));
    }

    public static boolean isToday(long timestamp) {
        return DateUtils.isToday(timestamp * 1000L);
    }

    public static Date getDateFromString(String date, String pattern) {
        try {
            // Parses in the default time zone and locale; text that does not match gives null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    // endregion

    // region Images

    public static RequestOptions getCircleOption(Context context) {
        return new RequestOptions().circleCrop();
    }

    public static RequestOptions getCenterCropOption() {
        return new RequestOptions().centerCrop();
    }

    public static RequestOptions getErrorOption(Drawable error) {
        return new RequestOptions().error(error);
    }

    public static RequestOptions getErrorCenterCropOption(Drawable error) {
        return new RequestOptions().centerCrop().error(error);
    }

    /**
     * Google profile pictures come small ("...?sz=50"); a bigger size is asked for.
     */
    public static String getGoogleProfileUserImage(String url) {
        if (url != null && url.contains("googleusercontent.com") && url.contains("sz=")) {
            // Every "sz=" followed by digits becomes "sz=400", so "?sz=50" turns into "?sz=400";
            // other URLs and null come back unchanged.
            return url.replaceAll("sz=\\d+", "sz=400");
        }
        return url;
    }

    public static String encodeTobase64(Bitmap image, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 matters only for lossy formats; PNG ignores it. NO_WRAP keeps the Base64 on
        // one line.
        image.compress(format, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap decodeBase64(String input) {
        if (isEmpty(input)) return null;
        // Malformed Base64 throws IllegalArgumentException; bytes that are not an image decode to
        // a null bitmap.
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap scaleDown(Bitmap image, float maxImageSize, boolean filter) {
        if (image == null) return null;
        // The smaller ratio keeps both sides within the limit: 2000x1000 with a limit of 500 gives
        // 0.25 and becomes 500x250. An image already within the limit is returned itself.
        float ratio = Math.min(maxImageSize / image.getWidth(), maxImageSize / image.getHeight());
        if (ratio >= 1) return image;
        return Bitmap.createScaledBitmap(image, Math.round(ratio * image.getWidth()), Math.round(ratio * image.getHeight()), filter);
    }

    /**
     * Turns a camera photo upright as its EXIF orientation says.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String imagePath) throws IOException {
        int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three plain rotations are handled; mirrored or unknown orientations map to 0
        // and the bitmap is returned as is.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0 || bitmap == null) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new rotated bitmap; the input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The thumbnail a camera returns under the "data" extra, or null.
     */
    public static Bitmap onCaptureImageResult(Intent data) {
        if (data == null || data.getExtras() == null) return null;
        Object thumbnail = data.getExtras().get("data");
        return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
    }

    public static Drawable getDrawable(Context context, int resource) {
        return ContextCompat.getDrawable(context, resource);
    }

    public static boolean isColorDark(int color) {
        // Uses luma weights and ignores alpha: pure red gives 1 - 0.299 = 0.701, so it is dark,
        // while grey 128 gives about 0.498, so it is light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    public static String getYouTubeVideoId(String url) {
        if (url == null) return "";
        // Takes the 11-character id that follows "v=", "youtu.be/", "embed/" or "/v/". Text with
        // none of these is returned whole.
        Matcher matcher = Pattern.compile("(?:v=|youtu\\.be/|embed/|/v/)([\\w-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : url;
    }

    // endregion

    // region Views

    public static int dip2px(float dip) {
        // Uses the system display density, so no context is needed; the +0.5 rounds to the nearest
        // pixel: 3 dp at density 1.5 gives 5.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, and the keyboard is left as it
        // is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets every descendant depth-first but leaves the group itself unchanged;
     * setViewAndChildrenEnabled also sets the root view.
     */
    public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) enableDisableViewGroup((ViewGroup) view, enabled);
        }
    }

    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) enableDisableViewGroup((ViewGroup) view, enabled);
    }

    /**
     * Tints the toolbar's title, icons and overflow icon.
     */
    public static void colorizeToolbar(Toolbar toolbar, int color, Activity activity) {
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
        // mutate() gives the icon its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        if (toolbar.getNavigationIcon() != null) toolbar.getNavigationIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        if (toolbar.getOverflowIcon() != null) toolbar.getOverflowIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            // Child ImageViews get the same filter; other children keep their colours.
            if (view instanceof ImageView) ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, String tag, int containerId, boolean addToBackStack) {
        // replace removes the fragments already in the container. With the back stack, the tag
        // names the entry, so back restores the previous fragment; commit throws after the
        // activity has saved its state.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commit();
    }

    public static void showOneOptionDialog(FragmentActivity activity, String title, String body) {
        // The dialog is shown under an empty tag, so it cannot be looked up by tag afterwards.
        OneButtonAlertDialogFragment.newInstance(title, body).show(activity.getSupportFragmentManager(), "");
    }

    /**
     * The answer reaches target.onActivityResult with requestCode.
     */
    public static void showTwoOptionDialog(FragmentActivity activity, Fragment target, String title, String body, int requestCode) {
        TwoButtonAlertDialogFragment dialog = TwoButtonAlertDialogFragment.newInstance(title, body);
        dialog.setTargetFragment(target, requestCode);
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    // endregion

    // region Device

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        // Any result other than SUCCESS, such as a required update, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * True when the images can be read; otherwise asks for the permission and returns false.
     */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // On false, the user's answer arrives later with REQUEST_PERMISSION_STORAGE, and the
        // caller has to continue from there.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        return false;
    }

    /**
     * Calls the number, or first asks for the call permission (request code 2).
     */
    public static void makeCall(Activity activity, String number) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
            return;
        }
        // ACTION_CALL dials at once, with no confirmation screen; the number must be non-null and
        // is trimmed of surrounding spaces.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim())));
    }

    // endregion

    // region Data

    public static JsonObject objectToJSONObject(Object object) {
        // Throws IllegalStateException when the object serializes to something other than a JSON
        // object, such as null, a string or a list.
        return new Gson().toJsonTree(object).getAsJsonObject();
    }

    /**
     * JSON of the object holding only the given fields.
     */
    public static String buildObject(Object object, String... fields) {
        JsonObject all = objectToJSONObject(object);
        JsonObject result = new JsonObject();
        for (String field : fields) {
            // Names that are absent are skipped; Gson leaves out null fields by default, so a
            // field holding null is missing from the result too.
            if (all.has(field)) result.add(field, all.get(field));
        }
        return result.toString();
    }

    /**
     * Reads an xml resource of {@code <entry key="...">text</entry>} items, in order.
     */
    public static Map<String, String> getHashMapResource(Context context, int xmlResource) {
        Map<String, String> map = new LinkedHashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResource);
        try {
            String key = null;
            // key holds the current entry's key until its text arrives. An entry without a key
            // attribute leaves key null, and its text is skipped. A repeated key keeps its first
            // position but takes the last text.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("entry")) {
                    key = parser.getAttributeValue(null, "key");
                } else if (event == XmlPullParser.TEXT && key != null) {
                    map.put(key, parser.getText());
                    key = null;
                }
            }
        } catch (Exception e) {
            // A parse failure is printed, and the entries read before it are still returned.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return map;
    }

    /**
     * The list of users that like a content after the current user likes or unlikes it; unchanged
     * when the like state is not known (a comment update).
     */
    public static ArrayList<User> updateUsersLike(ArrayList<User> usersLike, Boolean isUserLiked) {
        // A null list is replaced by a new one; any other list is changed in place and returned.
        ArrayList<User> users = usersLike == null ? new ArrayList<User>() : usersLike;
        User me = new UserManager().getUser();
        if (me == null || isUserLiked == null) return users;
        for (Iterator<User> it = users.iterator(); it.hasNext(); ) {
            // Removes every entry with the current user's id first, so repeated likes never list
            // the user twice.
            if (it.next().getId() == me.getId()) it.remove();
        }
        // The liker goes first: [A, B] with a like becomes [me, A, B], and [A, me] with an unlike
        // becomes [A].
        if (isUserLiked) users.add(0, me);
        return users;
    }

    /**
     * 0 for Facebook, 1 for Twitter (the share options' titles), -1 otherwise.
     */
    public static int getShareNetwork(String name) {
        // Case is ignored, so "facebook" also gives 0; null gives -1.
        if ("Facebook".equalsIgnoreCase(name)) return 0;
        if ("Twitter".equalsIgnoreCase(name)) return 1;
        return -1;
    }

    // endregion

    public static void registerToAnalytics(Activity activity, String screenName) {
        registerToAnalytics(activity, screenName, null);
    }

    public static void registerToAnalytics(Activity activity, String screenName, String detail) {
        if (activity == null) return;
        // The application must be a ThefrhhApplication, or the cast throws.
        Tracker tracker = ((ThefrhhApplication) activity.getApplication()).getTracker(ThefrhhApplication.TrackerName.APP_TRACKER);
        // A detail is added after a space: "News" with detail "42" becomes "News 42".
        tracker.setScreenName(detail == null ? screenName : screenName + " " + detail);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
