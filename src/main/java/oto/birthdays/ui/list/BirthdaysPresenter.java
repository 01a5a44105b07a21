/*
 * Loads the first page of birthdays or anniversaries from the service and keeps the resulting
 * users in a list that the adapter reads by position. Responses and errors arrive through
 * listeners built here, which update the list and then call back into the view so it can refresh
 * or show the empty state.
 */
package oto.birthdays.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.birthdays.services.BirthdaysServiceImpl;
import oto.birthdays.services.response.BirthdayListResponse;

public class BirthdaysPresenter implements IBirthdaysPresenter {

    private IBirthdaysView iBirthdaysView;
    /**
     * Users currently shown; replaced on each first-page response and read by getContent and
     * getContentItemCount.
     */
    private List<User> contentList;
    private boolean loading = false;

    private static final String TAG = "BirthdaysPresenter";

    public BirthdaysPresenter(IBirthdaysView iBirthdaysView) {
        this.iBirthdaysView = iBirthdaysView;
        contentList = new ArrayList<>();
    }

    @Override
    public int getContentViewItemType(int position) {
        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public void getFeedData(Boolean isBirthDay) {
        loading = true;
        // Only page 1 is requested, so every successful response clears the list before adding to
        // it.
        int page = 1;
        BirthdaysServiceImpl birthdaysService = new BirthdaysServiceImpl();
        if (isBirthDay) {
            birthdaysService.getBirthdays(iBirthdaysView.getActivityContext(), page, onBirthdaysResponse(page), onBirthdaysError());
        } else {
            birthdaysService.getAnniversary(iBirthdaysView.getActivityContext(), page, onBirthdaysResponse(page), onBirthdaysError());
        }

    }

    @Override
    public User getContent(int position) {
        // Positions map one to one onto the list, so an index outside it throws
        // IndexOutOfBoundsException.
        return contentList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }

    /**
     * The page is captured so the listener knows whether to replace the list (page 1) or append to
     * it (any later page).
     */
    private Response.Listener<BirthdayListResponse> onBirthdaysResponse(final int page) {
        return new Response.Listener<BirthdayListResponse>() {
            @Override
            public void onResponse(BirthdayListResponse response) {
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));
                loading = false;
                if (page == 1) {
                    contentList.clear();
                }
                contentList.addAll((ArrayList<User>) response.getContent());
                iBirthdaysView.onContentFeedSuccess();
            }
        };
    }

    private GenericResponseErrorListener onBirthdaysError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.e(TAG, "onBirthdaysError");
                // The list is left unchanged on error, so earlier results stay available to the
                // view.
                loading = false;
                iBirthdaysView.onContentFeedError();
            }
        };
    }

    @Override
    public void onClickItem(User user) {
        iBirthdaysView.showUserDetail(user);
    }
}
