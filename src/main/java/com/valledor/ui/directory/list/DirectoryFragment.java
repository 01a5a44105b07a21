/*
 * Shows a directory of users that can be searched, filtered, sorted, paged and refreshed, and can
 * optionally let the user pick several people and return them to the calling activity.
 * onCreateView builds the presenter, reads the activity intent and the fragment arguments, and
 * seeds the shared filters map with hasChatId, sort and order before asking for page 1 or for
 * favorites. That map is the query state shared by the search box, the filter activity result
 * (request 111), the sort dialog result (222), pull to refresh and infinite scroll. Each fresh
 * query resets morePages and the scroll listener. The presenter answers through the IDirectoryView
 * callbacks, which toggle the progress bar, the empty-state layout and the list.
 */
package com.valledor.ui.directory.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valledor.R;
import com.valledor.adapters.cardviews.DirectoryCardViewAdapter;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnRefreshFavorite;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.filters.FilterOptionsDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable.FilterActivity;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DirectoryFragment extends Fragment implements IDirectoryView {

	@BindView(R.id.recycler_view_fragment_directory)
	RecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_fragment_directory)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.search_txt_fragment_directory)
	EditText mSearchTxt;
	@BindView(R.id.filter_btn_fragment_directory)
	ImageView mFilterBtn;
	@BindView(R.id.layout_no_result)
	LinearLayout mNoResult;
	@BindView(R.id.layout_bar_search)
	RelativeLayout mBarSearch;

	/**
	 * Does nothing until onFiltersSuccess has filled listSort; the chosen sort comes back through
	 * onActivityResult with request code 222.
	 */
	@OnClick(R.id.sort_btn_fragment_directory)
	public void sortDialog() {
		if (listSort.size() > 0) {
			hideSoftKeyboard();
			FilterOptionsDialogFragment filterDialogFragment = FilterOptionsDialogFragment.newInstance(listSort, sortBy, orderAsc);
			filterDialogFragment.setTargetFragment(this, 222);
			filterDialogFragment.show(getFragmentManager(), "");
		}
	}

	private IDirectoryPresenter directoryPresenter;
	private View rootView;
	@BindView(R.id.sort_btn_fragment_directory)
	ImageView mSortBtn;
	private AddingPalette addingPalette;
	private EndlessRecyclerViewScrollListener infiniteScroll;
	private RecyclerView.Adapter mAdapter;
	private ProgressBarHandler progressBarHandler;
	private static final String TAG = DirectoryFragment.class.getSimpleName();
	/**
	 * morePages gates onLoadMore and is set by the presenter through setMorePages; every fresh
	 * page-1 query forces it to false first, so a stale true cannot trigger a load for the old
	 * query. chatDirectory comes from the "hasChatId" argument.
	 */
	private Boolean morePages = false, chatDirectory;
	/**
	 * The defaults sort by fullName in descending order, which matches the za sort icon set in
	 * initUI.
	 */
	private String sortBy = "fullName";
	private Boolean orderAsc = false;
	/**
	 * Query parameters sent with every getContentListData call. Keys are "hasChatId", "sort",
	 * "order", "q", plus "keyName#index" for each ticked filter option; for example, ticking the
	 * second option of a filter keyed "area" stores "area#1" mapped to that option's id.
	 */
	private Map<String, String> filters = new HashMap<>();
	/**
	 * Both lists are filled by onFiltersSuccess; the filter and sort buttons check only listSort
	 * before acting.
	 */
	private List<Filters> listFilter = new ArrayList<>();
	private ArrayList<String> listSort = new ArrayList<>();
	private static String ARG = "arg_favorite";
	private Boolean viewFavorites = false;

	private MenuItem menuItemCreate;

	/**
	 * The user most recently opened in the detail screen, compared against sticky
	 * OnRefreshFavorite events.
	 */
	private User lastUserOpen;

	/**
	 * Ids to preselect, taken from the "array_user_id" intent extra; null when the caller did not
	 * pass it.
	 */
	private ArrayList<Integer> arrayUsersIdSelected;

	private Boolean selectMultipleUsers = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy: ");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop; a sticky event posted while stopped is
		// delivered on the next register.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * When the event's favorite flag differs from lastUserOpen, the flag is copied onto the user
	 * object held in the list, the list is redrawn, and the sticky event is removed so it is not
	 * replayed. If the flags already match, the event stays sticky.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void OnRefreshFavorite(OnRefreshFavorite event) {
		if (event.user != null && lastUserOpen != null) {
			if (event.user.isUserFavorite() != lastUserOpen.isUserFavorite()) {
				lastUserOpen.setUserFavorite(event.user.isUserFavorite());
				mAdapter.notifyDataSetChanged();
				EventBus.getDefault().removeStickyEvent(event);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate: ");

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_directory, container, false);
		// Views must be bound before anything touches them, and the presenter must exist before
		// initUI because the adapter takes it.
		ButterKnife.bind(this, rootView);
		progressBarHandler = new ProgressBarHandler(getActivity());
		progressBarHandler.show();
		directoryPresenter = new DirectoryPresenter(this);
		Intent intent = getActivity().getIntent();
		arrayUsersIdSelected = intent.getIntegerArrayListExtra("array_user_id");
		selectMultipleUsers = intent.getBooleanExtra("select_multiple_users", false);
		// The options menu with the Create button appears only when the caller passes preselected
		// ids or the multiple-select flag.
		if (arrayUsersIdSelected != null || selectMultipleUsers) {
			setHasOptionsMenu(true);
		}
		directoryPresenter.getFilters();
		chatDirectory = getArguments() != null ? getArguments().getBoolean("hasChatId", false) : false;
		viewFavorites = getArguments() != null ? getArguments().getBoolean(ARG, false) : false;
		// This runs before initUI attaches the TextWatcher, so clearing the box does not add a "q"
		// entry.
		mSearchTxt.setText("");
		filters.clear();
		filters.put("hasChatId", chatDirectory ? "1" : "0");
		filters.put("sort", sortBy);
		filters.put("order", orderAsc ? "ASC" : "DESC");
		initUI();
		if (viewFavorites) {
			directoryPresenter.getFavorites();
		} else {
			directoryPresenter.getContentListData(1, filters, true);
		}
		return rootView;
	}

	/**
	 * Stores only the favorites flag under ARG; "hasChatId" is not set here, so onCreateView falls
	 * back to false for chatDirectory.
	 */
	public static DirectoryFragment newInstance(Boolean favorite) {
		Bundle args = new Bundle();
		args.putBoolean(ARG, favorite);
		DirectoryFragment fragment = new DirectoryFragment();
		fragment.setArguments(args);
		return fragment;

	}

	/**
	 * Marks each loaded user whose id appears in the list as selected and adds it to the
	 * presenter's chat users. The check compares every user with every id, and each element is
	 * cast to int, so the list must hold Integers.
	 */
	private void loadUserSelected(ArrayList arrayListUserSelected) {
		List<User> listUser = directoryPresenter.getUsersList();
		for (User user : listUser) {
			for (Object userSelected : arrayListUserSelected) {
				if (user.getId() == (int) userSelected) {
					user.setItemselect(1);
					directoryPresenter.onAddUserChat(user);
				}
			}
		}
	}

	private void initUI() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new DirectoryCardViewAdapter(directoryPresenter, selectMultipleUsers);
		mRecyclerView.setAdapter(mAdapter);
		// Retain an instance so that you can call `resetScroll()` for fresh searches
		infiniteScroll = new EndlessRecyclerViewScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// The listener supplies the next page number; the call is skipped while the
				// presenter reports no further pages.
				if (morePages) {
					progressBarHandler.show();
					directoryPresenter.getContentListData(page, filters, false);
				}
			}
		};
		mRecyclerView.addOnScrollListener(infiniteScroll);
		mSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard search action runs a query; typing alone just updates "q"
				// through the TextWatcher.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					progressBarHandler.show();
					// A free-text search clears the ticked state in listFilter and their entries in
					// the query, so it searches everyone and the filter screen next opens with
					// nothing selected.
					for (Filters fil : listFilter) {
						for (int i = 0; i < fil.getOptions().size(); i++) {
							fil.getOptions().get(i).setSelected(false);
							filters.remove(fil.getKeyName() + "#" + i);
						}
					}
					hideSoftKeyboard();
					// Restarts paging so the new result set is counted from page 1 again.
					morePages = false;
					directoryPresenter.getContentListData(1, filters, true);
					infiniteScroll.resetScroll();
					handled = true;
				}
				return handled;
			}
		});
		mSearchTxt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				// Keeps "q" in step with every edit, so load-more, refresh and sort use the
				// current text even before search is pressed; an emptied box leaves "q" set to "".
				filters.put("q", mSearchTxt.getText().toString());
			}
		});
		mSearchTxt.setSelection(mSearchTxt.getText().length());
		mFilterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard checks listSort rather than listFilter, and the progress bar stays up
				// until the filter result comes back as request 111.
				if (listSort.size() > 0) {
					progressBarHandler.show();
					startFiltersActivity(FilterActivity.class, listFilter, 111, filters);
				}
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (viewFavorites) {
					directoryPresenter.getFavorites();
				} else {
					directoryPresenter.getContentListData(1, filters, true);
				}
			}
		});
		mSortBtn.setImageResource(R.drawable.vector_ico_sort_za);
		mFilterBtn.setImageResource(R.drawable.vector_ico_filter);
		addingPalette = new AddingPalette(getContext());
		addingPalette.setImageColor(mSortBtn, getActivity().getResources().getString(R.string.theme_dynamic),
				getActivity().getResources().getString(R.string.accent_color));
		addingPalette.setImageColor(mFilterBtn, getActivity().getResources().getString(R.string.theme_dynamic),
				getActivity().getResources().getString(R.string.accent_color));
		UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_DIRECTORY_LIST);
	}

	/**
	 * Hides the keyboard for the focused view, if there is one, and sets the window to keep the
	 * keyboard hidden when it regains focus.
	 */
	private void hideSoftKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Sends the current query map, the filter list and any non-empty search text to the filter
	 * screen. The list is cast to ArrayList to be passed as parcelables.
	 */
	private void startFiltersActivity(Class activityClass, List listContent, int result, Map parameters) {
		Intent intent = new Intent(getActivity(), activityClass);
		intent.putExtra("parameters", (Serializable) parameters);
		intent.putExtra("multiple_selection", true);
		intent.putExtra("title", getResources().getString(R.string.filter_directory_title));
		if (listContent instanceof List) {
			intent.putParcelableArrayListExtra("filters", (ArrayList) listContent);
		}
		if (!mSearchTxt.getText().toString().isEmpty()) {
			intent.putExtra("q", mSearchTxt.getText().toString());
		}
		startActivityForResult(intent, result);
	}

	@Override
	public Context getActivityContext() {
		return getActivity();
	}

	@Override
	public void refreshRecyclerView() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setMorePages(boolean morePages) {
		this.morePages = morePages;
	}

	@Override
	public void showItemDetail(IContent item) {

	}

	@Override
	public void showUserDetail(User item) {
		progressBarHandler.hide();
		// Remembered so that OnRefreshFavorite can update this user when the detail screen changes
		// the favorite flag.
		lastUserOpen = item;
		NavigationUtils.navigateToDeepLink(getActivity(), "com.valledor.oplush-user-detail://", item);
	}

	/**
	 * The presenter calls this after each successful load, including later pages, so the
	 * preselection is applied again every time. The list or the empty layout is then shown
	 * depending on the presenter's item count.
	 */
	@Override
	public void onContentFeedSuccess() {
		if (arrayUsersIdSelected != null) {
			loadUserSelected(arrayUsersIdSelected);
		}
		progressBarHandler.hide();
		mRecyclerView.setVisibility(View.VISIBLE);
		if (directoryPresenter.getContentItemCount() > 0) {
			mNoResult.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		} else {
			mNoResult.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onContentFeedError() {
		progressBarHandler.hide();
		mRecyclerView.setVisibility(View.GONE);
		mNoResult.setVisibility(View.VISIBLE);
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onClickItem() {
		progressBarHandler.show();
	}

	@Override
	public void onFiltersSuccess(List<Filters> filters, ArrayList<String> sort) {
		listFilter.clear();
		listFilter.addAll(filters);
		listSort.clear();
		listSort.addAll(sort);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Rebuilds filters from scratch: hasChatId, then "q" if the box has text, then one
			// "keyName#i" entry per selected option, then order and sort. If no data comes back,
			// only the progress bar is hidden.
			case 111: {
				progressBarHandler.hide();
				if (data != null) {
					hideSoftKeyboard();
					listFilter.clear();
					listFilter = data.getParcelableArrayListExtra("filters");
					mSearchTxt.setSelection(mSearchTxt.getText().length());
					filters.clear();
					filters.put("hasChatId", chatDirectory ? "1" : "0");
					if (!mSearchTxt.getText().toString().isEmpty()) {
						filters.put("q", mSearchTxt.getText().toString());
					}
					for (Filters fil : listFilter) {
						for (int i = 0; i < fil.getOptions().size(); i++) {
							if (fil.getOptions().get(i).isSelected()) {
								filters.put(fil.getKeyName() + "#" + i, fil.getOptions().get(i).getId());
							}
						}
					}
					filters.put("order", orderAsc ? "ASC" : "DESC");
					filters.put("sort", sortBy);
					progressBarHandler.show();
					morePages = false;
					directoryPresenter.getContentListData(1, filters, true);
					infiniteScroll.resetScroll();
					UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_DIRECTORY_FILTER);
				}
			}
			break;
			// A sort result overwrites only the order and sort keys and keeps the search and
			// filter entries.
			case 222: {
				sortBy = data.getStringExtra("sort");
				orderAsc = data.getBooleanExtra("order", false);
				filters.put("order", orderAsc ? "ASC" : "DESC");
				filters.put("sort", sortBy);
				progressBarHandler.show();
				morePages = false;
				directoryPresenter.getContentListData(1, filters, true);
				infiniteScroll.resetScroll();
				UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_DIRECTORY_SORT);
			}
			break;
		}
		// Runs for every request code, setting the az or za icon from orderAsc and tinting it
		// again with the accent color.
		mSortBtn.setImageResource(orderAsc ? R.drawable.vector_ico_sort_az : R.drawable.vector_ico_sort_za);
		addingPalette.setImageColor(mSortBtn, getResources().getString(R.string.theme_dynamic),
				getResources().getString(R.string.accent_color));
	}

	/**
	 * The Create action returns the presenter's selected chat users as "users" with RESULT_OK and
	 * finishes the host activity.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_create_edit, menu);
		MenuItem menuItem = menu.findItem(R.id.btn_edit_create);
		TextView txtCreateChat = (TextView) menuItem.getActionView();
		txtCreateChat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		txtCreateChat.setPadding(0, 0, 50, 0);
		txtCreateChat.setGravity(Gravity.CENTER);
		String title = (String) menu.findItem(R.id.btn_edit_create).getTitle();
		if (txtCreateChat != null) {
			txtCreateChat.setText(R.string.create);
			txtCreateChat.setTextColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
			txtCreateChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent data = new Intent();
					data.putParcelableArrayListExtra("users", (ArrayList) directoryPresenter.getUsersChat());
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			});
		}
		menuItem.setActionView(txtCreateChat);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Favorites are reloaded on every resume, so changes made on other screens appear; on
		// first display this follows the load already made in onCreateView.
		if (viewFavorites) {
			directoryPresenter.getFavorites();
		}
	}

}
