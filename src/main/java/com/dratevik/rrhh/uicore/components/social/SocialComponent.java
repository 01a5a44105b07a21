/*
 * Renders the like, comment and share bar for one content item and keeps its counters in step with
 * like toggles. Every setContent overload except the event one ends in the eight-argument form,
 * which stores the item's class, id and like count, rewires all click listeners and sets icon and
 * counter visibility. A like tap disables the button, snapshots the item into likeSent and asks
 * SocialPresenter to toggle; the presenter answers through onActionLikeSuccess or
 * onActionLikeError. Success posts a sticky refresh event, and setContent with such an event
 * updates the counts in place without rewiring listeners.
 */
package com.dratevik.rrhh.uicore.components.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SocialComponent extends LinearLayout implements ISocialView{
    private static final String TAG = "SocialComponent";

    private LinearLayout btnViewLikes;
    private LinearLayout btnViewComment;
    private LinearLayout btnLike;
    private LinearLayout btnComment;
    private LinearLayout btnShare;
    private LinearLayout layoutViewCount;
    private LinearLayout layoutActionsContainer;
    private TextView txtLikesCount;
    private TextView txtCommentsCount;
    private ImageView imageLike;
    private TextView txtLike;
    private View rootView;
    private AddingPalette addingPalette;
    private Content content;
    private Context mContext;
    private String contentId = "";
    /**
     * Class of the shown item from the last full setContent call; its simple name selects the like
     * service type and its full name goes into comment deep links.
     */
    private Class classType;
    /**
     * Like count the next toggle starts from; full setContent calls and like-update events
     * overwrite it.
     */
    private int countLike = 0;
    private String eventType;
    // The item that the like in flight was sent for. A card recycled while it is sent shows
    // another item by the time the answer comes.
    private onRefreshSocialComponentEvent likeSent;

    private ISocialPresenter socialPresenter;
    /**
     * Users who liked the item; the likes-list listener reads this field at click time, so a later
     * update changes the list it opens.
     */
    private ArrayList<User> usersLike;

    public SocialComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode()){
            mContext = context;
            addingPalette = new AddingPalette(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.component_social, this, true);
            rootView.setVisibility(GONE);

            btnViewLikes = (LinearLayout) rootView.findViewById(R.id.btn_view_likes);
            btnViewComment = (LinearLayout) rootView.findViewById(R.id.btn_view_comment);
            btnLike = (LinearLayout) rootView.findViewById(R.id.btn_like);
            btnComment = (LinearLayout) rootView.findViewById(R.id.btn_comment);
            btnShare = (LinearLayout) rootView.findViewById(R.id.btn_share);
            layoutViewCount = (LinearLayout) rootView.findViewById(R.id.layout_view_count);
            layoutActionsContainer = (LinearLayout) rootView.findViewById(R.id.layout_actions_container);
            txtLikesCount = (TextView) rootView.findViewById(R.id.txt_likes_count);
            txtCommentsCount = (TextView) rootView.findViewById(R.id.txt_comment_count);
            imageLike = (ImageView) rootView.findViewById(R.id.image_like);
            txtLike = (TextView) rootView.findViewById(R.id.txt_likes);
        }

        // The presenter is built even in edit mode, where no views exist.
        socialPresenter = new SocialPresenter(this);
    }

    /**
     * Switches to a two-button layout: share hidden, like pushed to the start and comment to the
     * end, split by a weight sum of 2, with 15dp side padding converted to pixels (30px at density
     * 2.0, truncated by the int cast).
     */
    public void showLikeAndCommentButtons() {
        int sizeInDP = 15;
        int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP,
                getResources().getDisplayMetrics());

        btnShare.setVisibility(GONE);

        btnLike.setGravity(Gravity.START);
        btnComment.setGravity(Gravity.END);
        layoutActionsContainer.setPadding(marginInDp, 0, marginInDp, 0);
        layoutActionsContainer.setWeightSum(2);
    }

    public void setContent(Class classType, String cId, Boolean viewCount, int countLikes, int commentedCount,
                           Boolean isUserLike, String linkToShare) {
        // Same as the eight-argument form with an empty event type.
        setContent(classType, cId, viewCount, countLikes, commentedCount, isUserLike, linkToShare, "");
    }

    /**
     * Keeps the item and its liker list for the likes-list link, which shows the item's title; the
     * full overload then stores content.getClass() as classType.
     */
    public void setContent(Content content) {
        if(content instanceof News) classType = News.class;
        else if(content instanceof Event) classType = Event.class;
        else if(content instanceof Post) classType = Post.class;

        this.content = content;
        this.usersLike = content.getUsersLike();

        // The id is passed as a string, and viewCount is always true here.
        setContent(content.getClass(), String.valueOf(content.getId()), true,
                content.getLikesCount(), content.getCommentCount(),
                content.isUserLiked(), content.getThelink(),"");
    }

    /**
     * Any other type changes nothing. A like count of zero hides the likes button but keeps the
     * previous liker list; the counts row and listeners are not touched.
     */
    public void setContent(onRefreshSocialComponentEvent event, ArrayList<User> usersLike) {
        // 0 = like update, 1 = comment update
        if(event.getCurrentType() == 0) {
            setIcon(event.isUserLiked(), imageLike, txtLike);
            countLike = event.getCountLike();
            if(event.getCountLike() > 0) {
                btnViewLikes.setVisibility(VISIBLE);
                txtLikesCount.setText(String.valueOf(event.getCountLike()));
                this.usersLike = usersLike;
            } else {
                btnViewLikes.setVisibility(GONE);
            }
        } else if(event.getCurrentType() == 1) {
            if(event.getCountComment() > 0) {
                btnViewComment.setVisibility(VISIBLE);
                txtCommentsCount.setText(String.valueOf(event.getCountComment()));
            } else {
                btnViewComment.setVisibility(GONE);
            }
        }
    }

    public void setContent(Class classType, String cId, Boolean viewCount, int countLikes, int commentedCount,
                           Boolean isUserLike, String linkToShare, String eventType) {
        // Stored before the early return below, so even a call with an empty id replaces the
        // previous item's data.
        this.classType = classType;
        this.contentId = cId;
        this.countLike = countLikes;
        this.eventType = eventType;

        // A null or empty share link switches to the two-button layout.
        if(linkToShare == null || linkToShare.isEmpty()) {
            showLikeAndCommentButtons();
        }

        // When UIUtils.isEmpty reports the class empty or the id is empty, the bar keeps its
        // previous visibility and listeners.
        if(UIUtils.isEmpty(classType) || this.contentId.isEmpty()) return;
        rootView.setVisibility(VISIBLE);

        btnViewComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: btnViewComment " + classType.getSimpleName() + " | " + contentId);

                String uriOpen = mContext.getPackageName() + "-comments://?contentType="+ classType.getName() +"&contentId="+ contentId +"&edit=false";
                NavigationUtils.navigateToDeepLink(mContext, uriOpen);
            }
        });

        btnLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: btnLike");
                // Stays disabled until the presenter calls back, so repeat taps don't send
                // overlapping toggles.
                btnLike.setEnabled(false);
                // Snapshot of countLike at tap time; the sixth argument is read back later through
                // getMessage. The id must parse as an int, or this throws NumberFormatException
                // before any request is sent.
                likeSent = new onRefreshSocialComponentEvent(classType, Integer.parseInt(cId), 0, null, countLike, eventType);
                // MAP_SOCIAL_TYPE turns the class's simple name into the content type the like
                // service expects.
                socialPresenter.actionLike(Constants.MAP_SOCIAL_TYPE.get(classType.getSimpleName()), cId);
            }
        });

        btnComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: btnComment " + classType.getSimpleName() + " | " + contentId);

                String uriOpen = mContext.getPackageName() + "-comments://?contentType="+ classType.getName() +"&contentId="+ contentId +"&edit=true";
                NavigationUtils.navigateToDeepLink(mContext, uriOpen);
            }
        });

        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: btnShare");
                shareTextUrl(linkToShare);
            }
        });

        setIcon(isUserLike, imageLike, txtLike);

        // With both counts zero, the counts row keeps whatever visibility it had before.
        if(countLikes > 0 || commentedCount > 0) {
            layoutViewCount.setVisibility(viewCount ? VISIBLE : GONE);
        }

        if(countLikes > 0) {
            btnViewLikes.setVisibility(VISIBLE);
            txtLikesCount.setText(String.valueOf(countLikes));

            // The likes list becomes clickable only when liker data exists; the listener reads the
            // content and usersLike fields when clicked.
            if(usersLike != null && usersLike.size() > 0) {
                btnViewLikes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title is URI-encoded so spaces or & in it don't break the query; the
                        // liker list travels along with the link.
                        NavigationUtils.navigateToDeepLink(mContext, mContext.getPackageName()+"-user-list://?title="+ Uri.encode(content.getTitle()), usersLike);
                    }
                });
            }
        } else {
            btnViewLikes.setVisibility(GONE);
        }

        if(commentedCount > 0) {
            btnViewComment.setVisibility(VISIBLE);
            txtCommentsCount.setText(String.valueOf(commentedCount));
        } else {
            btnViewComment.setVisibility(GONE);
        }
    }

    /**
     * Opens a chooser to send the link as plain text, with the app name as subject; any exception
     * is printed and dropped.
     */
    private void shareTextUrl(String url) {
        try {
            final Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getActivityContext().getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, url);
            getActivityContext().startActivity(Intent.createChooser(i, getActivityContext().getString(R.string.choose_one_app)));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the layout's selected state and recolors its direct TextView and ImageView children
     * through AddingPalette: accent when it becomes selected, secondary text color when it is
     * cleared. Nested descendants keep their colors.
     */
    private void setState(LinearLayout layout) {
        int count = layout.getChildCount();
        String colorStr;

        if(!layout.isSelected()){
            layout.setSelected(true);
            colorStr = mContext.getResources().getString(R.string.accent_color);
        }else {
            layout.setSelected(false);
            colorStr = mContext.getResources().getString(R.string.text_color_secondary);
        }

        for(int i = 0; i < count; i++){
            View v = layout.getChildAt(i);
            if(v instanceof TextView){
                addingPalette.setTextColor((TextView)v, mContext.getResources().getString(R.string.theme_dynamic), colorStr);

            }else if(v instanceof ImageView){
                addingPalette.setDrawableColor(v, mContext.getResources().getString(R.string.theme_dynamic), colorStr);
            }
        }
    }

    private void setState(boolean isUserLike) {
        String colorStr = (isUserLike)
                ? mContext.getResources().getString(R.string.accent_color)
                : mContext.getResources().getString(R.string.text_color_secondary);
    }

    /**
     * Paints the icon and label in the theme's accent color and marks the icon selected when state
     * is true, otherwise uses the secondary text color; SRC_ATOP tints only the icon's opaque
     * pixels. state is unboxed, so null throws.
     */
    private void setIcon(Boolean state, ImageView iv, TextView txt) {
        if(state) {
            iv.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            txt.setTextColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
            iv.setSelected(true);
        } else {
            txt.setTextColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()));
            iv.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
            iv.setSelected(false);
        }
    }

    /**
     * Builds the new count from the tap-time snapshot: with 4 likes at tap, a liked answer gives 5
     * and an unliked answer gives 3. Posting sticky lets subscribers registered later still
     * receive it, and the event names the item from likeSent so a recycled card isn't mistaken for
     * it. In this view, only the button's enabled state changes here.
     */
    @Override
    public void onActionLikeSuccess() {
        Log.d(TAG, "onActionLikeSuccess: ");
        btnLike.setEnabled(true);

        // Reads the response the presenter stored just before calling back.
        boolean isUserLike = socialPresenter.getContent().isUserLike();

        EventBus.getDefault().postSticky(new onRefreshSocialComponentEvent(likeSent.getClassType(), likeSent.getObjectId(),
                0, isUserLike, likeSent.getCountLike() + (isUserLike ? 1 : -1), likeSent.getMessage()));
    }

    /**
     * Failure only re-enables the button; the icon and counts keep their pre-tap state.
     */
    @Override
    public void onActionLikeError() {
        btnLike.setEnabled(true);
    }

    /**
     * Returns the constructor's context, which stays null in edit mode; the presenter hands it to
     * the like service.
     */
    @Override
    public Context getActivityContext() {
        return mContext;
    }
}
