/*
 * Holds the survey list shown by the list view and fetches it through the survey and favorites
 * services. Feed pages are requested by number: page 1 replaces the list and later pages append to
 * it, while an accepted favorites response always replaces it. Every completion, success or
 * failure, calls the view's refreshRecyclerView, setMorePages and one of its feed callbacks, in
 * that order. A tapped card triggers a by-id fetch whose result opens the detail screen. The
 * loading flag lets only one feed or item request run at a time.
 */
package oto.survey.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.survey.services.SurveyServiceImpl;

public class SurveyListPresenter implements ISurveyListPresenter {
    private static final String TAG = "SurveyListPresenter";
    /**
     * Guards getFeedData and getContentItemData and is reset by the feed, item and shared error
     * callbacks; favorites requests neither check nor set it.
     */
    private Boolean loading = false;
    private ISurveyListView iSurveyView;
    /**
     * Backing list read by the adapter through getContent and getContentItemCount; it lives as
     * long as the presenter.
     */
    private List<Survey> contentList;

    public SurveyListPresenter(IRecycleViewBaseView iSurveyView) {
        // The view passed in must also implement ISurveyListView, otherwise this cast throws.
        this.iSurveyView = (ISurveyListView) iSurveyView;
        this.contentList = new ArrayList<>();
    }

    private Response.Listener<IContentListResponse> onFeedSurveyResponse(final int page) {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                loading = false;
                // Page 1 is a new load or a refresh, so old items are dropped; for example, page 2
                // arriving after 10 items yields those 10 plus the new page's items.
                if (page == 1) {
                    contentList.clear();
                }
                contentList.addAll((ArrayList<Survey>)response.getContent());

                iSurveyView.refreshRecyclerView();
                iSurveyView.setMorePages(response.isMorePages());
                iSurveyView.onContentFeedSuccess();
            }
        };
    }

    private GenericResponseErrorListener onSurveyError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Shared by feed and item requests; it reports no more pages, which stops endless
                // scrolling until a refresh.
                loading = false;
                iSurveyView.refreshRecyclerView();
                iSurveyView.setMorePages(false);
                iSurveyView.onContentFeedError();
            }
        };
    }

    private Response.Listener<IContentItemResponse> onSurveyItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                iSurveyView.showItemDetail((Survey) response.getContent());
            }
        };
    }

    @Override
    public void getContentItemData(IContent item) {
        // A tap while another request runs is ignored rather than queued.
        if(!loading) {
            loading = true;
            SurveyServiceImpl surveyService = new SurveyServiceImpl();
            surveyService.getSurveyById(iSurveyView.getActivityContext(), ((Survey) item).getId(), onSurveyItemResponse(), onSurveyError());
        }
    }

    @Override
    public void onClick(Survey item) {
        iSurveyView.onClickItem();
        getContentItemData(item);
    }

    @Override
    public void getFavorites() {
        FavoritesServicesImpl favoritesServices = new FavoritesServicesImpl();
        favoritesServices.getFavorites(iSurveyView.getActivityContext(), "survey", onResponseFavorites(), onErrorFavorites());
    }

    @Override
    public int getContentViewItemType(int position) {
        // Positions map one-to-one onto list indices, so the adapter position is used directly.
        return ((Content)contentList.get(getContentPosition(position))).getType();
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
    public void getFeedData(final int page,Boolean current) {
        // Scroll events can fire repeatedly near the end; the flag drops the repeats until the
        // current page answers.
        if(!loading) {
            loading = true;
            SurveyServiceImpl surveyService = new SurveyServiceImpl();
            surveyService.getSurvey(iSurveyView.getActivityContext(), page, current, onFeedSurveyResponse(page), onSurveyError());
        }

    }

    @Override
    public IContent getContent(int position) {
        return contentList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return iSurveyView;
    }

    @Override
    public List<IContent> getHighlightedContent() {
        return null;
    }

    private Response.Listener<IContentListResponse> onResponseFavorites() {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                // A response is accepted only if it reports success and carries content; anything
                // else leaves the old list in place and is reported as an error.
                if (response.getResult() && response.getContent() != null) {
                    contentList.clear();
                    contentList.addAll((ArrayList<Survey>)response.getContent());
                    iSurveyView.refreshRecyclerView();
                    iSurveyView.setMorePages(false);
                    iSurveyView.onContentFeedSuccess();
                } else {
                    iSurveyView.refreshRecyclerView();
                    iSurveyView.setMorePages(false);
                    iSurveyView.onContentFeedError();
                }
            }
        };
    }

    private GenericResponseErrorListener onErrorFavorites() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Transport errors on favorites are logged and reported to the view as an error.
                Log.d(TAG, "error: " + error.getMessage());
                iSurveyView.refreshRecyclerView();
                iSurveyView.setMorePages(false);
                iSurveyView.onContentFeedError();
            }
        };
    }
}
