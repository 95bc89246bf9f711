/*
 * Lets the user search postal codes by keyword and shows the matches in a list that can grow page
 * by page. Submitting from the keyword field is handled by SearchSubmitListener. The two search
 * methods, also reachable through requestSearchByKeyword and requestSearchByAddress, send a GET to
 * "/search/zipcode" with responseHandler as the receiver, and results come back through
 * deliverResults into showResults, which fills addressList and hands it to resultAdapter. The
 * paging fields (startIndex, endIndex, currentPage, isNewSearch, hasMorePages, totalCount) are
 * shared with the listener and handler classes through the static accessors. The two tabs act only
 * as selectors, since their content is an empty View and the result list is a separate view in the
 * layout.
 */
package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.SearchPostCodeHandler;
import unnamed.SearchSubmitListener;
import unnamed.SearchScrollListener;
import unnamed.ShowKeyboardRunnable2;
import unnamed.SearchResultClickListener;
import unnamed.SearchButtonClickListener;
import unnamed.AddressTypeTabListener;
import unnamed.PostCodeListAdapter;
import unnamed.PostCodeItem;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.HttpMethod;
import unnamed.CarrierInfo;

public class SearchPostCodeActivity extends BaseActivity implements TabHost.TabContentFactory {

	/**
	 * Page length used by setTotalCount, which sets hasMorePages only when totalCount is strictly
	 * above it: 21 sets it, 20 does not.
	 */
	private final int pageSize = 20;
	/**
	 * Holds the parsed results; showResults either clears it or appends to it, and the adapter is
	 * given this same instance each time.
	 */
	private ArrayList<PostCodeItem> addressList = null;

	private EditText keywordInput = null;
	private ImageButton clearButton = null;
	private ListView resultList = null;
	private LinearLayout emptyResultView = null;
	private TextView emptyMessageText = null;
	private LinearLayout initialHintLayout = null;
	private PostCodeListAdapter resultAdapter = null;
	private ProgressBar progressBar = null;
	private TextView countText = null;
	private boolean hasMorePages = false;
	private int currentPage = 0;
	private int startIndex = 0;
	/**
	 * Initial paging window, sent by searchByKeyword as startIndex 0 and endIndex 19; resetPaging
	 * restores exactly these values, so a change here must also be made there.
	 */
	private int endIndex = 19;
	/**
	 * When this and hasMorePages are both true, the next showResults keeps the existing rows and
	 * appends to them; otherwise the list is rebuilt from scratch. setupTabs and resetPaging set
	 * it back to false.
	 */
	private boolean isNewSearch = false;
	private int totalCount = 0;
	// The NEW_ADDRESS tab (road names) is the first one shown.
	private boolean roadAddressType = true;

	private TabHost tabHost = null;

	/**
	 * The listeners and the response handler are built before onCreate; their fields, declared
	 * near the end, have no initializers, so these assignments stand.
	 */
	public SearchPostCodeActivity() {
		responseHandler = new SearchPostCodeHandler(this);
		itemClickListener = new SearchResultClickListener(this);
		clearClickListener = new SearchButtonClickListener(this);
		tabChangeListener = new AddressTypeTabListener(this);
	}

	// Accessors used by the listener and handler classes.
	public static int setCurrentPage(SearchPostCodeActivity activity, int currentPage) {
		activity.currentPage = currentPage;
		return currentPage;
	}

	public static ProgressBar getProgressBar(SearchPostCodeActivity activity) {
		return activity.progressBar;
	}

	public static void requestSearchByKeyword(SearchPostCodeActivity activity, String keyword) {
		activity.searchByKeyword(keyword);
	}

	/**
	 * Passes a raw HashMap from the response handler to showResults, which reads the locationList
	 * key from it.
	 */
	public static void deliverResults(SearchPostCodeActivity activity, HashMap resultMap) {
		activity.showResults(resultMap);
	}

	/**
	 * Setting this to true before the next page is requested is what lets showResults append
	 * instead of clear, provided hasMorePages is also true.
	 */
	public static boolean setNewSearch(SearchPostCodeActivity activity, boolean isNewSearch) {
		activity.isNewSearch = isNewSearch;
		return isNewSearch;
	}

	public static int setStartIndex(SearchPostCodeActivity activity, int startIndex) {
		activity.startIndex = startIndex;
		return startIndex;
	}

	public static EditText getKeywordInput(SearchPostCodeActivity activity) {
		return activity.keywordInput;
	}

	public static void requestSearchByAddress(SearchPostCodeActivity activity, String keyword) {
		activity.searchByAddress(keyword);
	}

	public static boolean setHasMorePages(SearchPostCodeActivity activity, boolean hasMorePages) {
		activity.hasMorePages = hasMorePages;
		return hasMorePages;
	}

	public static int setEndIndex(SearchPostCodeActivity activity, int endIndex) {
		activity.endIndex = endIndex;
		return endIndex;
	}

	public static TabHost getTabHost(SearchPostCodeActivity activity) {
		return activity.tabHost;
	}

