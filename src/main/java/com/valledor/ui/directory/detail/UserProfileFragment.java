/*
 * Shows a user's profile: the name, the points, the area and position, a blurred avatar
 * background, contact rows and an action button that depends on the profile type. onCreateView
 * reads the arguments. Given an id, it asks the presenter for the user and waits for
 * showItemDetail. Otherwise it renders the passed User at once. Both paths end in initUI, which
 * binds the views and fills them. The favorite state is shared with the host's btnFavorite: initUI
 * seeds that button, and onDestroy posts OnRefreshFavorite if the state was toggled. The host must
 * be UserProfileActivity.
 */
package com.valledor.ui.directory.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valledor.R;
import com.valledor.managers.SettingsManager;
import com.dratevik.rrhh.uicore.components.buttons.RowUserInfoButton;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnRefreshFavorite;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.Constants;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;

public class UserProfileFragment extends Fragment implements IUserProfileView {

    /**
     * Key for the User argument. ARG_ID and ARG_TYPE are public because the activity also uses
     * them as URI query parameter names.
     */
    private static String ARG_USER = "user_args";
    public static String ARG_ID = "id";
    public static String ARG_TYPE = "profile_type";
    private IUserProfilePresenter profilePresenter;
    private View rootView;
    @Nullable
    @BindView(R.id.txt_fragment_user_profile)
    TextView txt;

    @BindView(R.id.img_user_bg_user_profile)
    @Nullable
    ImageView userImgBg;
    @BindView(R.id.layout_over_img)
    RelativeLayout layoutBgImg;
    @BindView(R.id.btn_bottom_profile)
    Button btnBottom;

    @BindView(R.id.txt_area_position_fragment_user_profile)
    TextView userAreaPosition;
    @Nullable
    @BindView(R.id.txt_label_fragment_user_profile)
    TextView label;
    @BindView(R.id.txt_company_fragment_user_profile)
    TextView userCompanyName;
    @Nullable
    @BindView(R.id.txt_points_user_profile)
    TextView userPoints;
    @Nullable
    @BindView(R.id.img_user_user_profile)
    ImageView userImg;
    @Nullable
    @BindView(R.id.txt_name_user_profile)
    TextView userName;
    @Nullable
    @BindView(R.id.layout_container)
    LinearLayout container;


    private User user;
    private Bundle instanceState;
    /**
     * Holds the number from the last phone row tapped, so the permission callback can dial it.
     */
    private String numberCall = "";
    /**
     * Non-null only when the fragment was built by the id factory; it selects the fetch path in
     * onCreateView.
     */
    private String id;
    /**
     * One of the ProfileType constants; it defaults to 0, which is GIVE_STAR.
     */
    private int type = 0;

