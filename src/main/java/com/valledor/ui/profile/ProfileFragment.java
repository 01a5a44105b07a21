/*
 * Shows the logged-in user's profile and lets the user change the photo, the notification switches
 * and other settings. onCreateView inflates the layout and calls initUI. initUI creates a
 * ProfilePresenter, asks it to refresh the points, reads the stored User and builds every row from
 * it. A photo change goes from a choice dialog through a camera or gallery result into sendImage,
 * which hands a Base64 PNG to the presenter. The presenter answers through the IProfileView
 * callbacks, and a successful upload runs initUI again. The switch listeners store the changed
 * flag and send both flags to the server.
 */
package com.valledor.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valledor.R;
import com.valledor.ui.profile.personal.PersonalInfoActivity;
import com.valledor.ui.profile.views.RowUserInfoButton;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateImgProfileEvent;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.feedback.FeedbackDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * @namespace com.valledor.ui.profile
 */

public class ProfileFragment extends Fragment implements IProfileView {
    private View rootView;
    private ImageView userImgBg, userImg;
    private TextView userName, userStars, userAreaPosition, userCompany, userPoints;
    /**
     * Set from the presenter in initUI; click handlers and switch listeners read and change this
     * same object, so it must be set before any row can be tapped.
     */
    private User user;
    private LinearLayout layoutRow, layoutEdit, layoutDividerEdit, layoutDividerInfo;
    private RelativeLayout layoutBgImg, rlCameraIcon;
    private ImageView ivProfilePicFrame, ivCameraBg;
    private IProfilePresenter profilePresenter;
    private static final String TAG = "ProfileFragment";
    /**
     * Kept in a field so that onRequestPermissionsResult can dial the same number once the
     * permission arrives.
     */
    private String numberCall = "";
    private ProgressBarHandler progressBarHandler;

