/*
 * Lets the user compose a meeting post or edit an existing one, acting as the view half of a
 * view–presenter pair with PostPresenter. When the arguments carry a non-negative id, it shows a
 * progress bar and asks the presenter for that post, and the success callback fills the fields,
 * the tagged users and the gallery; otherwise it sets up an empty form for the current user.
 * Tagged users and picture previews come back from other screens through onActivityResult, and the
 * previews are held by the presenter. The host activity's bottom button triggers sendPost, which
 * validates, encodes images and hands a PostMeeting to the presenter, whose callbacks hide the
 * progress bar and either finish the activity or re-enable the button.
 */
package oto.meeting.ui.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import oto.meeting.R;
import oto.meeting.cardview.PostImagePreviewAdapter;
import oto.wall.data.models.ImageViewPreview;
import oto.meeting.data.models.PostMeeting;
import oto.wall.utils.Util;

public class PostFragment extends Fragment implements IPostView {
    private static final String MEETING_ID_PARAM = "id";
    private static final String TAG = PostFragment.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to read the user picker's result.
     */
    private final int REQUEST_CODE_USERS = 1980;
    /**
     * Visibility modes sent with the post; sendPost picks VIEW_TYPE_ONLY_TAGGED whenever at least
     * one user is tagged.
     */
    private final int VIEW_TYPE_ALL = 1;
    private final int VIEW_TYPE_ONLY_TAGGED = 2;
    private final int WALL_TYPE_GENERAL = 1;
    private final int WALL_TYPE_BIRTHDAY = 2;
    private final int WALL_TYPE_ANNIVERSARY = 3;
    /**
     * Used as the result code, not a request code, when finishActivity closes the screen after a
     * successful send.
     */
    private static final int REQUEST_CODE_NEW_POST = 1982;
    /**
     * Request code that onActivityResult matches to read the images returned by the picture admin
     * screen.
     */
    private static final int REQUEST_CODE_PICTURE_ADMIN = 1983;

    /**
     * Only imageDeleted touches this list; it removes bitmaps equal to the deleted preview's
     * image.
     */
    private ArrayList<Bitmap> arrayListImagesBitmap = new ArrayList<Bitmap>();
    /**
     * Rebuilt from the presenter's previews on every sendPost and passed into the PostMeeting.
     */
    private ArrayList<String> arrayListImagesBase64 = new ArrayList<String>();

    private Button btnNext;
    private ImageView ivProfileImage;
    private ImageView ivProfilePicFrame;
    /**
     * -1 when no id argument was given, meaning create mode; any value >= 0 means edit mode, which
     * fetches that post and sends the id back with the update.
     */
    private int meetingID;
    private IPostPresenter postPresenter;
    private PostMeeting postFilled;
    /**
     * Post fetched in edit mode; it stays null in create mode, which openPictureAdmin checks
     * before attaching media.
     */
    private PostMeeting postLoaded;
    private TextView txtUserName, txtTitle, txtDescription;
    private RecyclerView mRecyclerViewPost;
    private RecyclerView.Adapter mAdapter;
    private LinearLayout LayoutImagesContainer;
    private View rootView;
    private MenuItem menuItemTagPeople;
    private User user;
    private ProgressBarHandler progressBarHandler;
    /**
     * Users whose ids are sent as labels; the picker result replaces the list, and edit mode
     * rebuilds it from the loaded post.
     */
    private List<User> listUsersTagged = new ArrayList<>();
    private RelativeLayout layoutContainer, layGallery;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private int viewType = VIEW_TYPE_ALL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        postPresenter = new PostPresenter(this);
        rootView = inflater.inflate(R.layout.fragment_meeting_post, container, false);

