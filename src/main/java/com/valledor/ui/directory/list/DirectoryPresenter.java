/*
 * Presenter for a directory screen of users. It fetches user pages, favorite users and filter
 * definitions through a new service object per call, and reports results to the view through
 * callbacks. It owns two lists. contentList holds the rows the view reads through
 * getContentItemCount, getContent and getUsersList. usersSelected holds the users picked for a
 * chat. Each response listener changes contentList first and then calls refreshRecyclerView,
 * followed by a success or error callback on the view.
 */
package com.valledor.ui.directory.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.FilterOption;
import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.data.models.Options;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.directory.DirectoryServiceImpl;
import com.dratevik.rrhh.uicore.services.directory.filters.FilterServiceImpl;
import com.dratevik.rrhh.uicore.services.directory.filters.responses.FilterResponse;
import com.dratevik.rrhh.uicore.services.directory.responses.IDirectoryListResponse;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirectoryPresenter implements IDirectoryPresenter {

	private static final String TAG = DirectoryPresenter.class.getSimpleName();
	/**
	 * Set from the constructor argument by a cast, so the constructor throws ClassCastException if
	 * the argument does not implement IDirectoryView.
	 */
	private IDirectoryView iDirectoryView;

	/**
	 * Rows shown by the view; getUsersList returns this list itself, so callers see later changes
	 * made by the response listeners.
	 */
	private List<User> contentList;

	/**
	 * Users picked for a chat; onAddUserChat does not check for duplicates, so the same user can
	 * appear more than once.
	 */
	private List<User> usersSelected;

	public DirectoryPresenter(IRecycleViewBaseView iDirectoryView) {
		this.iDirectoryView = (IDirectoryView)iDirectoryView;
		contentList = new ArrayList<>();
		usersSelected = new ArrayList<>();
	}



	@Override
	public void getFavorites(){
		FavoritesServicesImpl mFavoritesServices = new FavoritesServicesImpl();
		// The social type passed is the Constants.MAP_SOCIAL_TYPE entry keyed by User's simple
		// class name.
		mFavoritesServices.getFavoritesUsers(iDirectoryView.getActivityContext(),
				Constants.MAP_SOCIAL_TYPE.get(User.class.getSimpleName()),
				onResponseFavorites(),
				onErrorFavorites());
	}

	private Response.Listener<IDirectoryListResponse> onResponseFavorites() {
		return new Response.Listener<IDirectoryListResponse>() {

			@Override
			public void onResponse(IDirectoryListResponse response) {
				// Success needs both a true result flag and non-null content; otherwise the
				// current rows are kept and the view gets an error.
				if(response.getResult() && response.getContent() != null ){
					contentList.clear();
					// The cast assumes the returned list is an ArrayList of User; any other list
					// type throws ClassCastException here.
					contentList.addAll((ArrayList<User>)response.getContent());
					iDirectoryView.refreshRecyclerView();
					// Favorites come back in a single response, so paging is turned off in both
					// branches.
					iDirectoryView.setMorePages(false);
					iDirectoryView.onContentFeedSuccess();
				}else{
					iDirectoryView.refreshRecyclerView();
					iDirectoryView.setMorePages(false);
					iDirectoryView.onContentFeedError();
				}
			}
		};
	}

	private GenericResponseErrorListener onErrorFavorites(){
		return new GenericResponseErrorListener() {
			@Override
			public void error(VolleyError error) {
				// Logs and tells the view of the error. The list is left as it was on a network error.
				Log.d(TAG,"error: " + error.getMessage());
				iDirectoryView.refreshRecyclerView();
				iDirectoryView.onContentFeedError();
			}
		};
	}


	private Response.Listener<IDirectoryListResponse> onDirectoryListResponse(final boolean clear) {
		return new Response.Listener<IDirectoryListResponse>() {

			@Override
			public void onResponse(IDirectoryListResponse response) {
				// A page with items is appended after the optional clear. A page with no items
				// keeps earlier pages unless clear is set. Null content is reported as an error.
				if(clear){
					contentList.clear();
				}

				if(response.getContent() == null){
					iDirectoryView.refreshRecyclerView();
					iDirectoryView.onContentFeedError();
					return;
				}

				// Example: clear true with an empty page leaves an empty list; clear false with an
				// empty page keeps the rows already loaded.
				if(response.getContent().size() > 0){
					contentList.addAll((ArrayList<User>)response.getContent());
				}else if(clear){
					contentList.clear();
				}

				// Whether the view may ask for another page comes straight from the server
				// response.
				iDirectoryView.setMorePages(response.getMorePages());
				iDirectoryView.refreshRecyclerView();
				iDirectoryView.onContentFeedSuccess();
			}
		};
	}

	private GenericResponseErrorListener onDirectoryListError() {
		return new GenericResponseErrorListener() {

			@Override
			public void error(VolleyError error) {
				// Log.d rejects a null message, and a VolleyError may carry none, so the call is
				// wrapped.
				try {
					Log.d(TAG, error.getMessage());
				}catch (Exception e){
					Log.d(TAG, e.getMessage());
				}
				// Unlike the favorites error, a directory error empties the list before the view
				// refreshes.
				contentList.clear();
				iDirectoryView.refreshRecyclerView();
				iDirectoryView.onContentFeedError();
			}
		};
	}

	@Override
	public void getContentListData(int page, Map<String, String> filter, Boolean clear) {
		// Page 1 empties the list right away and redraws, whatever clear says, so old rows vanish
		// while the request runs; later pages leave the list as is until their response.
		if(page ==1) {
			contentList.clear();
			iDirectoryView.refreshRecyclerView();
		}
		DirectoryServiceImpl directoryService = new DirectoryServiceImpl();
		// clear is unboxed when the listener is built, so a null clear throws NullPointerException
		// before any request is sent.
		directoryService.getDirectoryList(
				iDirectoryView.getActivityContext(),
				page,
				filter,
				onDirectoryListResponse(clear),
				onDirectoryListError());
	}

	@Override
	public void getContentItemData(User item) {
		// Shows the given user at once, with no extra fetch.
		iDirectoryView.showUserDetail(item);
	}

	@Override
	public void onClickItem(User item) {
		getContentItemData(item);
	}


	@Override
	public void onAddUserChat(User user){
		usersSelected.add(user);
	}

	@Override
	public void onRemoveUserChat(User user){
		// Removes only the first element equal to user under User.equals.
		usersSelected.remove(user);
	}

	@Override
	public List<User> getUsersChat(){
		return usersSelected;
	}

	@Override
	public List<User> getUsersList(){
		return contentList;
	}

	@Override
	public Boolean isUserSelected(User user){
		// Linear scan matching by id; an empty selection gives false.
		Boolean exists = false;
		for (User userSelected: usersSelected){
			if(user.getId() == userSelected.getId()){
				exists = true;
				break;
			}
		}
		return exists;
	}

	@Override
	public int getContentItemCount() {
		return contentList.size();
	}

	@Override
	public User getContent(int position) {
		// Throws IndexOutOfBoundsException for a position outside contentList.
		return contentList.get(position);
	}

	@Override
	public void getFilters() {

		FilterServiceImpl filterService = new FilterServiceImpl();

		// Only a successful response reaches the view; failures are just logged, so the view gets
		// no callback on error.
		filterService.getFilters(iDirectoryView.getActivityContext(),
				null,
				onFilterResponse(),
				onFilterResponseError());
	}

	private Response.Listener<FilterResponse> onFilterResponse(){
		return new Response.Listener<FilterResponse>() {
			@Override
			public void onResponse(FilterResponse response) {
				// Builds three groups in fixed order: company, area, position. Each group's key
				// name ends in "[]". Each option takes the name as its title and the numeric id as
				// a string, e.g. id 7 becomes "7".
				List<Filters> listFilters = new ArrayList<Filters>();


				List<Options> optionsEmpresa = new ArrayList<Options>();
				List<Options> optionsArea = new ArrayList<Options>();
				List<Options> optionsCargo = new ArrayList<Options>();

				Filters empresa = new Filters();
				empresa.setTitle("Empresa");
				empresa.setKeyName("company[]");

				Filters area = new Filters();
				area.setTitle("Area");
				area.setKeyName("area[]");

				Filters cargo = new Filters();
				cargo.setTitle("Cargo");
				cargo.setKeyName("position[]");

				for(FilterOption object: response.getFilters().getCompanies()){
					Options options = new Options();
					options.setTitle(object.getName());
					options.setId(String.valueOf(object.getId()));
					optionsEmpresa.add(options);
				}

				for(FilterOption object: response.getFilters().getAreas()){
					Options options = new Options();
					options.setTitle(object.getName());
					options.setId(String.valueOf(object.getId()));
					optionsArea.add(options);
				}

				for(FilterOption object: response.getFilters().getPositions()){
					Options options = new Options();
					options.setTitle(object.getName());
					options.setId(String.valueOf(object.getId()));
					optionsCargo.add(options);
				}

				empresa.setOptions(optionsEmpresa);
				area.setOptions(optionsArea);
				cargo.setOptions(optionsCargo);

				listFilters.add(empresa);
				listFilters.add(area);
				listFilters.add(cargo);


				// The sort data from the response is passed through unchanged.
				iDirectoryView.onFiltersSuccess(listFilters,response.getSort());
			}
		};
	}

	private GenericResponseErrorListener onFilterResponseError(){
		return new GenericResponseErrorListener() {
			@Override
			public void error(VolleyError error) {
				try{
					Log.d("onFilterResponseError", error.getMessage());
				}catch (Exception e){
					Log.d("onFilterResponseError", e.getMessage());
				}
			}
		};
	}
}