    private String userChoosenTask;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell camera (0) from
     * gallery (1) results, so the two values must stay distinct.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    public ProfileFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        progressBarHandler = new ProgressBarHandler(getActivity());
        initUI();
        return rootView;
    }

    /**
     * Builds the whole screen from the stored user. The presenter must exist before getUser is
     * called, and user must be set before the setters and handlers below read it. The method runs
     * again after each successful photo upload, so every pass must leave the layout in the same
     * state.
     */
    private void initUI() {
        progressBarHandler.show();
        profilePresenter = new ProfilePresenter(this);
        // The reply arrives later in onUpdatePointsSuccess or onUpdatePointsError; both touch only
        // userPoints.
        profilePresenter.updatePoints();
        user = profilePresenter.getUser();
        userImgBg = ((ImageView) rootView.findViewById(R.id.img_user_bg_fragment_profile));
        userName = ((TextView) rootView.findViewById(R.id.txt_name_fragment_profile));
        userStars = ((TextView) rootView.findViewById(R.id.txt_stars_fragment_profile));
        userImg = ((ImageView) rootView.findViewById(R.id.img_user_fragment_profile));
        userPoints = ((TextView) rootView.findViewById(R.id.txt_points_user_profile));
        userAreaPosition = ((TextView) rootView.findViewById(R.id.txt_area_position_fragment_profile));
        userCompany = ((TextView) rootView.findViewById(R.id.txt_company_fragment_user_profile));
        layoutBgImg = ((RelativeLayout) rootView.findViewById(R.id.layout_over_img));
        layoutRow = ((LinearLayout) rootView.findViewById(R.id.layout_info_fragment_profile));
        layoutEdit = ((LinearLayout) rootView.findViewById(R.id.layout_edit_info_fragment_profile));
        layoutDividerEdit = ((LinearLayout) rootView.findViewById(R.id.ll_divider_edit));
        layoutDividerInfo = ((LinearLayout) rootView.findViewById(R.id.ll_divider_personal_info));
        ivProfilePicFrame = ((ImageView) rootView.findViewById(R.id.iv_profile_picture_frame));
        ivCameraBg = ((ImageView) rootView.findViewById(R.id.iv_camera_icon_bg));
        rlCameraIcon = ((RelativeLayout) rootView.findViewById(R.id.rl_camera_icon));

        layoutDividerInfo.setAlpha(0.15f);
        layoutDividerEdit.setAlpha(0.15f);
        ivProfilePicFrame.setBackground(UIUtils.getDrawable(getActivity(), R.drawable.ic_circle_stroke));

        // Tints the circular frame with the theme's primary color string. SRC_ATOP keeps the
        // stroke's shape and replaces its color. A color string that Color.parseColor cannot read
        // throws IllegalArgumentException here.
        ivProfilePicFrame.getBackground().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);

        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this package's zoom deep link and passes the raw avatar value as the url
                // query parameter.
                NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-zoom://?url=" + user.getAvatar());
            }
        });

        rlCameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        userName.setText(user.getFullName());

        // Position goes through UIUtils.isEmpty before its name is read, while area only gets a
        // null check.
        if (!(UIUtils.isEmpty(user.getPosition())))
            userAreaPosition.setText(user.getPosition().getName());

        if (user.getArea() != null)
            userCompany.setText(user.getArea().getName());

        Drawable background = layoutBgImg.getBackground();
        // Alpha 190 of 255 leaves the overlay about 75% opaque.
        background.setAlpha(190);


        RequestManager gb = Glide.with(getActivity());
        // The avatar value is passed through getGoogleProfileUserImage and drawn with the circle
        // options; Glide loads it asynchronously, so the progress bar is hidden before the image
        // appears.
        gb.load(UIUtils.getGoogleProfileUserImage(user.getAvatar())).apply(UIUtils.getCircleOption(getActivityContext())).into(userImg);

        progressBarHandler.hide();

        // Clearing first keeps a second initUI pass from duplicating the rows.
        layoutRow.removeAllViews();
        layoutEdit.removeAllViews();

        // Without count data there are no stars or count rows, and the camera background icon is
        // hidden.
        if (user.getCountData() != null) {
            userStars.setText(String.valueOf(user.getCountData().getStars()));
            // Each count becomes a row whose right column shows the number as text; for example,
            // 12 comments shows "12".
            layoutRow.addView(getItemButton("Comentarios", R.drawable.vector_ic_profile_comment, String.valueOf(user.getCountData().getComments())));
            layoutRow.addView(getItemButton("Likes", R.drawable.vector_ic_profile_like, String.valueOf(user.getCountData().getLike())));
            layoutRow.addView(getItemButton("Posts", R.drawable.vector_ic_profile_post, String.valueOf(user.getCountData().getWall())));
        } else {
            ivCameraBg.setVisibility(View.GONE);
        }

        if (!UIUtils.isEmpty(user.getEmail())) {
            RowUserInfoButton email = getItemButton(user.getEmail(), R.drawable.vector_ic_profile_email);
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SEND with the message/rfc822 type targets mail apps, and the chooser
                    // lets the user pick one with the address already filled in through
                    // EXTRA_EMAIL.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{user.getEmail()});
                    intent.setType("message/rfc822");
                    startActivity(Intent.createChooser(intent, "Enviar Email"));
                }
            });
            layoutRow.addView(email);
        }

        if (!UIUtils.isEmpty(user.getCellphone())) {
            layoutRow.addView(getItemButton(user.getCellphone(), R.drawable.vector_ic_profile_celphone));
        }

        if (!UIUtils.isEmpty(user.getTelephone())) {
            String telephone_s = user.getTelephone();

            // Appends the extension after a slash, so telephone 22223333 with intern 45 displays
            // as "22223333 / 45"; the call itself dials only the telephone.
            if (user.getIntern() != null && !user.getIntern().isEmpty())
                telephone_s += " / " + user.getIntern();

            RowUserInfoButton telephone = getItemButton(telephone_s, R.drawable.vector_ic_profile_phone);

            telephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before dialing so the permission callback can retry the same number.
                    numberCall = user.getTelephone();
                    UIUtils.makeCall(getActivity(), numberCall);
                }
            });

            layoutRow.addView(telephone);
        }

        RowUserInfoButton personalInfo = getItemButton(getString(R.string.global_title_personal_info), android.R.drawable.ic_menu_edit);
        personalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigateToActivity(getActivity(), PersonalInfoActivity.class);
            }
        });
        layoutRow.addView(personalInfo);

        // Click boton recibo de sueldo
        final String salaryUrl = getActivity().getString(R.string.profile_fragment_salary_bill);

        // An empty resource string leaves this row out; otherwise a tap opens the URL in whatever
        // app handles ACTION_VIEW.
        if (!salaryUrl.isEmpty()) {
            RowUserInfoButton showSalaryBill = getItemButton("Ver recibo de sueldo", R.drawable.ic_vector_show_salary);
            showSalaryBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(salaryUrl));
                    startActivity(browserIntent);
                }
            });

            layoutRow.addView(showSalaryBill);
        }

        RowUserInfoButton changePass = getItemButton("Cambiar contraseña", R.drawable.vector_ic_profile_changepass);
        changePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a fixed deep link whose query sets change_pass=true.
                NavigationUtils.navigateToDeepLink(getActivity(), "com.valledor.oplush-login://?change_pass=true");
            }
        });
        layoutEdit.addView(changePass);

        RowUserInfoButton sendFeedback = getItemButton("Enviar sugerencia", R.drawable.vector_ic_profile_sendfeedback);
        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the feedback screen to analytics, then shows a dialog from newInstance with
                // a title and a prompt under an empty tag.
                UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_USER_FEEDBACK);
                FeedbackDialogFragment dialogFragment = new FeedbackDialogFragment();
                dialogFragment = FeedbackDialogFragment.newInstance("Comentarios", "Envianos tus sugerencias, para seguir mejorando.");
                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
            }
        });

        layoutEdit.addView(sendFeedback);

        // The switch starts from the stored chat flag, and toggling it runs
        // OnChangeCheckedChatListener.
        RowUserInfoButton allowChatNotifications = getItemButton("Notificaciones Chat", R.drawable.vector_ic_profile_notificationchat, Boolean.valueOf(user.isEnableChat()));

        allowChatNotifications.setOnCheckedChanged(new OnChangeCheckedChatListener());
        layoutEdit.addView(allowChatNotifications);

        // The switch starts from the stored push flag, and toggling it runs
        // OnChangeCheckedAllListener.
        RowUserInfoButton allowAllNotifications = getItemButton("Notificaciones Todas", R.drawable.vector_ic_profile_notificationall, Boolean.valueOf(user.isEnablePush()));

        allowAllNotifications.setOnCheckedChanged(new OnChangeCheckedAllListener());
        layoutEdit.addView(allowAllNotifications);

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_LOGGED_USER_PROFILE);

        // If the package lookup throws NameNotFoundException, the stack trace is printed and no
        // version row is added.
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            RowUserInfoButton currentVersion = getItemButton("Versión " + versionName, android.R.drawable.ic_dialog_info);
            layoutEdit.addView(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a row with a title and an icon only; the three overloads differ in the right column,
     * which holds nothing, a text value or a switch.
     */
    private RowUserInfoButton getItemButton(String title, @DrawableRes int ico) {
        RowUserInfoButton item = new RowUserInfoButton(getContext(), null);
        item.setText(title);
        item.setImg(ico);
        return item;
    }


    private RowUserInfoButton getItemButton(String title, @DrawableRes int ico, String rightColumnText) {
        RowUserInfoButton item = new RowUserInfoButton(getContext(), null);
        item.setText(title);
        item.setImg(ico);
        // String.valueOf turns a null argument into the text "null".
        item.setTextViewRightColumn(String.valueOf(rightColumnText));
        return item;
    }

    private RowUserInfoButton getItemButton(String title, @DrawableRes int ico, Boolean rightColumnBoolean) {
        RowUserInfoButton item = new RowUserInfoButton(getContext(), null);
        item.setText(title);
        item.setImg(ico);
        item.setSwitchRightColumn(rightColumnBoolean);
        return item;
    }

    /**
     * Offers camera, gallery or cancel. Choices are matched by label text, so the strings in items
     * and in the comparisons must change together.
     */
    private void selectImage() {
        final CharSequence[] items = {"Sacar Foto", "Seleccionar de galeria", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Cambiar foto");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs for every choice, even Cancel; when it returns false,
                // no activity starts and only userChoosenTask records the choice.
                boolean result = UIUtils.checkPermission(getActivity());
                if (items[item].equals("Sacar Foto")) {
                    userChoosenTask ="Sacar Foto";
                    if(result)
                        cameraIntent();

                }
                else if (items[item].equals("Seleccionar de galeria")) {
                    userChoosenTask ="Seleccionar de galeria";
                    if(result)
                        galleryIntent();

                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Accepts any image type; the result returns to onActivityResult under SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Seleccionar Imagen"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is set, so the camera returns its image through the result Intent, which
        // onCaptureImageResult handles.
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK results are routed by request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = UIUtils.onCaptureImageResult(data);
        // A null thumbnail means nothing is uploaded and no progress bar is shown.
        if(thumbnail!=null)
            sendImage(thumbnail);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // For request code 2 with the first permission granted, the number saved in numberCall
            // is dialed; an empty or denied result does nothing.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIUtils.makeCall(getActivity(), numberCall);
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                // Reads the full image from the returned content URI; an IOException or missing
                // data leaves bm null, and the method returns without uploading.
                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bm == null)
            return;
        // Passed through UIUtils.scaleDown with 600 and true before encoding, so gallery images
        // are resized before upload while camera thumbnails are sent as returned.
        bm = UIUtils.scaleDown(bm, 600, true);
        sendImage(bm);


    }

    private void sendImage(Bitmap bm) {
        // The progress bar stays up until the presenter calls onSavePhoto or onErrorPhoto, and
        // both of them hide it.
        progressBarHandler.show();
        String imgBase64 = UIUtils.encodeTobase64(bm, Bitmap.CompressFormat.PNG);
        profilePresenter.sendPhoto(imgBase64);
    }

    @Override
    public Context getActivityContext() {
        // Returns the host activity; while the fragment is detached this is null, and that null is
        // the context the presenter's service calls receive.
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSavePhoto() {
        progressBarHandler.hide();
        // Posts OnUpdateImgProfileEvent on the default EventBus for other subscribers, then reruns
        // initUI, which reads the user the presenter has just stored and rebuilds the rows.
        EventBus.getDefault().post(new OnUpdateImgProfileEvent());
        Toast.makeText(getActivity(), "La imagen se actualizó correctamente.", Toast.LENGTH_LONG).show();
        initUI();
    }

    @Override
    public void onErrorPhoto() {
        progressBarHandler.hide();
        Toast.makeText(getActivity(), "Error al subir la foto de perfil.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdatePointsSuccess(int points) {
        // Zero or negative points hide the label; 35 points shows "35" followed by the
        // profile_fragment_points string.
        if (points > 0) {
            userPoints.setVisibility(View.VISIBLE);
            userPoints.setText("" + points + getActivity().getResources().getString(R.string.profile_fragment_points));
        } else {
            userPoints.setVisibility(View.GONE);
        }

    }

    @Override
    public void onUpdatePointsError() {
        // A failed points request hides the label instead of keeping an old value.
        userPoints.setVisibility(View.GONE);
    }

    /**
     * Changes the push flag on the shared user, stores it through the presenter, then sends a new
     * User carrying both flags, built by buildObject with the names enableChat and enablePush.
     */
    public class OnChangeCheckedAllListener extends RowUserInfoButton.OnCheckedChanged {
        @Override
        public void onChange(boolean selected) {
            super.onChange(selected);
            user.setEnablePush(selected);
            profilePresenter.setUser(user);

            // Both flags are copied so that the request also carries the switch that did not
            // change.
            User userPush= new User();
            userPush.setEnablePush(user.isEnablePush());
            userPush.setEnableChat(user.isEnableChat());

            profilePresenter.updatePush(UIUtils.buildObject(userPush,"enableChat","enablePush"));
        }
    }

    public class OnChangeCheckedChatListener extends RowUserInfoButton.OnCheckedChanged {
        @Override
        public void onChange(boolean selected) {
            super.onChange(selected);

            user.setEnableChat(selected);
            profilePresenter.setUser(user);

            User userPush= new User();
            userPush.setEnablePush(user.isEnablePush());
            userPush.setEnableChat(user.isEnableChat());

            profilePresenter.updatePush(UIUtils.buildObject(userPush,"enableChat","enablePush"));



            // Runs after setUser, so the stored user already holds the new chat flag when the
            // subscription is refreshed.
            ChatSingleton.getInstance().updateSubscription();


        }
    }
}
