/*
 * Fetches a single news item by id through NewsServiceImpl and passes the result back to the view.
 * A response goes to showItemDetail with the response content. An error is logged and reported
 * through onItemError.
 */
package oto.news.ui.detail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.news.NewsServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

public class NewsDetailPresenter extends DetailPresenter implements INewsDetailPresenter {

    private INewsDetailView newsDetailView;

    public NewsDetailPresenter(INewsDetailView newsDetailView) {
        this.newsDetailView = newsDetailView;
    }

    @Override
    public void getById(String id) {
        // A new service is created per request, using the view's context.
        NewsServiceImpl newsService = new NewsServiceImpl();

        newsService.getNewById(newsDetailView.getActivityContext(), id, onItemResponse(), onItemError());
    }

    //listener for news search service response
    private Response.Listener<IContentItemResponse> onItemResponse(){
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse contentItemResponse) {

                // The content is passed on unchecked; the fragment casts it to News.
                newsDetailView.showItemDetail(contentItemResponse.getContent());

            }
        };
    }


    //listener for news search service error
    private GenericResponseErrorListener onItemError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // String.valueOf turns a null message into "null" for the log.
                Log.d("NewsPresenter",String.valueOf(error.getMessage()));
                newsDetailView.onItemError();
            }
        };
    }

}
