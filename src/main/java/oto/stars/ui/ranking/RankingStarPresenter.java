/*
 * Loads the star ranking for one year, or for the current ranking when the year is null, through
 * StarsServiceImpl. It holds the returned rows for the adapter and the view. getFeed sends the
 * request and then, at once and apart from the network, recomputes the list of past years. The
 * response listener replaces contentList and notifies the view, and the error listener reports
 * failure. years stays null until the current time is past the reset date.
 */
package oto.stars.ui.ranking;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import oto.stars.data.models.RankingYears;
import oto.stars.data.models.UserStars;
import oto.stars.services.StarsServiceImpl;
import oto.stars.services.responses.StarsListResponse;
import oto.stars.ui.utils.ConstantsStars;

public class RankingStarPresenter implements IRankingStarPresenter{
	private static final String TAG = "RankingStarPresenter";
	private IRankingStarView iRankingStarView;
	private List<UserStars> contentList;
	private ArrayList<String> years;
	private String mYear;
	private int startYear;
	private String resetDateStr;
	private Boolean loading=false;

	public RankingStarPresenter( IRecycleViewBaseView iRankingStarView, String year, Integer startYear, String resetDate){
		// The view passed in must implement IRankingStarView, or this cast throws
		// ClassCastException when the presenter is built.
		this.iRankingStarView = (IRankingStarView)iRankingStarView;
		this.contentList = new ArrayList<>();
		this.mYear = year;
		// Unboxing a null startYear throws NullPointerException.
		this.startYear = startYear;
		this.resetDateStr = resetDate;
	}

	private Response.Listener<StarsListResponse> onStarsListResponse(){
			return new Response.Listener<StarsListResponse>(){
				@Override
				public void onResponse(StarsListResponse response){
					Log.d( "RankingStarPresenter", "onResponse: worked\n" + response.toString() );
					loading = false;
					// The list is cleared before the result is checked, so a failed or empty
					// response also leaves it empty.
					contentList.clear();
					if(response.getResult() && response.getContent().size() > 0){
						contentList.addAll( (ArrayList)response.getContent() );
						// morePages is set before the view reacts, and onContentFeedSuccess comes
						// after the list is filled so the view reads the new count.
						iRankingStarView.setMorePages( response.getMorePages() );
						iRankingStarView.refreshRecyclerView();
						iRankingStarView.onContentFeedSuccess();
					}else
						iRankingStarView.onContentFeedError();
				}
			};
	}

	private GenericResponseErrorListener onStarsListError(){
			return new GenericResponseErrorListener(){
				@Override
				public void error(VolleyError error){
					// Network errors are logged and reported to the view.
					Log.d( "RankingStarPresenter", "error: " + error.getMessage() );
					loading = false;
					iRankingStarView.onContentFeedError();
				}
			};
	}

	@Override
	public void getFeed(){
		StarsServiceImpl starsService = new StarsServiceImpl();
		starsService.getStarsList(iRankingStarView.getActivityContext(), ConstantsStars.TYPE_LIST, mYear, onStarsListResponse(), onStarsListError());
		// The years are computed right away, before the response arrives, so getYearsCount is
		// already current when the view's callbacks run.
		getYearsData();
	}

	@Override
	public int getContentViewItemType(int position){
		return 0;
	}

	@Override
	public int getContentPosition(int position){
		return position;
	}

	@Override
	public int getContentItemCount(){
		return contentList.size();
	}

	@Override
	public void getFeedData(){

	}

	@Override
	public void onClickItem(User user){
		iRankingStarView.onClickItem(user);
	}

	@Override
	public UserStars getContent(int position){
		// getContentPosition returns its argument unchanged, so an adapter position indexes
		// contentList directly; an out-of-range position throws IndexOutOfBoundsException.
		return contentList.get( getContentPosition( position ) );
	}

	@Override
	public int getYearsCount(){
		// Returns 0 while no years list has been built.
		return years != null ? years.size() : 0;
	}

	@Override
	public RankingYears getYears(){
		return new RankingYears(years);
	}

	private void getYearsData(){
		Date currentTime = Calendar.getInstance().getTime();
		// The format uses the default locale and is lenient, so single-digit days or months parse
		// and out-of-range fields roll over.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date resetDate;

		try{
			resetDate = format.parse( resetDateStr );
			// If the reset date has not passed, years is left as it was: null on the first call,
			// or the previous list after that.
			if(currentTime.after( resetDate )){
				int currentYear = Calendar.getInstance().get( Calendar.YEAR );
				ArrayList<String> years = new ArrayList<>();
				// The current year is excluded. With startYear Y and a current year of Y+2, years
				// is "Y", "Y+1"; a startYear at or after the current year gives an empty list, and
				// the history entry stays hidden.
				for(int i = startYear; i < currentYear; i++)
					years.add( String.valueOf( i ) );
				this.years = years;
			}
		}catch(ParseException e){
			e.printStackTrace();
		}
	}
}