        layoutContainer = (RelativeLayout) rootView.findViewById(R.id.container_gallery);
        ivProfileImage = rootView.findViewById(R.id.img_user_fragment_profile);
        txtUserName = (TextView) rootView.findViewById(R.id.txt_username);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_post_title);
        txtDescription = (TextView) rootView.findViewById(R.id.txt_post_description);
        mRecyclerViewPost = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_post);
        layGallery = (RelativeLayout) rootView.findViewById(R.id.layout_gallery);
        layGallery.setVisibility(View.GONE);
        // Horizontal strip of previews; the adapter reads its items from the presenter, so the
        // presenter must exist before this point.
        mRecyclerViewPost.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PostImagePreviewAdapter(this, postPresenter);
        mRecyclerViewPost.setAdapter(mAdapter);

        // newInstance always sets arguments; when it stored no id, the default -1 selects create
        // mode.
        meetingID = getArguments().getInt(MEETING_ID_PARAM, -1);

        progressBarHandler = new ProgressBarHandler(getActivity());
        // In edit mode the fields and bottom button are wired only in onMeetingSuccess;
        // onMeetingError just hides the progress bar.
        if (meetingID >= 0) {
            progressBarHandler.show();
            postPresenter.getById(meetingID);
        } else {
            initUI();
        }


        // Runs on every layout pass, so the gallery container hides and reappears as the soft
        // keyboard opens and closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                rootView.getWindowVisibleDisplayFrame(r);


                int screenHeight = rootView.getRootView().getHeight();

                // r.bottom no es el tamaño del keypad
                int keypadHeight = screenHeight - r.bottom;

                // Treats the keyboard as open when the hidden part exceeds 15% of the root height:
                // with a root of 2000 px and r.bottom at 1200, 800 > 300 hides the gallery; with
                // r.bottom at 1950, 50 stays under 300 and the gallery shows.
                if (keypadHeight > screenHeight * 0.15) {
                    layoutContainer.setVisibility(View.GONE);
                } else {
                    layoutContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onMeetingError() {
        progressBarHandler.hide();

    }

    @Override
    public void onMeetingSuccess(PostMeeting meeting) {
        progressBarHandler.hide();
        postLoaded = meeting;
        loadMeetingForEdit();

    }

    /**
     * Sends the ids of the users already tagged, so the picker can preselect them, and allows
     * multiple selection; the chosen list comes back under REQUEST_CODE_USERS.
     */
    private void tagPeople() {
        ArrayList<Integer> listUserId = new ArrayList<>();
        for (User user : listUsersTagged) {
            listUserId.add(user.getId());
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putIntegerArrayListExtra("array_user_id", listUserId);
        intent.putExtra("use_chat_id", false);
        intent.putExtra("select_multiple_users", true);
        // The scheme is the host app's package name followed by "-directory", so only an activity
        // whose intent filter accepts that scheme can answer.
        intent.setData(Uri.parse(getActivity().getIntent().getComponent().getPackageName() + "-directory://"));
        startActivityForResult(intent, REQUEST_CODE_USERS);
    }

    /**
     * Create-mode setup: shows the current user as author, takes over the activity's bottom button
     * and loads the avatar.
     */
    private void initUI() {
        this.user = postPresenter.getUser();

        if (listUsersTagged.size() > 0) {
            listUsersTagged.add((User) getArguments().getParcelable(User.class.getName()));
            txtUserName.setText(Util.getLabeledPeople(listUsersTagged, user));
        } else {
            txtUserName.setText(user.getFullName());
        }

        // Casts the host to PostActivity; the button belongs to the activity, so the fragment
        // resets its text and listener here.
        btnNext = ((PostActivity) getActivity()).btnBottom;
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.fragment_post_send_post));
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabled before sending so repeated taps cannot post twice; a failed validation
                // or onErrorSendPost enables it again.
                btnNext.setEnabled(false);
                sendPost();

            }
        });

        // The avatar goes through UIUtils.getGoogleProfileUserImage and is cropped to a circle.
        Glide.with(getActivity()).load(UIUtils.getGoogleProfileUserImage(user.getAvatar())).apply(UIUtils.getCircleOption(getActivity())).into(ivProfileImage);

    }

    /**
     * Edit-mode setup after the fetch: copies title and description, rebuilds the tagged list,
     * wires the send button and shows the gallery if there is media.
     */
    private void loadMeetingForEdit() {
        txtTitle.setText(postLoaded.getTitle());
        txtDescription.setText(postLoaded.getDescription());

        if (postLoaded.getUser().getAvatar() != null) {
            Glide.with(ivProfileImage.getContext()).load(postLoaded.getUser().getAvatar()).apply(UIUtils.getCircleOption(ivProfileImage.getContext())).into(ivProfileImage);
        }

        // When the post has labeled users, the author goes first in the tagged list, so on send
        // the author's id travels with them.
        listUsersTagged.clear();
        if (postLoaded.getRelated_users() != null && postLoaded.getRelated_users().size() > 0) {
            listUsersTagged.add(postLoaded.getUser());
        }
        if (postLoaded.getRelated_users() != null) {
            for (User itemUser : postLoaded.getRelated_users()) {
                listUsersTagged.add(itemUser);
            }
        }

        // The label is built from the related users and the author directly, not from
        // listUsersTagged.
        String labeledPeople = Util.getLabeledPeople(postLoaded.getRelated_users(), postLoaded.getUser());
        txtUserName.setText(labeledPeople);

        btnNext = ((PostActivity) getActivity()).btnBottom;
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.fragment_post_send_post));
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                btnNext.setEnabled(false);
                sendPost();

            }
        });
        // Passes false, so initGallery adds no cover item and shows only the post's own media.
        if (postLoaded.getMedia() != null && postLoaded.getMedia().size() > 0) {
            initGallery(postLoaded, false);
        }
    }

    /**
     * Binds the post's media list to the pager and shows the gallery layout; it changes that list
     * when firstTime is true.
     */
    public void initGallery(PostMeeting postDetail, Boolean firstTime) {
        viewPager = rootView.findViewById(R.id.pager);
        pageIndicator = rootView.findViewById(R.id.circle_page_indicator);

        layGallery.setVisibility(View.VISIBLE);

        // With firstTime true and an empty media list, a Media built from getImage() is inserted
        // at index 0, leaving one page; a list with items is left as is.
        if (firstTime) {
            Media firstItem = new Media("image", postDetail.getImage());
            if (postDetail.getMedia().size() < 1) {
                postDetail.getMedia().add(0, firstItem);
            }
        }

        CollapsingToolbarGalleryPagerAdapter adapter =
                new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), postDetail.getMedia());

        viewPager.setAdapter(adapter);

        SettingsManager settingsManager = new SettingsManager();
        Palette appPalette = settingsManager.getAppSettings().getDynamicTheme();
        settingsManager.getAppSettings().getStaticTheme();

        // A single page gets no indicator; from two pages on it is bound and coloured from the
        // dynamic palette, and Color.parseColor throws on a malformed colour string.
        if (postDetail.getMedia().size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);

            pageIndicator.setFillColor(Color.parseColor(appPalette.getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(appPalette.getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(appPalette.getTextSecondary()));
        }
    }


    private void configMenuItems() {
        showMenuItem(menuItemTagPeople);
    }

    /**
     * menuItemTagPeople is assigned only in onCreateOptionsMenu, so these helpers check the item
     * before changing its visibility.
     */
    private void showMenuItem(MenuItem menuItem) {
        if (!UIUtils.isEmpty(menuItem))
            menuItem.setVisible(true);
    }

    private void hideMenuItem(MenuItem menuItem) {
        if (!UIUtils.isEmpty(menuItem))
            menuItem.setVisible(false);
    }


    /**
     * An empty contentID leaves the id out, so the fragment opens in create mode; "42" opens post
     * 42 for editing, and a non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    public static PostFragment newInstance(String contentID) {

        Bundle args = new Bundle();
        if (!UIUtils.isEmpty(contentID)) {
            args.putInt(MEETING_ID_PARAM, Integer.parseInt(contentID));
        }

        PostFragment fragment = new PostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Title and description must both hold text after trimming; a description of only spaces
     * fails.
     */
    private Boolean validateFields() {
        Boolean isOK = true;

        if (txtTitle.getText().toString().trim().isEmpty()) {
            isOK = false;
        }

        if (txtDescription.getText().toString().trim().isEmpty()) {
            isOK = false;
        }
        return isOK;
    }

    /**
     * Builds the request from the form: tagged ids as strings, trimmed text, and every preview the
     * presenter holds encoded as a JPEG data URI.
     */
    private void sendPost() {

        if (validateFields()) {
            ArrayList<String> arrayListUserLabeled = new ArrayList<>();
            for (User user : listUsersTagged) {
                arrayListUserLabeled.add(String.valueOf(user.getId()));
            }
            String title = txtTitle.getText().toString().trim();
            String content = txtDescription.getText().toString().trim();

            // Cleared first so that a retry after a failed send does not add the same images
            // again.
            arrayListImagesBase64.clear();
            for (ImageViewPreview img : postPresenter.getImageViewSelected()) {
                arrayListImagesBase64.add("data:image/jpeg;base64," + UIUtils.encodeTobase64(img.getImage(), Bitmap.CompressFormat.JPEG));

            }

            // Visibility is restricted to tagged users whenever the list is non-empty. In edit
            // mode the author is added only alongside labeled users, so a post without them is
            // sent as VIEW_TYPE_ALL.
            viewType = listUsersTagged.size() > 0 ? VIEW_TYPE_ONLY_TAGGED : VIEW_TYPE_ALL;

            // The author is read from the presenter again, which also covers edit mode, where
            // initUI, the only method that sets the user field, does not run.
            postFilled = new PostMeeting(postPresenter.getUser(), title, content, arrayListImagesBase64, arrayListUserLabeled, viewType, 123456);
            // An edit carries the post's id, so the server updates it instead of adding another.
            if (meetingID >= 0) postFilled.setId(String.valueOf(meetingID));
            progressBarHandler.show();
            postPresenter.sendPost(postFilled);

        } else {
            btnNext.setEnabled(true);
            Toast.makeText(this.getActivityContext(), "Debe completar todos los campos", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Context getActivityContext() {
        return this.getActivity();
    }

    @Override
    public void onSendPostComplete() {
        progressBarHandler.hide();
        Toast.makeText(getActivity(), "¡Post enviado con éxito!", Toast.LENGTH_LONG).show();
        finishActivity();
    }

    @Override
    public void onErrorSendPost() {
        // Re-enables the button disabled on click, so the user can retry without losing the form.
        progressBarHandler.hide();
        btnNext.setEnabled(true);
        Toast.makeText(getActivity(), "Error al enviar el post, intenta mas tarde.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void imageDeleted(ImageViewPreview imageViewPreview) {
        ArrayList<Bitmap> listAux = new ArrayList<Bitmap>();
        for (Bitmap image : arrayListImagesBitmap) {
            listAux.add(image);
        }

        for (Bitmap image : listAux) {
            if (imageViewPreview.getImage().equals(image)) {
                arrayListImagesBitmap.remove(image);
            }
        }

    }

    private void finishActivity() {
        // Callers can recognise a completed post by this result code; the home button finishes
        // without setting any result.
        getActivity().setResult(REQUEST_CODE_NEW_POST);
        getActivity().finish();
    }

    /**
     * In create mode the id is -1, so the URI ends in "id=-1"; the loaded media is attached only
     * when it is an ArrayList, the type putParcelableArrayListExtra needs.
     */
    private void openPictureAdmin(int id) {
        progressBarHandler.hide();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getActivity().getIntent().getComponent().getPackageName() + "-picture-admin://id=" + id));
        if (postLoaded != null && postLoaded.getMedia() != null && postLoaded.getMedia() instanceof ArrayList<?>) {
            intent.putParcelableArrayListExtra("intent_object", postLoaded.getMedia());
        }

        startActivityForResult(intent, REQUEST_CODE_PICTURE_ADMIN);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results without data, are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_USERS) {
                // The picker's list replaces the tagged users.
                listUsersTagged = data.getParcelableArrayListExtra("users");
                // The label names the current user as author, whatever post was loaded.
                txtUserName.setText(Util.getLabeledPeople(listUsersTagged, postPresenter.getUser()));
            } else if (requestCode == REQUEST_CODE_PICTURE_ADMIN) {
                // The picture admin hands back its previews as JPEG base64 strings.
                List<ImageViewPreview> images = new ArrayList<>();
                for (String image : data.getStringArrayListExtra("images")) {
                    images.add(new ImageViewPreview(0, UIUtils.decodeBase64(image)));
                }
                // Replaces the presenter's previews, so images from earlier picks are dropped, and
                // redraws the strip.
                postPresenter.setContent(images);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_post, menu);

        menuItemTagPeople = menu.findItem(R.id.btn_tag_people);

        // centralizo el color del item según el tema.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                // Mutated so the tint does not change other uses of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Runs after inflation, when the tag item exists and can be made visible.
        configMenuItems();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().finish();
        } else if (itemId == R.id.btn_tag_people) {
            tagPeople();
        } else if (itemId == R.id.btn_take_photo) {
            // Passes the meeting id, which is -1 in create mode.
            openPictureAdmin(meetingID);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
