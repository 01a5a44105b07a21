/*
 * Presents a paged list of benefits and a list of categories to a view, fetching both through
 * BenefitsServiceImpl and reporting results through view callbacks. A feed request starts from
 * getFeedData or onCategorySelected, which choose the exchange-history feed or the plain feed by
 * the current benefits type. The response listeners then clear contentList on page 1, append the
 * returned items, and tell the view to refresh and whether more pages exist. The adapter side
 * reads the same contentList through getContentItemCount and getContent. The category id stored by
 * onCategorySelected stays in use across later getFeedData calls until a call passes a false
 * filter flag; updateUser separately fetches the user's points.
 */
package oto.benefits.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.favorites.listener.ErrorResponse;
import com.dratevik.rrhh.uicore.services.favorites.responses.FavoritesResponse;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.benefits.data.models.Benefits;
import oto.benefits.data.models.BenefitsExchangeHistory;
import oto.benefits.data.models.Category;
import oto.benefits.services.BenefitsServiceImpl;
import oto.benefits.services.request.BenefitCategoriesResponse;
import oto.benefits.services.responses.BenefitsExchangeHistoryListResponse;
import oto.benefits.services.responses.BenefitsListResponse;

public class BenefitsListPresenter implements IBenefitsListPresenter {

    private static final String TAG = BenefitsListPresenter.class.getSimpleName();

    private IBenefitsListView iBenefitsView;

    /**
     * Items shown by the adapter; only the feed listeners fill it, clearing it on page 1 and
     * appending on later pages.
     */
    private List<Benefits> contentList;

    /**
     * Categories from the last successful category response; onCategorySelected searches it by
     * title, so a title selected before categories arrive matches nothing.
     */
    private List<Category> contentCategoryList;

    /**
     * Set true when a feed or category request starts, and false when a feed response or a feed or
     * category error arrives.
     */
    private Boolean loading = false;

    /**
     * Category id sent with every feed request; -1 when no category is selected: initially, after
     * an unfiltered getFeedData, or when onCategorySelected finds no matching title.
     */
    private int idCategory = -1;

    /**
     * Chooses the feed endpoint at the next request: 2 selects exchange history and any other
     * value the plain benefits feed; the value itself is also passed to the service.
     */
    private int currentBenefitsType = 0;

    public BenefitsListPresenter(IRecycleViewBaseView iBenefitsView) {
        // The view must also implement IBenefitsListView, or this cast throws ClassCastException;
        // both lists start empty, so the item count is 0 until the first response.
        this.iBenefitsView = (IBenefitsListView) iBenefitsView;
        contentList = new ArrayList<>();
        contentCategoryList = new ArrayList<>();
    }

    @Override
    public int getCurrentBenefitsType() {
        return currentBenefitsType;
    }

    @Override
    public void updateUser() {
        UserServiceImpl userService = new UserServiceImpl();
        // Runs independently of the feed: success passes the user's points to onUpdatePoints, and
        // a failure goes to onErrorUpdatePoints without touching loading or the list.
        userService.getUserUpdate(iBenefitsView.getActivityContext(), onUserUpdateSuccess(), onErrorResponse());
    }

    private Response.Listener<PersonalInfoResponse> onUserUpdateSuccess() {
        return new Response.Listener<PersonalInfoResponse>() {
            @Override
            public void onResponse(PersonalInfoResponse response) {
                iBenefitsView.onUpdatePoints(response.getUser().getPoints());
            }
        };
    }