    /**
     * Source-only IntDef that lets lint check the type passed to the factories; ints parsed from a
     * URI in the activity are not limited by it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GIVE_STAR, BIRTHDAY, ANNIVERSARY})
    private @interface ProfileType {
    }

    public static final int GIVE_STAR = 0;
    public static final int BIRTHDAY = 1;
    public static final int ANNIVERSARY = 2;



    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    public int getProfileType(){
        return type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        instanceState = savedInstanceState;
        // Both factories set the arguments. The user factory leaves id null, and the id factory
        // leaves user null until showItemDetail supplies it.
        user = getArguments().getParcelable(ARG_USER);
        id = getArguments().getString(ARG_ID);
        type = getArguments().getInt(ARG_TYPE);
        profilePresenter = new UserProfilePresenter(this);
        // Without an id, the passed User is rendered now; otherwise rendering waits for the
        // presenter's callback.
        if(id == null){
            initUI();
        }else{
            profilePresenter.getById(id);
        }
        return rootView;
    }

    public static UserProfileFragment newInstance(User user, @ProfileType int type) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        args.putInt(ARG_TYPE, type);
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static UserProfileFragment newInstance(String id, @ProfileType int type) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putInt(ARG_TYPE, type);
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showItemDetail(User item) {
        // The presenter calls this after a fetch; the fetched user replaces any previous one
        // before rendering.
        user = item;
        initUI();
    };

    private void initUI() {
        // Views are bound here rather than in onCreateView, so on the id path they stay unbound
        // until the user arrives.
        ButterKnife.bind(this, rootView);

        ((UserProfileActivity)getActivity()).toolbarTitle.setText(user.getFullName());

        userName.setText(user.getFullName());
        // Points show only when positive. For example, 120 becomes "120 pts.", while 0 leaves the
        // text as laid out.
        if(user.getPoints() > 0){
            userPoints.setText(user.getPoints() + " pts.");
        }

        Drawable background = layoutBgImg.getBackground();
        // Alpha 190 out of 255 makes the overlay partly transparent over the blurred image.
        // SRC_ATOP then tints it with the accent color, keeping its shape. parseColor throws if
        // the settings hold a malformed color.
        background.setAlpha(190);

        SettingsManager settingsManager = new SettingsManager();
        background.setColorFilter(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
        final RequestManager requestManager = Glide.with(getActivity());
        RequestOptions options = new RequestOptions();
        // Center-crop first, then blur, so the blurred image fills the header area.
        options.transform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation(100)));
        options.placeholder(R.drawable.ic_default_img_large);
        // The avatar is loaded twice. First it is blurred into the background. If that succeeds,
        // onResourceReady loads the same URL as a circle into userImg and makes it tappable. If
        // the load fails, userImg is left alone. Returning false from either callback lets Glide
        // continue its normal handling.
        requestManager.load(UIUtils.getGoogleProfileUserImage(user.getAvatar())).apply(options).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // userImg is looked up again from rootView before loading the circular avatar into
                // it.
                userImg = (ImageView) rootView.findViewById(R.id.img_user_user_profile);
                        requestManager.load(UIUtils.getGoogleProfileUserImage(user.getAvatar()))
                                .apply(UIUtils.getCircleOption(getActivity())).into(userImg);
                userImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the zoom deep link, built from the package name plus "-zoom", with
                        // the avatar as the url parameter.
                        NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-zoom://?url=" + user.getAvatar());
                    }
                });
                return false;
            }
        }).into(userImgBg);

        // A null position or area leaves the matching text untouched.
        if(user.getPosition()!=null){
            userAreaPosition.setText(user.getPosition().getName());
        }

        if(user.getArea()!=null){
            userCompanyName.setText(user.getArea().getName());
        }

        // Contact rows are added only for non-empty values, appended in this order: email,
        // cellphone, telephone, chat.
        if(user.getEmail()!=null && !user.getEmail().isEmpty()){
            RowUserInfoButton email = getItemButton(user.getEmail(), R.drawable.vector_ic_profile_email);
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_SEND with the message/rfc822 type, shown through a chooser, so the
                    // user picks the mail app.
                    Intent intent=new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{user.getEmail()});
                    intent.setType("message/rfc822");
                    startActivity(Intent.createChooser(intent, "Enviar Email"));
                }
            });
            container.addView(email);
        }

        if(user.getCellphone()!=null && !user.getCellphone().isEmpty()){
            RowUserInfoButton cellphone = getItemButton(user.getCellphone(), R.drawable.vector_ic_profile_celphone);
            cellphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // numberCall is stored before dialling so onRequestPermissionsResult can use
                    // the same number after a grant.
                    numberCall = user.getCellphone();
                    UIUtils.makeCall(getActivity(), numberCall);
                }
            });
            container.addView(cellphone);
        }

        if(user.getTelephone()!=null && !user.getTelephone().isEmpty()){
            String telephone_s = user.getTelephone();
            // The extension is appended to the label only; for example, "123" with "45" shows "123
            // / 45", but a tap dials getTelephone alone.
            if(user.getIntern()!=null && !user.getIntern().isEmpty()){
                telephone_s += " / " + user.getIntern();
            }
            RowUserInfoButton telephone = getItemButton(telephone_s, R.drawable.vector_ic_profile_phone);
            telephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    numberCall = user.getTelephone();
                    UIUtils.makeCall(getActivity(), numberCall);
                }
            });
            container.addView(telephone);
        }

        if(user.getChatId()!=null && !user.getChatId().isEmpty()){
            RowUserInfoButton chat = getItemButton("Iniciar Chat", R.drawable.vector_ic_profile_notificationchat);
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat link takes the package name from the activity's launch intent
                    // component, while the other links use getPackageName.
                    String uriOpen = getActivity().getIntent().getComponent().getPackageName() + "-chat://?idChatUser=" + user.getChatId();
                    NavigationUtils.navigateToDeepLink(getActivity(), uriOpen);
                }
            });
            container.addView(chat);
        }

        //Bottom button text and action depend on the profile type
        String btnBottomText = "";
        // GIVE_STAR uses title_give_star, and BIRTHDAY or ANNIVERSARY uses btn_greet. Any other
        // value sets empty text and leaves visibility as laid out.
        if(getProfileType() == GIVE_STAR){
            btnBottomText = getString(R.string.title_give_star);
            btnBottom.setVisibility(View.VISIBLE);
        }else if(getProfileType() == BIRTHDAY || getProfileType() == ANNIVERSARY){
            btnBottomText = getString(R.string.btn_greet);
            btnBottom.setVisibility(View.VISIBLE);
        }
        btnBottom.setText(btnBottomText);
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each type opens a deep link carrying the user: give-star, or a post with
                // wall_type=2 for BIRTHDAY and wall_type=3 for ANNIVERSARY; other values do
                // nothing.
                if(getProfileType() == GIVE_STAR){
                    NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-give-star://",
                    user);
                }else if(getProfileType() == BIRTHDAY){
                    NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-post://?wall_type=2",
                            user);
                }else if(getProfileType() == ANNIVERSARY){
                    NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-post://?wall_type=3",
                            user);
                }
            }
        });

        ((UserProfileActivity)getActivity()).btnFavorite.setContent(Constants.MAP_SOCIAL_TYPE.get(User.class.getSimpleName()),
                user.getId(), user.isUserFavorite());

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_DIRECTORY_DETAIL);
    }

    private RowUserInfoButton getItemButton(String title, int ico){
        // The row is built in code with no attribute set, then given its text and icon.
        RowUserInfoButton item = new RowUserInfoButton(getContext(), null);
        item.setText(title);
        item.setImg(ico);
        return item;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 2 is handled; a grant dials the number stored by the last phone
            // tap.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIUtils.makeCall(getActivity(), numberCall);
                }
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the favorite button no longer matches the user's flag, the flag is flipped and a
        // sticky OnRefreshFavorite is posted. For example, a user opened as favorite with the
        // button now off becomes non-favorite, and listeners refresh. An unchanged state posts
        // nothing.
        if(user!=null && user.isUserFavorite() !=
                ((UserProfileActivity)getActivity()).btnFavorite.getFavorite()){
            user.setUserFavorite(!user.isUserFavorite());
            EventBus.getDefault().postSticky(new OnRefreshFavorite(user));
        }
    }
}
