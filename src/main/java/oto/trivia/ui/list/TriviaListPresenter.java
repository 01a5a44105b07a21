/*
 * Holds the list of trivias behind the list screen, fills it from the trivia and favorites
 * services through Volley listeners, and reports back through ITriviaListView. Page 1 of the feed
 * replaces the list, later pages append to it, and a favorites response replaces it whole; each
 * ends by telling the view to redraw, whether more pages exist, and whether the load succeeded.
 * One loading flag, shared by feed and single-item requests, stops a second such request from
 * starting while one is in flight, and each listener on that path clears it. Tapping a card first
 * looks for a partial trivia from Utils before fetching the full one.
 */
package oto.trivia.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.trivia.services.TriviaServiceImpl;
import oto.trivia.ui.utils.Utils;

public class TriviaListPresenter implements ITriviaListPresenter {

    private final static String TAG = "TriviaListPresenter";
    /**
     * Guards getFeedData and getContentItemData; favorites requests neither check nor set it.
     */
    private Boolean loading = false;
    ITriviaListView iTriviaListView;
    private List<Trivia> contentList;

    /**
     * Takes the base view type but casts it to ITriviaListView at once, so the argument must
     * implement that interface.
     */
    public TriviaListPresenter(IRecycleViewBaseView iTriviaListView) {
        this.iTriviaListView = (ITriviaListView) iTriviaListView;
        contentList = new ArrayList<>();
    }

    /**
     * page is captured so the listener knows whether to replace or append; for example a page-2
     * response with 10 items keeps the first page's items and adds 10 after them.
     */
    private Response.Listener<IContentListResponse> onFeedTriviaResponse(final int page) {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                loading = false;
                if (page == 1) {
                    contentList.clear();
                }

                // An empty page goes to the error callback, which then decides from the list
                // count; morePages is not updated in this branch and keeps its previous value.
                if (response.getContent().size() > 0) {
                    // The raw cast skips generic checks, so elements are added as whatever type
                    // the response holds.
                    contentList.addAll((ArrayList) response.getContent());
                    iTriviaListView.refreshRecyclerView();
                    iTriviaListView.setMorePages(response.isMorePages());
                    iTriviaListView.onContentFeedSuccess();
                } else {
                    iTriviaListView.refreshRecyclerView();
                    iTriviaListView.onContentFeedError();
                }
            }
        };
    }

    /**
     * Shared by feed and single-item requests: it clears loading and turns paging off, and a
     * failed item fetch is reported to the list as a feed error.
     */
    private GenericResponseErrorListener onTriviaError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                iTriviaListView.refreshRecyclerView();
                iTriviaListView.setMorePages(false);
                iTriviaListView.onContentFeedError();
            }
        };
    }

    private Response.Listener<IContentItemResponse> onTriviaItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                // The response content is cast to Trivia before it is handed to the view.
                iTriviaListView.showItemDetail((Trivia) response.getContent());
            }
        };
    }

    @Override
    public void getContentItemData(IContent item) {

        if (!loading) {
            loading = true;
            TriviaServiceImpl triviaService = new TriviaServiceImpl();
            triviaService.getTriviaById(iTriviaListView.getActivityContext(), ((Trivia) item).getId(), onTriviaItemResponse(), onTriviaError());
        }
    }

    @Override
    public void onClick(Trivia item) {
        iTriviaListView.onClickItem();

        // A null result is treated like an empty list; a match by id is shown directly from that
        // stored copy without a network request.
        List<Trivia> trivias = Utils.getPartialTrivias();
        boolean existPartial = false;

        if(trivias != null)
            for (Trivia triv : trivias) {
                if(triv.getId().equals(item.getId())){
                    existPartial = true;
                    // Cleared so a later tap or page request is not blocked.
                    loading = false;
                    Log.d(TAG, "Open Survey SharedPreference: ");
                    iTriviaListView.showItemDetail(triv);
                    break;
                }
            }

        if(!existPartial){
            getContentItemData(item);
        }
    }

    @Override
    public int getContentViewItemType(int position) {
        // getContentPosition maps adapter positions to list indexes one to one, so position 3
        // reads element 3, which is read as Content to get its view type.
        return ((Content) contentList.get(getContentPosition(position))).getType();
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
    public void getFeedData(int page,Boolean current) {
        // A call while loading is true is dropped, not queued.
        if (!loading) {
            loading = true;
            TriviaServiceImpl triviaService = new TriviaServiceImpl();
            triviaService.getTrivia(iTriviaListView.getActivityContext(), page,current, onFeedTriviaResponse(page), onTriviaError());
        }
    }

    @Override
    public IContent getContent(int position) {
        return contentList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return iTriviaListView;
    }

    @Override
    public List<IContent> getHighlightedContent() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public void getFavorites() {

        FavoritesServicesImpl favoritesServices = new FavoritesServicesImpl();
        // The "trivias" key selects which favorites list the service returns; the response
        // replaces the whole list and paging stays off.
        favoritesServices.getFavorites(iTriviaListView.getActivityContext(),"trivias", onResponseFavorites(), onErrorFavorites());
    }

    private Response.Listener<IContentListResponse> onResponseFavorites() {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                // Both a false result and a null content list go to the error branch, which leaves
                // the current list unchanged.
                if (response.getResult() && response.getContent() != null) {
                    contentList.clear();
                    contentList.addAll((ArrayList) response.getContent());
                    iTriviaListView.refreshRecyclerView();
                    iTriviaListView.setMorePages(false);
                    iTriviaListView.onContentFeedSuccess();
                } else {
                    iTriviaListView.refreshRecyclerView();
                    iTriviaListView.setMorePages(false);
                    iTriviaListView.onContentFeedError();
                }
            }
        };
    }

    private GenericResponseErrorListener onErrorFavorites() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Unlike feed errors, favorites errors leave loading untouched and keep the
                // current list.
                Log.d(TAG, "error: " + error.getMessage());
                iTriviaListView.refreshRecyclerView();
                iTriviaListView.setMorePages(false);
                iTriviaListView.onContentFeedError();
            }
        };
    }

}
