/*
 * Shows one meeting post: author avatar and tagged names, title, text, date, social likes and
 * comments, and a media gallery, with a delete action only for the post's author. It is created
 * either with a parcelled PostMeeting or with an id, and in both cases it asks
 * MeetingDetailPresenter for data. Results come back through the IMeetingDetailView callbacks,
 * where onSendSuccess reads the loaded post from the presenter and binds the views. Deletion goes
 * from the menu through a confirmation dialog whose answer returns in onActivityResult, then
 * through the presenter to onRemoveSuccess or onRemoveError. While started, it receives sticky
 * social refresh events from EventBus.
 */
package oto.meeting.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.meeting.R;
import oto.meeting.data.models.PostMeeting;
import oto.wall.utils.Util;

public class MeetingDetailFragment extends Fragment implements IMeetingDetailView {

    private static final String TAG = "MeetingDetailFragment";
    private static final int REQUEST_TAKE_PHOTO = 123;
    private static final int RESULT_CODE_DIALOG = 8881;
    private static String ARG_ID = "arg_id";
    private final int REQUEST_CAMERA = 0;
    private final int SELECT_FILE = 1;
    /**
     * Comes from the arguments in post mode and is replaced by the presenter's content in
     * onSendSuccess; in id mode it stays null until that load succeeds, which the event and menu
     * code check for.
     */
    private PostMeeting postDetail;
    private View rootView;
    private String userChoosenTask;
    private ArrayList<Bitmap> arrayListImagesBitmap = new ArrayList<>();
    private ArrayList<String> arrayListImagesBase64 = new ArrayList<>();
    private String meetingId;
    private ImageView ivProfileImage;
    private TextView txtUserName;
    private TextView txtTitle;
    private TextView txtDetail;
    private TextView txtDate;
    private SocialComponent socialComponent;
    private IMeetingDetailPresenter iMeetingDetailPresenter;
    private RelativeLayout layGallery;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private boolean isInitGallery = false;
    private ProgressBarHandler progressBarHandler;

