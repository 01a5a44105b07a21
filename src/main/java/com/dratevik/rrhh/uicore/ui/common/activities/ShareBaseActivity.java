/*
 * Shares a Content item to Twitter or Facebook, then reports each confirmed share to the user
 * service so the user can earn points. shareTwitter and shareFacebook store the item in mContent,
 * and sendPoints reads it later from asynchronous callbacks, so a share has to start through one
 * of them before any result arrives. The tweet composer's result comes back through
 * onActivityResult under TWEETER_REQ_CODE. Facebook login and share results reach callbackManager
 * through that method's default branch. A points response adds the awarded points to the stored
 * user and may show a dialog or post an OnSendPoints event.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Points;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnSendPoints;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PointsResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public abstract class ShareBaseActivity extends BaseActivity {

    /**
     * Null until the first Facebook share, which is why onActivityResult checks it before
     * forwarding results.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private static final String TAG = "ShareBaseActivity";
    /**
     * Tells the tweet composer's result apart from Facebook's; onActivityResult hands every other
     * request code to callbackManager.
     */
    private final int TWEETER_REQ_CODE = 1;
    /**
     * Item being shared, read after asynchronous callbacks, so starting a new share before a
     * result arrives replaces the item that gets credited.
     */
    private Content mContent;

    public ShareBaseActivity() {
    }

    public void shareTwitter(Content content)
    {
        this.mContent = content;
        // Tweet text is the title, one space, then the link.
        Intent intent = new TweetComposer.Builder(this).text(mContent.getTitle()+" "+mContent.getThelink()).createIntent();
        startActivityForResult(intent, TWEETER_REQ_CODE);
    }

    public void shareFacebook(Content content)
    {
        this.mContent = content;
        // A fresh manager on each call; both the login callback and the share dialog callback
        // register on it.
        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no current access token the user logs in first and the dialog opens from login
        // success; otherwise the dialog opens at once.
        if(accessToken == null)
        {

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            showDialogShareFacebook();
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "onCancel: ");
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            Log.d(TAG, "onError: "+exception.getMessage());
                        }
                    });
            // The login outcome returns through onActivityResult, which forwards it to
            // callbackManager.
            LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));

        }else{
            showDialogShareFacebook();
        }
    }

    private void showDialogShareFacebook()
    {
        shareDialog = new ShareDialog(this);
        // When a link share can't be shown, nothing is displayed and no points are requested.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(mContent.getTitle())
                    .setContentUrl(Uri.parse(mContent.getThelink()))
                    .build();

            shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);

            // Only a successful share sends points, tagged "facebook"; cancel and error are just
            // logged.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result sharerResult) {

                    Log.d(TAG, "registerCallback onSuccess: " + sharerResult.toString());

                    sendPoints("facebook");

                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "registerCallback onCancel: ");
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d(TAG, "registerCallback onError: "+e.getMessage());
                }
            });

        }
    }

    private void sendPoints(String contentShare)
    {
        // Any Content that is not News, Event or Raffle is sent with an empty type.
        String contentType = "";
        if(mContent instanceof News)
            contentType = "news";
        else if(mContent instanceof Event)
            contentType = "event";
        else if(mContent instanceof Raffle)
            contentType = "raffle";

        Points p = new Points();
        p.setId_content(this.mContent.getId());
        p.setType(contentType);
        p.setSocial(contentShare);

        UserServiceImpl userService = new UserServiceImpl();
        // Success goes to onPointsResponse and failure to onPointsError.
        userService.sendPoints(this,p,onPointsResponse(),onPointsError());
    }

    private Response.Listener<PointsResponse> onPointsResponse() {
        return new Response.Listener<PointsResponse>() {
            @Override
            public void onResponse(PointsResponse response) {
                // update user
                UserManager userManager = new UserManager();
                // Points are added before isResult is checked: a user with 40 points and a
                // response of 10 content points is saved with 50, whatever the result flag says.
                User user = userManager.getUser();
                user.setPoints(user.getPoints()+response.getContentPoints());
                userManager.setUser(user);

                Log.d(TAG, "onPointsResponse: "+response.toString());
                // The congratulation dialog and the OnSendPoints event need both a true result and
                // a positive amount, so a true result with 0 points shows nothing.
                if(response.isResult() && response.getContentPoints() > 0) {
                    EventBus.getDefault().post(new OnSendPoints(response.getContentPoints()));
                    showInformationDialog("Felicitaciones","Obtuviste "+response.getContentPoints()+" puntos.");
                }
                if(!response.isResult()){
                    // Codes 0 and 1 thank the user, code 2 reports an earlier share, and any other
                    // code shows no dialog.
                    switch (response.getCode()){
                        case 0:
                        case 1:
                            showInformationDialog("Listo","Gracias por compartir.");
                            break;
                        case 2:
                            showInformationDialog("Error","Ya compartiste esto.");
                            break;
                    }
                }
            }
        };
    }

    private GenericResponseErrorListener onPointsError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Failures are only logged; the user sees no dialog.
                Log.d(TAG, "onPointsError: "+error.getMessage());
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TWEETER_REQ_CODE:
                // Points for Twitter are requested only when the composer returns RESULT_OK, so a
                // cancelled tweet earns nothing.
                if(resultCode == RESULT_OK){
                    sendPoints("twitter");
                    Log.d(TAG, "User post to Twitter");
                }
                break;
            default:
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }

    }

}
