/*
 * Shows one wall post: the author and tagged people, title, text, date, a media gallery and the
 * like/comment component, and lets the post's author delete it. The fragment is built from either
 * a Post or an id, and in both cases it asks WallDetailPresenter to fetch the post from the
 * server. The presenter then calls onSendSuccess, which takes the loaded post from the presenter
 * and binds every view. Deleting goes through a confirmation dialog whose answer arrives in
 * onActivityResult, then through the presenter to onRemoveSuccess or onRemoveError.
 */
package oto.wall.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectRemoved;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.wall.R;
import oto.wall.utils.Util;

public class WallDetailFragment extends Fragment implements IWallDetailView {

    /**
     * Bundle key for the id variant; the Post variant stores its object under "post".
     */
    private static String ARG_ID = "arg_id";

    private ProgressBarHandler progressBarHandler;

    private RelativeLayout layGallery;
    private ImageView ivProfileImage;
    private TextView txtTitle,txtDetail, txtUserName, txtDate;
    private Post postDetail;
    private SocialComponent socialComponent;
    private String id;
    private boolean isInitGallery = false;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private View rootView;
    /**
     * Request code under which the confirmation dialog targets this fragment; onActivityResult
     * acts only on this code.
     */
    private static final int RESULT_CODE_DIALOG = 8881;
    private IWallDetailPresenter iWallDetailPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_post_detail, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);


        progressBarHandler = new ProgressBarHandler(getActivity());

        id = getArguments().getString(ARG_ID);

        postDetail = getArguments().getParcelable("post");

        iWallDetailPresenter = new WallDetailPresenter(this);

        // With no id, the fragment was given a Post, which is marked read and refetched by its id,
        // and the views are looked up now and again in onSendSuccess. With an id, a spinner shows
        // until onSendSuccess or onSendError hides it.
        if (id==null) {
            iWallDetailPresenter.setRead("wall", postDetail);
            iWallDetailPresenter.getPostData(postDetail);
            initUI(savedInstanceState==null);
        } else {
            progressBarHandler.show();
            iWallDetailPresenter.getById(id);
        }

        return rootView;
    }

    /**
     * Both factories store their input in the arguments bundle, so it is kept when the fragment is
     * re-created. onCreateView reads one of the two keys.
     */
    public static WallDetailFragment newInstance(Post item){
        Bundle args = new Bundle();
        args.putParcelable("post", item);
        WallDetailFragment fragment = new WallDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WallDetailFragment newInstance(String id){
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        WallDetailFragment fragment = new WallDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the views that onSendSuccess binds and hides the progress bar, so it must run
     * before any of those fields is used.
     */
    private void initUI(Boolean firstTime){
        txtTitle = (TextView)rootView.findViewById(R.id.txt_title_fragment_post_detail);
        txtDetail = (TextView)rootView.findViewById(R.id.txt_detail_fragment_post_detail);
        txtUserName = (TextView)rootView.findViewById(R.id.txt_name_fragment_post_detail);
        txtDate = (TextView)rootView.findViewById(R.id.txt_date_fragment_post_detail);
        ivProfileImage = (ImageView)rootView.findViewById(R.id.img_user_fragment_post_detail);
        socialComponent = (SocialComponent)rootView.findViewById(R.id.component_social);
        layGallery = (RelativeLayout) rootView.findViewById(R.id.layout_gallery);
        socialComponent.showLikeAndCommentButtons();
        progressBarHandler.hide();
    }

    public void initGallery(Post postDetail, Boolean firstTime) {
        layGallery.setVisibility(View.VISIBLE);

        // On a first build, a post with no media gets its main image as the only gallery item, so
        // an empty media list becomes one image entry. onSendSuccess passes false, so there the
        // media list is used as loaded.
        if (firstTime) {
            Media firstItem = new Media("image", postDetail.getImage());
            if (postDetail.getMedia().size() < 1)
                postDetail.getMedia().add(0, firstItem);
        }

        CollapsingToolbarGalleryPagerAdapter adapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), postDetail.getMedia());
        viewPager.setAdapter(adapter);

        SettingsManager settingsManager = new SettingsManager();

        Palette appPalette = settingsManager.getAppSettings().getDynamicTheme();

        settingsManager.getAppSettings().getStaticTheme();

        // Dots appear only for two or more items, so three media give three dots. Colors come from
        // the dynamic palette, and Color.parseColor throws IllegalArgumentException if a palette
        // string is not a valid color.
        if (postDetail.getMedia().size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);

            pageIndicator.setFillColor(Color.parseColor(appPalette.getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(appPalette.getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(appPalette.getTextSecondary()));
        }

    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onSendSuccess() {
        // Any exception while binding, such as a post without a user, is printed, and the views
        // after that point stay unbound.
        try {
            // The options menu is turned on only once a post is loaded, so onCreateOptionsMenu can
            // compare its author with the current user.
            setHasOptionsMenu(true);

            // The loaded post comes from the presenter, not from the arguments, and replaces any
            // Post passed in.
            postDetail = iWallDetailPresenter.getContent();
            iWallDetailPresenter.setRead("wall", postDetail);
            initUI(true);

            UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_WALL_DETAIL, postDetail.getUser().getFullName());

            if (postDetail.getUser().getAvatar()!=null)
                Glide.with(ivProfileImage.getContext())
                        .load(postDetail.getUser().getAvatar())
                        .apply(UIUtils.getCircleOption(ivProfileImage.getContext()))
                        .into(ivProfileImage);

            String labeledPeople = Util.getLabeledPeople(postDetail.getRelated_users(), postDetail.getUser());

            txtUserName.setText(labeledPeople);
            txtTitle.setText(postDetail.getTitle() != null? postDetail.getTitle():"");
            txtDetail.setText(postDetail.getContent() != null? postDetail.getContent():"");
            txtDate.setText(UIUtils.getFormattedDate(postDetail.getDatepublish(), "d 'de' MMMM 'de' yyyy"));
            socialComponent.setContent(postDetail);

            // The gallery is set up only when the post has media; otherwise layGallery keeps
            // whatever visibility the layout gave it.
            if (postDetail.getMedia()!=null && postDetail.getMedia().size()>0) {
                initGallery(postDetail, false);
            }

            if (postDetail.getRelated_users().size() > 0)
                txtUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtils.navigateToDeepLink(txtUserName.getContext(), txtUserName.getContext().getPackageName()+"-user-list://?title="+Uri.encode(postDetail.getTitle()), postDetail.getRelated_users());
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSendError() {
        // Hides the spinner started in the id case before showing the fixed error message.
        progressBarHandler.hide();
        Toast.makeText(getActivity(), "Hubo un error al cargar el detalle del post.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRemoveSuccess() {
        // The event is posted sticky so a subscriber that registers after this screen closes still
        // receives it; the activity is then finished.
        EventBus.getDefault().postSticky(new OnObjectRemoved());
        getActivity().finish();
    }

    @Override
    public void onRemoveError() {
        showAlertOneButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment stays registered from onStart to onStop. Because the subscriber below is
        // sticky, the last refresh event is delivered again on each registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        // A sticky event can arrive before the post is loaded or the views are looked up, so it is
        // ignored until both exist.
        if (socialComponent == null || postDetail == null) return;

        // The stored like list is updated from the event's liked flag before the component is
        // redrawn.
        socialComponent.setContent(event, UIUtils.updateUsersLike(postDetail.getUsersLike(), event.isUserLiked()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wall_detail, menu);

        if (postDetail!=null){
            MenuItem menuRemoveItem = menu.findItem(R.id.btn_remove);

            // Only the author of the post may remove it
            if (postDetail.getUser().getId() == new UserManager().getUser().getId()) {
                menuRemoveItem.setVisible(true);
                // Icons are tinted with the accent color only in the author's branch; for other
                // users the remove item is hidden and icons keep their color.
                for (int i = 0; i < menu.size(); i++) {
                    Drawable icon = menu.getItem(i).getIcon();
                    if (icon!=null) {
                        // mutate gives this icon its own drawable state, so the tint does not
                        // carry over to other uses of the same resource drawable.
                        icon.mutate();
                        icon.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            } else
                menuRemoveItem.setVisible(false);

        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        int id = item.getItemId();

        // Home finishes the activity and consumes the event. Remove only opens the confirmation
        // and leaves result false, so super still receives it.
        if (id == android.R.id.home) {
            getActivity().finish();
            result = true;
        }

        if (id == R.id.btn_remove) showAlertTwoButtons("Eliminar Post", "¿Seguro que desea eliminar el Post?");

        return result || super.onOptionsItemSelected(item);
    }

    private void showAlertTwoButtons(String title, String message){
        TwoButtonAlertDialogFragment removeAlert = new TwoButtonAlertDialogFragment();
        removeAlert = TwoButtonAlertDialogFragment.newInstance(title, message);
        // The dialog gets this fragment as its target with RESULT_CODE_DIALOG, which is how its
        // answer reaches onActivityResult.
        removeAlert.setTargetFragment(this, RESULT_CODE_DIALOG);
        removeAlert.show(getActivity().getSupportFragmentManager(), "");
    }

    private void showAlertOneButton(){
        OneButtonAlertDialogFragment removeErrorAlert = OneButtonAlertDialogFragment.newInstance("Error", "Error al borrar el Post, por favor intente luego.");
        removeErrorAlert.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                // Only a positive answer deletes, using the id of the post currently shown; any
                // other result leaves the post in place.
                if (resultCode == Activity.RESULT_OK) iWallDetailPresenter.removePost(postDetail.getId());
                break;
        }
    }

}