    public MeetingDetailFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_post_detail, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);
        progressBarHandler = new ProgressBarHandler(getActivity());

        // Each newInstance factory sets only one of the two argument keys, so a null meetingId
        // means a post was passed in.
        meetingId = getArguments().getString(ARG_ID);
        postDetail = getArguments().getParcelable("post");

        iMeetingDetailPresenter = new MeetingDetailPresenter(this);
        // Post mode marks the post read on the "wall" and asks the presenter for its data; id mode
        // shows the spinner and fetches by id, and initUI or onSendError hides the spinner again.
        if (meetingId == null) {
            iMeetingDetailPresenter.setRead("wall", postDetail);
            iMeetingDetailPresenter.getPostData(postDetail);
            initUI(savedInstanceState == null);
        } else {
            progressBarHandler.show();
            iMeetingDetailPresenter.getById(meetingId);
        }

        return rootView;
    }

    /**
     * Factory for post mode; the post is parcelled under "post" in the fragment arguments, which
     * are kept when the fragment is re-created.
     */
    public static MeetingDetailFragment newInstance(PostMeeting item) {
        Bundle args = new Bundle();
        args.putParcelable("post", item);

        MeetingDetailFragment fragment = new MeetingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for id mode, as used for deep links; the fragment then loads the post itself.
     */
    public static MeetingDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);

        MeetingDetailFragment fragment = new MeetingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the view fields that onSendSuccess writes to, so it must run before that binding, and
     * hides the progress bar.
     */
    private void initUI(Boolean firstTime) {
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title_fragment_post_detail);
        txtDetail = (TextView) rootView.findViewById(R.id.txt_detail_fragment_post_detail);
        txtUserName = (TextView) rootView.findViewById(R.id.txt_name_fragment_post_detail);
        txtDate = (TextView) rootView.findViewById(R.id.txt_date_fragment_post_detail);
        ivProfileImage = (ImageView) rootView.findViewById(R.id.img_user_fragment_post_detail);
        socialComponent = (SocialComponent) rootView.findViewById(R.id.component_social);
        layGallery = (RelativeLayout) rootView.findViewById(R.id.layout_gallery);
        socialComponent.showLikeAndCommentButtons();
        progressBarHandler.hide();
    }

    /**
     * Shows the gallery pager over the post's media list. With firstTime true and an empty media
     * list, the post's main image is inserted as the only item, so a post with no media still
     * shows its cover; onSendSuccess passes false. The dot indicator is wired and coloured from
     * the app palette only for two or more items, so a single image shows no dots.
     */
    public void initGallery(PostMeeting postDetail, Boolean firstTime) {
        layGallery.setVisibility(View.VISIBLE);

        if (firstTime) {
            Media firstItem = new Media("image", postDetail.getImage());
            if(postDetail.getMedia().size()<1)
                postDetail.getMedia().add(0, firstItem);
        }

        CollapsingToolbarGalleryPagerAdapter adapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), postDetail.getMedia());
        viewPager.setAdapter(adapter);

        SettingsManager settingsManager = new SettingsManager();
        Palette appPalette = settingsManager.getAppSettings().getDynamicTheme();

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
        try {
            setHasOptionsMenu(true);
            postDetail = iMeetingDetailPresenter.getContent();

            iMeetingDetailPresenter.setRead("wall", postDetail);
            // initUI has to come before the text calls below, because it fills the TextView and
            // image fields they use.
            initUI(true);

            UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_WALL_DETAIL, postDetail.getUser().getFirstName() + " " + postDetail.getUser().getLastName());

            if (postDetail.getUser().getAvatar() != null) {
                Glide.with(ivProfileImage.getContext()).load(postDetail.getUser().getAvatar()).apply(UIUtils.getCircleOption(ivProfileImage.getContext())).into(ivProfileImage);
            }

            String labeledPeople = Util.getLabeledPeople(postDetail.getRelated_users(), postDetail.getUser());

            txtUserName.setText(labeledPeople);

            txtTitle.setText((postDetail.getTitle() != null) ? postDetail.getTitle() : "" );
            txtDetail.setText((postDetail.getContent() != null) ? postDetail.getContent() : "");
            // The quoted de parts are literal text placed between the day, the full month name and
            // the year.
            txtDate.setText(UIUtils.getFormattedDate(postDetail.getDatepublish(), "d 'de' MMMM 'de' yyyy"));
            socialComponent.setContent(postDetail);

            if (postDetail.getMedia() != null && postDetail.getMedia().size() > 0) {
                initGallery(postDetail, false);
            }

            // The names are clickable only when the post has tagged users; a click opens the app's
            // user-list deep link with the URL-encoded title and passes along the related users.
            if (postDetail.getRelated_users() != null && postDetail.getRelated_users().size() > 0) {
                txtUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.navigateToDeepLink(txtUserName.getContext(), txtUserName.getContext().getPackageName() + "-user-list://?title=" + Uri.encode(postDetail.getTitle()), postDetail.getRelated_users());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendError() {
        progressBarHandler.hide();
        Toast.makeText(getActivity(), "Hubo un error al cargar el detalle del post.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRemoveSuccess() {
        // Posted sticky so that a subscriber that registers after this post still receives it; the
        // activity is then closed.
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
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        if (socialComponent == null || postDetail == null) {
            return;
        }
        socialComponent.setContent(event, UIUtils.updateUsersLike(this.postDetail.getUsersLike(), event.isUserLiked()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_meeting_detail, menu);

        if (postDetail != null) {
            MenuItem itemRemove = menu.findItem(R.id.btn_remove);
            if (postDetail.getUser().getId() == new UserManager().getUser().getId() ) {
                itemRemove.setVisible(true);
            } else {
                itemRemove.setVisible(false);
            }

            for (int i = 0; i < menu.size(); i++){
                Drawable drawable = menu.getItem(i).getIcon();
                if(drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                }

            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            getActivity().finish();
            retValue = true;
        } else {
            if (itemId == R.id.btn_remove) {
                showAlertTwoButtons("Eliminar Post", "¿Seguro que desea eliminar el Post?");
            } else if (itemId == R.id.btn_pic_admin) {
                NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-meeting://?id=" + postDetail.getId());
            }

            retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    /**
     * The dialog targets this fragment with RESULT_CODE_DIALOG, so its answer is routed to
     * onActivityResult below.
     */
    private void showAlertTwoButtons(String title, String msg) {
        DialogFragment dialogFragment = new TwoButtonAlertDialogFragment();
        dialogFragment = TwoButtonAlertDialogFragment.newInstance(title, msg);
        dialogFragment.setTargetFragment(this, RESULT_CODE_DIALOG);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    private void showAlertOneButton() {
        DialogFragment dialogFragment = OneButtonAlertDialogFragment.newInstance("Error", "Error al borrar el Post, por favor intente luego.");
        dialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                if (resultCode == Activity.RESULT_OK) {
                    iMeetingDetailPresenter.removePost(postDetail.getId());
                }
                break;
            default:
                break;
        }
    }

}