    private GenericResponseErrorListener onErrorResponse() {
        return  new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iBenefitsView.onErrorUpdatePoints();
            }
        };
    }


    @Override
    public void setCurrentBenefitsType(int benefitsType) {
        // Only stores the type and makes no request, so the new feed appears only after the next
        // getFeedData or onCategorySelected call.
        currentBenefitsType = benefitsType;
    }

    @Override
    public int getContentViewItemType(int position) {
        // Every row uses the same item type, 0.
        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        // Adapter positions map one to one onto contentList indexes.
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    /**
     * Page 1 replaces the list and later pages append to it. A null useCategoryFilter throws on
     * unboxing.
     */
    @Override
    public void getFeedData(int page, Boolean useCategoryFilter) {
        loading = true;


        // When filtering is on, the id set by the last onCategorySelected is kept, so paging
        // continues within that category; otherwise the id is reset.
        if (!useCategoryFilter)
            idCategory = -1;

        BenefitsServiceImpl benefitsService = new BenefitsServiceImpl();
        // Type 2 is the exchange history feed
        if (getCurrentBenefitsType() == 2) {
            benefitsService.getBenefitsExchangeHistoryFeed(iBenefitsView.getActivityContext(),
                    getCurrentBenefitsType(),
                    page,
                    idCategory,
                    onFeedBenefitsExchangeHistoryListResponse(page),
                    onFeedBenefitsError());

        } else {
            benefitsService.getBenefitsFeed(iBenefitsView.getActivityContext(),
                    getCurrentBenefitsType(),
                    page,
                    idCategory,
                    onFeedBenefitsResponse(page),
                    onFeedBenefitsError());
            }

    }

    @Override
    public void getCategoryListData() {
        loading = true;

        BenefitsServiceImpl benefitsService = new BenefitsServiceImpl();
        benefitsService.getBenefitsCategories(iBenefitsView.getActivityContext(), onCategoryDataResponse(), onCategoryDataError());
    }

    @Override
    public void onCategorySelected(String categoryName) {
        loading = true;
        // A new selection always restarts at page 1, so the response listener replaces the current
        // list instead of appending to it.
        int page = 1;
        idCategory = -1;

        // Case-insensitive scan over every category; if several titles match, the last one wins.
        // Example: with Food id 3 and Travel id 7, selecting "travel" sets idCategory to 7.
        for (int i = 0; i < contentCategoryList.size(); i++)  {
            Category moment=contentCategoryList.get(i);
            if (moment.getTitle().equalsIgnoreCase(categoryName)) {
                idCategory = moment.getId();
            }
        }

        BenefitsServiceImpl benefitsService = new BenefitsServiceImpl();
        // Same endpoint choice as getFeedData, based on the stored type.
        if (getCurrentBenefitsType() == 2) {
            benefitsService.getBenefitsExchangeHistoryFeed(iBenefitsView.getActivityContext(),
                    getCurrentBenefitsType(),
                    page,
                    idCategory,
                    onFeedBenefitsExchangeHistoryListResponse(page),
                    onFeedBenefitsError());
        } else {
            benefitsService.getBenefitsFeed(iBenefitsView.getActivityContext(), getCurrentBenefitsType(),
                    page,
                    idCategory,
                    onFeedBenefitsResponse(page),
                    onFeedBenefitsError());
        }
    }

    @Override
    public Benefits getContent(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list, for example
        // after a page-1 response shrinks it.
        return contentList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return iBenefitsView;
    }

    private Response.Listener<BenefitCategoriesResponse> onCategoryDataResponse() {
        return new Response.Listener<BenefitCategoriesResponse>() {
            @Override
            public void onResponse(BenefitCategoriesResponse response) {

                // Only a true result replaces the categories and notifies the view; a false result
                // keeps the previous list and sends no callback.
                if (response.getResult()) {
                    contentCategoryList.clear();
                    contentCategoryList.addAll(response.getContent());
                    iBenefitsView.onContentCategorySuccess();
                }
            }
        };
    }

    /**
     * Only the first page clears the list, so later pages append. Each entry's exchange date is
     * copied onto its Benefits object before it is added.
     */
    private Response.Listener<BenefitsExchangeHistoryListResponse> onFeedBenefitsExchangeHistoryListResponse(final int page) {
        return new Response.Listener<BenefitsExchangeHistoryListResponse>() {
            @Override
            public void onResponse(BenefitsExchangeHistoryListResponse response) {
                // Serializes the whole response with Gson for the debug log on every page.
                Log.d(TAG, "onResponse: "+ new Gson().toJson(response));
                loading = false;


                if (page == 1) {
                    contentList.clear();
                }

                if (response.getContent().size() > 0) {
                    for (BenefitsExchangeHistory benefitsExchangeHistory : response.getContent()) {
                        Benefits benefits = benefitsExchangeHistory.getBenefits();
                        benefits.setDate_exchange(benefitsExchangeHistory.getDate_exchange());
                        contentList.add(benefits);
                    }

                    iBenefitsView.refreshRecyclerView();
                    // The server's flag decides whether the view may ask for another page; an
                    // empty response skips this call, so the earlier value stays in place.
                    iBenefitsView.setMorePages(response.isMorePages());
                    iBenefitsView.onContentFeedSuccess();

                } else {
                    // An empty response is reported as a feed error.
                    iBenefitsView.onContentFeedError();
                }
            }
        };
    }

    private Response.Listener<BenefitsListResponse> onFeedBenefitsResponse(final int page) {
        return new Response.Listener<BenefitsListResponse>() {
            @Override
            public void onResponse(BenefitsListResponse response) {
                Log.d(TAG, "onResponse: "+ new Gson().toJson(response));
                loading = false;

                // The clear happens before the size check, so an empty first page still leaves the
                // list empty while the view receives only onContentFeedError.
                if ((page) == 1) {
                    contentList.clear();
                }

                if (response.getContent().size() > 0) {
                    // Items are appended in server order after any items kept from earlier pages.
                    contentList.addAll(response.getContent());
                    iBenefitsView.refreshRecyclerView();
                    iBenefitsView.setMorePages(response.isMorePages());
                    iBenefitsView.onContentFeedSuccess();
                } else {
                    iBenefitsView.onContentFeedError();
                }
            }
        };
    }

    @Override
    public void onClickBenefitsItem(Benefits item) {
        // Passes the tapped item straight to the view.
        iBenefitsView.showItemDetail(item);
    }

    @Override
    public void getFavorites() {
        new FavoritesServicesImpl();
    }

    @Override
    public List<Category> getCategoryContent() {
        // Returns the same list object that category responses clear and refill, so holders of it
        // see later updates.
        return contentCategoryList;
    }

    private com.dratevik.rrhh.uicore.services.favorites.listener.Response.Listener<FavoritesResponse> onResponseFavorites() {
        return new com.dratevik.rrhh.uicore.services.favorites.listener.Response.Listener<FavoritesResponse>() {
            @Override
            public void onResponse(FavoritesResponse responseListener) {
                contentList.clear();
            }
        };
    }

    private ErrorResponse onErrorFavorites() {
        return  new ErrorResponse() {

        };
    }

    private GenericResponseErrorListener onCategoryDataError() {
        return  new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                genericError();
            }
        };
    }

    /**
     * Shared by category and feed failures: clears loading, refreshes the view with whatever
     * contentList holds, turns off further paging and reports a feed error.
     */
    private void genericError() {
        loading = false;
        iBenefitsView.refreshRecyclerView();
        iBenefitsView.setMorePages(false);
        iBenefitsView.onContentFeedError();
    }

    private GenericResponseErrorListener onFeedBenefitsError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                genericError();
            }
        };
    }

    /**
     * Unlike genericError, this neither refreshes the view nor changes the more-pages flag.
     */
    private GenericResponseErrorListener onBenefitsItemError() {
        return  new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                iBenefitsView.onContentFeedError();
            }
        };
    }
}
