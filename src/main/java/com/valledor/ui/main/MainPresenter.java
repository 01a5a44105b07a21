package com.valledor.ui.main;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.valledor.managers.SessionManager;
import com.valledor.managers.UserManager;
import com.dratevik.rrhh.chat.services.UsersBulkServiceImpl;
import com.dratevik.rrhh.chat.services.responses.IUsersBulkResponse;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.uicore.data.models.AuthClient;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadMessage;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.events.EventsServiceImpl;
import com.dratevik.rrhh.uicore.services.mood.MoodServiceImpl;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodResponse;
import com.dratevik.rrhh.uicore.services.news.NewsServiceImpl;
import com.dratevik.rrhh.uicore.services.raffles.RafflesServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import oto.notifications.data.models.Notification;
import oto.notifications.services.NotificationsServiceImpl;
import oto.notifications.services.responses.NotificationsListResponse;
import oto.survey.services.SurveyServiceImpl;
import oto.trivia.services.TriviaServiceImpl;
import oto.wall.services.WallServiceImpl;

public class MainPresenter implements IMainPresenter{

    private static final String TAG = "MainPresenter";
    IMainView iMainView;

    AuthClient authClient;

    public MainPresenter(IMainView iMainView){
        this.iMainView = iMainView;

    }

    @Override
    public User getUserProfile() {
        UserManager userManager = new UserManager();
        return userManager.getUser();
    }

    @Override
    public void logOut() {
        SessionManager sessionManager = new SessionManager();
        sessionManager.clearData();
        ChatSingleton.getInstance().logoutChat();
        iMainView.onLogOut();
    }

    @Override
    public void initLogOut() {
        authClient = new AuthClient();
    }

    @Override
    public void deepLink(String deeplink) {
        Uri data = Uri.parse(deeplink);

        if( data.getPathSegments().size() > 0 ){
            switch (data.getPathSegments().get(0)) {
                case "news":
                    NewsServiceImpl newsService = new NewsServiceImpl();
                    newsService.getNewById(iMainView.getActivityContext(), data.getLastPathSegment(), onItemResponse(), onItemError());
                    break;
                case "event":
                    EventsServiceImpl eventsService = new EventsServiceImpl();
                    eventsService.getEventById(iMainView.getActivityContext(), data.getLastPathSegment(), onItemResponse(), onItemError());
                    break;
                case "raffle":
                    RafflesServiceImpl rafflesService = new RafflesServiceImpl();
                    rafflesService.getRafflesById(iMainView.getActivityContext(), data.getLastPathSegment(), onItemResponse(), onItemError());
                    break;
                case "survey":
                    SurveyServiceImpl surveyService = new SurveyServiceImpl();
                    surveyService.getSurveyById(iMainView.getActivityContext(), data.getLastPathSegment(), onItemResponse(), onItemError());
                    break;
                case "user":
                    List<Integer> usersIds = new ArrayList<>();
                    usersIds.add(Integer.valueOf(data.getPathSegments().get(1)));
                    if(usersIds.size() > 0) {
                        UsersBulkServiceImpl usersBulkService = new UsersBulkServiceImpl();
                        usersBulkService.getUserByID(iMainView.getActivityContext(), (ArrayList<Integer>) usersIds, onUsersBulkResponse(data.getLastPathSegment()), onUsersBulkError());
                    }
                    break;
                case "trivia":
                    TriviaServiceImpl triviaService = new TriviaServiceImpl();
                    triviaService.getTriviaById(iMainView.getActivityContext(), data.getLastPathSegment(), onItemResponse(), onItemError());
                    break;
                case "wall":
                    WallServiceImpl wallService = new WallServiceImpl();
                    wallService.getPostDetail(iMainView.getActivityContext(), data.getLastPathSegment(), onItemResponse(), onItemError());
                    break;
                default:
                    iMainView.errorDeepLink();
                    break;
            }
        }else {
            switch (data.getHost()) {
                case "birthday":
                    NavigationUtils.navigateToDeepLink(iMainView.getActivityContext(), iMainView.getActivityContext().getPackageName() + "-birthdays://?view_birthday=true");
                    break;
                case "anniversary":
                    NavigationUtils.navigateToDeepLink(iMainView.getActivityContext(), iMainView.getActivityContext().getPackageName() + "-birthdays://?view_birthday=false");
                    break;
                default:

                    break;
            }

        }
    }

    @Override
    public void getMood() {
        MoodServiceImpl moodService = new MoodServiceImpl();
        moodService.getMood(iMainView.getActivityContext(), onMoodResponse(), onMoodError());
    }

    @Override
    public void getUnreadNotification() {
        NotificationsServiceImpl notificationsService = new NotificationsServiceImpl();
        notificationsService.getNotificationsFeed(iMainView.getActivityContext(), 1, onNotificationsResponse(), onNotificationError());
    }

    private Response.Listener<MoodResponse> onMoodResponse(){
        return new Response.Listener<MoodResponse>() {
            @Override
            public void onResponse(MoodResponse moodResponse) {
                iMainView.onResponseMood(moodResponse);
            }
        };
    }

    private GenericResponseErrorListener onMoodError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iMainView.errorMood();
            }
        };
    }

    private Response.Listener<IContentItemResponse> onItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                iMainView.openDeepLink(response.getContent());
            }
        };
    }

    private GenericResponseErrorListener onItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iMainView.errorDeepLink();
            }
        };
    }
    private Response.Listener<NotificationsListResponse> onNotificationsResponse() {
        return new Response.Listener<NotificationsListResponse>() {
            @Override
            public void onResponse(NotificationsListResponse response) {
                int unreadCount = 0;

                for (Notification not : response.getContent()){
                    if(!not.isRead()){
                        unreadCount++;
                    }
                }
                EventBus.getDefault().post(new OnUpdateUnreadMessage(-1, unreadCount));
            }
        };
    }

    private GenericResponseErrorListener onNotificationError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
            }
        };
    }

    private Response.Listener<IUsersBulkResponse> onUsersBulkResponse(final String type) {
        return new Response.Listener<IUsersBulkResponse>() {
            @Override
            public void onResponse(IUsersBulkResponse response) {
                if (response.getContent() != null && response.getContent().size() > 0) {
                    Log.d(TAG, "onUsersBulkResponse: " + new Gson().toJson(response.getContent()));
                    final List<User> users = response.getContent();

                    iMainView.openDeepLinkUser(users.get(0), type);
                }else{
                    Log.d(TAG,"Error onUsersBulkResponse");
                }
            }
        };
    }

    private GenericResponseErrorListener onUsersBulkError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                try{
                    Log.d(TAG, error.getMessage());
                }catch (Exception e){
                    Log.d(TAG, e.getMessage());
                }
            }
        };
    }
}