	public static boolean getHasMorePages(SearchPostCodeActivity activity) {
		return activity.hasMorePages;
	}

	public static int getEndIndex(SearchPostCodeActivity activity) {
		return activity.endIndex;
	}

	public static int getCurrentPage(SearchPostCodeActivity activity) {
		return activity.currentPage;
	}

	/**
	 * Returns the list object itself, the same one the adapter displays.
	 */
	public static ArrayList getAddressList(SearchPostCodeActivity activity) {
		return activity.addressList;
	}

	public static TextView getCountText(SearchPostCodeActivity activity) {
		return activity.countText;
	}

	/**
	 * Every findViewById below depends on the setContentView call at its start, and bindListeners
	 * relies on resultList and clearButton being set here.
	 */
	void initViews() {
		setContentView(R.layout.activity_search_postcode);
		keywordInput = (EditText) findViewById(R.id.search_keyword);
		clearButton = (ImageButton) findViewById(R.id.clear_button);
		resultList = (ListView) findViewById(R.id.result_list);
		emptyResultView = (LinearLayout) findViewById(R.id.empty_list);
		emptyMessageText = (TextView) findViewById(R.id.empty_msg);
		initialHintLayout = (LinearLayout) findViewById(R.id.initial_hint_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		countText = (TextView) findViewById(R.id.text_count);
		countText.setText(String.format("%s %s",
				"*",
				getString(R.string.DREAM_SW_MIDS_ARGUMENT_ERROR_ARGUMENT_ERROR_SERVER_D_MAX_P_RESULTS_MUST_BE_LESS_THEN_OR_EQUAL_TO_100_ABB10)));

		tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setOnTabChangedListener(tabChangeListener);
		// The change listener is attached before the tabs are added, so AddressTypeTabListener is
		// already in place for any tab switch.
		setupTabs();

		addressList = new ArrayList<PostCodeItem>();

		resultAdapter = new PostCodeListAdapter(this, this);
		resultList.setSelector(R.drawable.bg_selector_shape_satin);
		resultList.setAdapter(resultAdapter);
		resultList.setEmptyView(emptyResultView);
		// The list stays hidden until the first showResults call makes it visible.
		resultList.setVisibility(View.INVISIBLE);

		keywordInput.setOnEditorActionListener(new SearchSubmitListener(this));
	}

	void bindListeners() {
		resultList.setOnScrollListener(new SearchScrollListener(this));
		clearButton.setOnClickListener(clearClickListener);
		resultList.setOnItemClickListener(itemClickListener);
		Handler handler = new Handler();
		handler.postDelayed(new ShowKeyboardRunnable2(this), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(R.string.DREAM_SW_BODY_SEARCH_POSTAL_CODE);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// initViews must come first, because bindListeners dereferences views that initViews
		// assigns.
		initViews();
		bindListeners();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The action bar's up arrow closes the screen.
				finish();
				break;
		}
		return (super.onOptionsItemSelected(item));
	}

	@Override
	public View createTabContent(String tag) {
		return new View(getApplicationContext());
	}

	/**
	 * Sends only the keyword and the country code, with no paging parameters, and the keyword is
	 * sent as given rather than trimmed. Null or blank input sends nothing, but focus is still
	 * cleared and the keyboard hidden. Both tab views are disabled during the request; indices 0
	 * and 1 exist because setupTabs adds exactly two tabs. Unlike searchByKeyword, keywordInput
	 * stays enabled.
	 */
	private void searchByAddress(String keyword) {
		if (keyword != null && keyword.trim().length() > 0) {
			progressBar.setVisibility(View.VISIBLE);
			tabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
			tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
			ApiRequest apiRequest = new ApiRequest("/search/zipcode", HttpMethod.GET);
			apiRequest.addQueryParam("keyword", keyword);
			apiRequest.addQueryParam("countryCode", CarrierInfo.countryCode);
			NetworkManager.startRequest(responseHandler, getApplicationContext(), apiRequest);
		}

		keywordInput.clearFocus();

		View focusedView = getCurrentFocus();
		if (focusedView != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	private void searchByKeyword(String keyword) {
		// The keyword argument only decides whether to search. The query string is read again from
		// keywordInput and trimmed, so "  abc " is sent as "abc".
		if (keyword != null && keyword.trim().length() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(keywordInput.getText().toString().trim());
			progressBar.setVisibility(View.VISIBLE);
			keywordInput.setEnabled(false);
			tabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
			tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
			ApiRequest apiRequest = new ApiRequest("/search/zipcode", HttpMethod.GET);
			apiRequest.addQueryParam("keyword", sb.toString());
			apiRequest.addQueryParam("countryCode", CarrierInfo.countryCode);
			// The current window is sent as it stands. For the first page that is 0 and 19, so
			// later pages depend on setStartIndex and setEndIndex being called before this method.
			apiRequest.addQueryParam("startIndex", Integer.toString(startIndex));
			apiRequest.addQueryParam("endIndex", Integer.toString(endIndex));
			apiRequest.addQueryParam("dataType",
					"02");
			NetworkManager.startRequest(responseHandler, getApplicationContext(), apiRequest);
		}

		keywordInput.clearFocus();

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = getCurrentFocus();
		if (focusedView != null) {

			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	/**
	 * Empties the adapter and the input field, brings back the hint and resets paging. addressList
	 * itself is left untouched until the next showResults clears it or appends to it.
	 */
	public void resetSearch() {
		if (resultAdapter != null) {
			resultAdapter.setItems(null);
			resultAdapter.notifyDataSetChanged();
		}
		keywordInput.setText("");
		initialHintLayout.setVisibility(View.VISIBLE);
		emptyMessageText.setText("");
		resetPaging();
	}

	public void resetPaging() {
		startIndex = 0;
		endIndex = 19;
		currentPage = 0;
		isNewSearch = false;
	}

	/**
	 * Example: a first response with 20 locations arrives with isNewSearch false, so the list is
	 * cleared and then holds 20 rows. If totalCount was 45, hasMorePages is true, and a following
	 * response that arrives with isNewSearch true adds its rows, giving 40. If hasMorePages were
	 * false, that same response would replace the list instead.
	 */
	private void showResults(HashMap<String, Object> resultMap) {
		PostCodeItem item = null;

		if (!isNewSearch || !hasMorePages) {
			if (addressList != null) {
				addressList.clear();
			} else {
				addressList = new ArrayList<PostCodeItem>();
			}
		}

		if (resultMap != null) {
			// Each entry is expected to be a map of strings (Gson builds its own map type). Null entries are
			// skipped, and a missing key leaves that field null.
			ArrayList<Map<String, String>> locationList = (ArrayList<Map<String, String>>) resultMap
					.get("locationList");

			if (locationList != null && locationList.size() > 0) {
				for (Map<String, String> result : locationList) {
					if (result != null) {
						item = new PostCodeItem(null);
						item.setZipCode(result.get("zipCode"));
						item.setAddress(result.get("address"));
						item.setOption(result.get("option"));
						addressList.add(item);
					}
				}
			} else {
				// An empty or missing locationList leaves the list empty after a clear, and the
				// message names the keyword currently in the input field.
				emptyMessageText
						.setText(String.format(getString(R.string.nomatch_with_ps), keywordInput.getText().toString()));
			}

		} else {
			emptyMessageText.setText(String.format(getString(R.string.nomatch_with_ps), keywordInput.getText().toString()));
		}

		// Any response, even one with no matches, hides the hint and shows the list so that its
		// empty view can appear.
		if (initialHintLayout.getVisibility() == View.VISIBLE) {
			initialHintLayout.setVisibility(View.GONE);
		}

		if (resultList.getVisibility() != View.VISIBLE) {
			resultList.setVisibility(View.VISIBLE);
		}

		resultAdapter.setItems(addressList);
	}

	/**
	 * setup() is required before addTab for a TabHost taken from a layout. Existing tabs are
	 * cleared so that a repeat call does not duplicate them. The order of the addTab calls fixes
	 * the indices used by the search methods: NEW_ADDRESS is 0 and OLD_ADDRESS is 1.
	 */
	private void setupTabs() {
		tabHost.setVisibility(View.VISIBLE);
		tabHost.setup();
		isNewSearch = false;
		if (tabHost.getChildCount() != 0) {
			tabHost.clearAllTabs();
		}
		tabHost.addTab(tabHost.newTabSpec("NEW_ADDRESS")
				.setIndicator(createTabIndicator(getString(R.string.road_name_insert)))
				.setContent(this));
		tabHost.addTab(tabHost.newTabSpec("OLD_ADDRESS")
				.setIndicator(createTabIndicator(getString(R.string.lot_number_insert)))
				.setContent(this));
	}

	private View createTabIndicator(String title) {

		// Inflated without a parent; the TabHost attaches it as the tab's indicator.
		View view = LayoutInflater.from(getLayoutInflater().getContext()).inflate(R.layout.item_tab_indicator, null);
		CustomFontTextView tabTitle = (CustomFontTextView) view.findViewById(R.id.tab_title);
		tabTitle.setText(title);

		return view;
	}

	AdapterView.OnItemClickListener itemClickListener;
	TabHost.OnTabChangeListener tabChangeListener;
	View.OnClickListener clearClickListener;
	private Handler responseHandler;

	// Field accessors for the listeners and handlers of this class.
	public static ListView getResultList(SearchPostCodeActivity a) { return a.resultList; }
	public static int getTotalCount(SearchPostCodeActivity a) { return a.totalCount; }
	// A result set longer than one page is read page by page, each appended to the list.
	public static void setTotalCount(SearchPostCodeActivity a, int v) { a.totalCount = v; a.hasMorePages = v > a.pageSize; }
	/**
	 * This flag is read and written only through these two accessors.
	 */
	public static boolean isRoadAddressType(SearchPostCodeActivity a) { return a.roadAddressType; }
	public static void setRoadAddressType(SearchPostCodeActivity a, boolean v) { a.roadAddressType = v; }
}
