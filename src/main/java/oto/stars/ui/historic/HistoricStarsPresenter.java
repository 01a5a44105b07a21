/*
 * Holds the list of UserStars that the fragment's adapter reads and fills it from one of two
 * service calls: stars received by a user id for the stored year, or sent stars. Each success
 * listener clears and refills the list, reports whether more pages exist, signals success and asks
 * the view to redraw, while the shared error listener signals failure and redraws. getContent and
 * getContentItemCount expose the list, with getContentPosition mapping each adapter position to
 * the same index.
 */
package oto.stars.ui.historic;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.stars.data.models.UserStars;
import oto.stars.services.StarsServiceImpl;
import oto.stars.services.responses.StarsListResponse;
import oto.stars.services.responses.StarsUserListResponse;
import oto.stars.ui.utils.ConstantsStars;

public class HistoricStarsPresenter implements IHistoricStarsPresenter{

    private static final String TAG = "HistoricStarsPresenter";

    private IHistoricStarsView iHistoricStarsView;

    /**
     * One list owned here and changed in place, so the adapter always reads the current contents
     * through getContent.
     */
    private List<UserStars> contentList;

    /**
     * Fixed at construction; only the received request uses it.
     */
    private String year;

    private Boolean loading = false;

    public HistoricStarsPresenter(IRecycleViewBaseView iRecycleViewBaseView, String year) {
        // The parameter is cast, so a view that does not implement IHistoricStarsView throws
        // ClassCastException here.
        this.iHistoricStarsView = (IHistoricStarsView) iRecycleViewBaseView;
        contentList = new ArrayList<>();
        this.year = year;
    }

    @Override
    public void getFeedReceived(int id) {

        StarsServiceImpl starsService = new StarsServiceImpl();

        // Each call builds fresh listeners; responses arrive later through Volley callbacks.
        starsService.getStarsReceived(iHistoricStarsView.getActivityContext(), id, year, onStarsUserListResponse(),
                onStarsListError());

    }

    private Response.Listener<StarsUserListResponse> onStarsUserListResponse(){
        return new Response.Listener<StarsUserListResponse>() {
            @Override
            public void onResponse(StarsUserListResponse response) {
                Log.d(TAG, "onResponse: worked\n" + response.toString());

                loading = false;

                // Clearing first makes each response replace the list, so 10 entries followed by a
                // response of 3 leaves 3.
                contentList.clear();
                contentList.addAll((ArrayList<UserStars>) response.getContent());

                iHistoricStarsView.setMorePages(response.getMorePages());

                iHistoricStarsView.onContentFeedSuccess();
                iHistoricStarsView.refreshRecyclerView();
            }
        };
    }

    @Override
    public void getFeedSent() {
        StarsServiceImpl starsService = new StarsServiceImpl();

        // The year field is not passed here, so the sent list is requested by type alone.
        starsService.getStarsList(iHistoricStarsView.getActivityContext(), ConstantsStars.TYPE_SENT, null, onStarsListResponse(), onStarsListError());
    }

    private Response.Listener<StarsListResponse> onStarsListResponse(){
        return new Response.Listener<StarsListResponse>() {
            @Override
            public void onResponse(StarsListResponse response) {
                Log.d(TAG, "onResponse: worked\n" + response.toString());

                loading = false;

                contentList.clear();

                // Entries and the more-pages flag are taken only for a successful, non-empty
                // response; otherwise the list stays empty, the view keeps its previous flag, and
                // success is still reported.
                if(response.getResult() && response.getContent().size()>0){
                    contentList.addAll((ArrayList<UserStars>) response.getContent());
                    iHistoricStarsView.setMorePages(response.getMorePages());
                }

                iHistoricStarsView.onContentFeedSuccess();
                iHistoricStarsView.refreshRecyclerView();
            }
        };
    }

    private GenericResponseErrorListener onStarsListError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError response) {
                Log.d(TAG, "error: "+response.getMessage());

                loading = false;

                // The list is left as it was before the failed request, so the redraw shows the
                // old rows behind the empty view.
                iHistoricStarsView.onContentFeedError();
                iHistoricStarsView.refreshRecyclerView();
            }
        };
    }

    @Override
    public void getFeedData() {

    }

    @Override
    public int getContentViewItemType(int position) {
        return 0;
    }

    @Override
    public void onClickItem(User user) {

    }


    @Override
    public UserStars getContent(int position) {
        // position must be between 0 and size minus 1, or List.get throws
        // IndexOutOfBoundsException.
        return contentList.get(getContentPosition(position));
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }
}
