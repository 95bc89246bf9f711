/*
 * Shows a paged list of downloadable companion apps for coupons, requested from a shared request
 * manager and parsed from JSON into CompanionAppData entries. onCreate binds views, sets up paging
 * and the list footer, then starts loadCoupons. Paging state is itemOffset and pageSize: an offset
 * of zero makes the next parsed response replace the list, and any other offset appends to it.
 * Results and paging go through a Handler and a scroll listener that reach this activity's private
 * state through the static accessors. Each request carries a sort code taken from the saved sort
 * preference, and a load deferred by login state 2 waits in resumeReloadPending until onResume.
 */
package com.sec.android.wallet.v25.nonpayment.coupon.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.search.view.CompanionAppSearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CompanionAppRequestManager;
import unnamed.CompanionAppAdapter;
import unnamed.CompanionAppData;
import unnamed.TabSelectListener;
import unnamed.DismissListener;
import unnamed.CancelExitListener;
import unnamed.CouponResultHandler;
import unnamed.CouponPagingScrollListener;
import unnamed.SearchConstants;
import unnamed.TicketListAdapter;
import unnamed.ApiManager;
import unnamed.LoginState;
import unnamed.CustomDialogFragment;
import unnamed.PopupListManager;
import unnamed.PopupType;
import unnamed.CardListener;
import unnamed.CardInfoHolder;
import unnamed.NetworkManager;
import unnamed.ApiResult;
import unnamed.ImageUtils;
import unnamed.ViewRecycler;
import unnamed.GuidePopupManager;
import unnamed.WalletProperties;

public class DownloadCouponTabListActivity extends BaseActivity implements
		View.OnClickListener, CardListener
{
	/**
	 * Page size sent with each request; onCreate and requestByCategory reset pageSize to it, and
	 * addPageSize can grow it from there.
	 */
	private static final int	DEFAULT_LIST_SIZE	= 19;
	/**
	 * Static so other classes can set it; onDestroy dismisses it if it is showing and sets it back
	 * to null.
	 */
	public static CustomDialogFragment	sharedDialog	= null;

	private View						anchorView;
	private LinearLayout				emptyLayout;
	private ScrollView					scrollContainer;
	private View						headerView;
	private ImageView					emptyImage;
	private TextView					messageText;
	private ListView					resultList;
	private ListView					secondaryList;

	private TextView					tabOneLabel;
	private TextView					tabTwoLabel;
	private TextView					tabThreeLabel;

	private CompanionAppAdapter			couponAdapter;
	private TicketListAdapter			pendingTask;
	private ArrayList<CompanionAppData>	couponItems;

	/**
	 * Taken from the response's "totalCount" key when present; if the key is absent, the previous
	 * value is kept.
	 */
	private int							totalCount;
	private int							pageSize;

	private CompanionAppRequestManager	dataLoader;
	/**
	 * reloadCoupons clears it on each path that sends no request; otherwise it changes only
	 * through setLoadingInProgress.
	 */
	private boolean						loadingInProgress				= false;
	/**
	 * Set when the login state is 2, so that onResume runs loadCoupons once and then clears it.
	 */
	private boolean						resumeReloadPending;
	private int							selectedOption;
	private CustomDialogFragment		optionDialog;
	/**
	 * Sort index read in showOptionDialog and used there as the dialog's checked item; other
	 * classes read it through getStoredOption.
	 */
	private int							storedOption					= 0;

	private PopupListManager			popupMenu;
	private View						footerView;
	/**
	 * Offset of the first item to request; zero makes parseResponse replace couponItems instead of
	 * appending to them.
	 */
	private int							itemOffset;
	/**
	 * Built at field initialization with this activity, and passed to dataLoader.initialize so
	 * that request results are delivered through it.
	 */
	private Handler						handler							= new CouponResultHandler(this);
	private AbsListView.OnScrollListener	scrollListener				= new CouponPagingScrollListener(this);

	// Accessors used by the listener and handler classes
	public static int getStoredOption(DownloadCouponTabListActivity activity)
	{
		return activity.storedOption;
	}

	public static int setSelectedOption(DownloadCouponTabListActivity activity, int option)
	{
		activity.selectedOption = option;
		return option;
	}

	public static void handleResult(DownloadCouponTabListActivity activity, ApiResult result)
	{
		activity.parseResponse(result);
	}

	public static boolean setLoadingInProgress(DownloadCouponTabListActivity activity, boolean loading)
	{
		activity.loadingInProgress = loading;
		return loading;
	}

	public static int getSelectedOption(DownloadCouponTabListActivity activity)
	{
		return activity.selectedOption;
	}

	public static int addItemOffset(DownloadCouponTabListActivity activity, int delta)
	{
		// Returns the new sum; for example, an offset of 0 plus a delta of 19 stores and returns
		// 19.
		return activity.itemOffset += delta;
	}

	public static void showFooterProgress(DownloadCouponTabListActivity activity, boolean show)
	{
		activity.setFooterProgressVisible(show);
	}

	public static int addPageSize(DownloadCouponTabListActivity activity, int delta)
	{
		return activity.pageSize += delta;
	}

	public static void finishLoading(DownloadCouponTabListActivity activity)
	{
		activity.stopLoading();
	}

	public static int getItemOffset(DownloadCouponTabListActivity activity)
	{
		return activity.itemOffset;
	}

	public static void refreshCouponList(DownloadCouponTabListActivity activity)
	{
		activity.updateCouponList();
	}

	public static CompanionAppAdapter getCouponAdapter(DownloadCouponTabListActivity activity)
	{
		return activity.couponAdapter;
	}

	public static ArrayList getCouponItems(DownloadCouponTabListActivity activity)
	{
		return activity.couponItems;
	}

	public static int getTotalCount(DownloadCouponTabListActivity activity)
	{
		return activity.totalCount;
	}

	public static int getPageSize(DownloadCouponTabListActivity activity)
	{
		return activity.pageSize;
	}

	public static boolean isLoadingInProgress(DownloadCouponTabListActivity activity)
	{
		return activity.loadingInProgress;
	}

	public static void loadNextPage(DownloadCouponTabListActivity activity)
	{
		activity.reloadCoupons();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(R.string.coupons);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// The layout must be set before bindViews, which looks up every view by id.
		setContentView(R.layout.activity_coupon_tab_layout);
		selectedOption = 0;
		bindViews();
		// Needs messageText from bindViews; it sets the empty-state text according to the current
		// connectivity.
		updateNetworkMessage();
		resultList.setClickable(false);
		resultList.setItemsCanFocus(true);
		resultList.setSelector(android.R.color.transparent);
		resultList.setOnScrollListener(scrollListener);
		// Paging must be set before loadCoupons, which sends itemOffset and pageSize with the
		// request.
		itemOffset = 0;
		pageSize = DEFAULT_LIST_SIZE;
		registerResultListener();
		resumeReloadPending = false;
		// The footer is inflated and attached with its progress indicator hidden, before any
		// adapter is set on the list.
		inflateFooter();
		resultList.addFooterView(footerView);
		setFooterProgressVisible(false);
		loadCoupons();
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_download_coupon, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// getItemCount returns -1 when no list exists yet, so both that case and an empty list
		// disable sort and search.
		if (getItemCount() > 0)
		{
			menu.findItem(R.id.MenuSort).setEnabled(true);
			menu.findItem(R.id.MenuSearch).setEnabled(true);
		}
		else
		{
			menu.findItem(R.id.MenuSort).setEnabled(false);
			menu.findItem(R.id.MenuSearch).setEnabled(false);
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		Intent intent;

		switch (item.getItemId())
		{
		// When the activity was opened from the drawer, MainHomeActivity is started unless
		// INTENT_FROM_MAIN is present and false; the activity finishes in every case.
		case android.R.id.home:
			boolean fromDrawer = getIntent().getBooleanExtra(
					"INTENT_IS_DRAWER", false);
			if (fromDrawer)
			{
				if (getIntent().hasExtra("INTENT_FROM_MAIN"))
				{
					if (getIntent().getBooleanExtra(
							"INTENT_FROM_MAIN", false))
					{
						startActivity(new Intent(getApplicationContext(),
								MainHomeActivity.class));
					}
				}
				else
				{
					startActivity(new Intent(getApplicationContext(),
							MainHomeActivity.class));
				}
			}
			finish();
			break;
		// Both menu ids open the same sort dialog.
		case R.id.MenuSort:
		case R.id.MenuSound:
			showOptionDialog();
			break;
		case R.id.MenuSearch:
			intent = new Intent(this, CompanionAppSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, 0);
			startActivity(intent);
			break;
		default:
			break;

		}
		// Returns false for every item, including the ones handled above.
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// While isWithinGracePeriod returns true, the press is ignored entirely.
		if (!isWithinGracePeriod())
		{
			dismissPopupTip();
			boolean fromDrawer = getIntent().getBooleanExtra(
					"INTENT_IS_DRAWER", false);
			// From the drawer: INTENT_FROM_MAIN true starts MainHomeActivity without calling
			// super, false uses the normal back behaviour, and a missing extra starts
			// MainHomeActivity. Otherwise the normal back behaviour applies.
			if (fromDrawer)
			{
				if (getIntent().hasExtra("INTENT_FROM_MAIN"))
				{
					if (getIntent().getBooleanExtra(
							"INTENT_FROM_MAIN", false))
						startActivity(new Intent(getApplicationContext(),
								MainHomeActivity.class));
					else
						super.onBackPressed();
				}
				else
				{
					startActivity(new Intent(getApplicationContext(),
							MainHomeActivity.class));
				}
			}
			else
				super.onBackPressed();
		}
	}

	private void showOptionDialog()
	{
		// Keeps one sort dialog at a time: the earlier one is dismissed before a new instance
		// replaces the reference.
		if (optionDialog != null)
		{
			optionDialog.dismiss();
		}
		optionDialog = CustomDialogFragment.newInstance(13);

		// The saved sort index becomes both the live selection and the stored one, and the stored
		// one is checked when the dialog opens.
		selectedOption = WalletProperties.getInstance().getAddCouponSort(
				getApplicationContext());
		storedOption = selectedOption;

		String[] items = getResources().getStringArray(
				R.array.add_coupon_tab_list);
		optionDialog.setTitle(getResources().getString(R.string.sort_by));
		optionDialog.setSingleChoiceItems(items, storedOption,
				new TabSelectListener(this));
		optionDialog.setNegativeButton(R.string.cancel,
				new DismissListener(this));
		optionDialog.setCancelable(true);
		// The dialog can be cancelled, but touches outside it do not close it.
		optionDialog.setCanceledOnTouchOutside(false);
		optionDialog.show(getFragmentManager(), null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key press, and every touch through dispatchTouchEvent, dismisses the guide tip
		// before normal handling.
		dismissPopupTip();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		dismissPopupTip();
		return super.dispatchTouchEvent(ev);
	}

	private void inflateFooter()
	{
		footerView = View.inflate(this, R.layout.wallet_list_progress_indicator,
				null);
	}

	private void updateNetworkMessage()
	{
		if (NetworkManager.isNetworkAvailable(getApplicationContext()))
			messageText.setText(R.string.no_content);
		else if (!NetworkManager.isNetworkAvailable(getApplicationContext()))
			messageText.setText(R.string.network_not_available_ex);
	}

	/**
	 * Login state -1 initializes the manager with the handler and requests category "C" with the
	 * current offset, size and sort code. State 2 defers the load to onResume. Any other state, or
	 * no network, shows the error state, and state 0 also shows a network error popup.
	 */
	private void loadCoupons()
	{
		if (NetworkManager.isNetworkAvailable(getApplicationContext()))
		{
			// Dismisses any progress indicator still showing before the new request starts.
			prepareRequest();
            if (dataLoader == null)
            {
                dataLoader = CompanionAppRequestManager.getInstance();
            }
			if (LoginState.getState() == -1)
			{
				dataLoader.initialize(getApplicationContext(), handler);
				dataLoader.searchCompanionAppsPage(
						"C", itemOffset,
						pageSize,
						getSortCode());
			}
			else if (LoginState.getState() == 2)
			{
				resumeReloadPending = true;
			}
			else
			{
				if (LoginState.getState() == 0)
				{
					showNetworkErrorPopup(false);
				}
				showErrorState();
			}
		}
		else
		{
			showErrorState();
		}
	}

	/**
	 * Used for further pages. It has the same branches as loadCoupons but does not call
	 * initialize, so it relies on an earlier initialize call. Each path that sends no request
	 * clears loadingInProgress.
	 */
	private void reloadCoupons()
	{
		if (NetworkManager.isNetworkAvailable(getApplicationContext()))
		{
            if (dataLoader == null)
            {
                dataLoader = CompanionAppRequestManager.getInstance();
            }
			if (LoginState.getState() == -1)
			{
				dataLoader.searchCompanionAppsPage(
						"C", itemOffset,
						pageSize,
						getSortCode());
			}
			else if (LoginState.getState() == 2)
			{
				resumeReloadPending = true;
			}
			else
			{
				loadingInProgress = false;
				if (LoginState.getState() == 0)
				{
					showNetworkErrorPopup(false);
				}
				showErrorState();
			}
		}
		else
		{
			loadingInProgress = false;
			showErrorState();
		}
	}
	private static final String SORT_CODE_ALPHA_ASCENDING = "01";
	private static final String SORT_CODE_ALPHA_DESCENDING = "02";
	private static final String SORT_CODE_RECENT = "03";

	/**
	 * Maps the stored sort index: 0 gives SORT_CODE_RECENT, 1 gives SORT_CODE_ALPHA_DESCENDING and
	 * 2 gives SORT_CODE_ALPHA_ASCENDING. Any other index, or a finishing activity, falls back to
	 * SORT_CODE_RECENT; for example, a stored 1 sends "02".
	 */
	private String getSortCode()
	{
		if (!isFinishing())
		{
	    	int addedSort = WalletProperties.getInstance().getAddCouponSort(getApplicationContext());
	    	if (addedSort == 0)
	    	{
	    		return SORT_CODE_RECENT;
	    	}
	    	else if (addedSort == 1)
	    	{
	    		return SORT_CODE_ALPHA_DESCENDING;
	    	}
	    	else if (addedSort == 2)
	    	{
	    		return SORT_CODE_ALPHA_ASCENDING;
	    	}
		}
		return SORT_CODE_RECENT;
	}

	private void bindViews()
	{
		anchorView = findViewById(R.id.anchorView);
		emptyLayout = (LinearLayout) findViewById(R.id.fallback_content);
		scrollContainer = (ScrollView) findViewById(R.id.banner_scroll);
		headerView = findViewById(R.id.list_header);
		emptyImage = (ImageView) findViewById(R.id.list_not_found_icon);
		messageText = (TextView) findViewById(R.id.list_message);
		resultList = (ListView) findViewById(R.id.coupon_list);
		secondaryList = (ListView) findViewById(R.id.secondary_coupon_list);
		tabOneLabel = (TextView) findViewById(R.id.tab_one_label);
		tabTwoLabel = (TextView) findViewById(R.id.tab_two_label);
		tabThreeLabel = (TextView) findViewById(R.id.tab_three_label);

		// All three labels use the same format string, filled with 1, 2 and 3.
		tabOneLabel.setText(String.format(getString(R.string.tab_count), 1));
		tabTwoLabel.setText(String.format(getString(R.string.tab_count), 2));
		tabThreeLabel.setText(String.format(getString(R.string.tab_count), 3));

		// Exceptions while centering the empty layout are ignored so that binding continues.
		try
		{
			emptyLayout.setGravity(Gravity.CENTER);
			emptyLayout.setPadding(0, 0, 0, 0);
		}
		catch (Exception e)
		{
		}
		// The list stays hidden until showResultState(true) shows it.
		resultList.setVisibility(View.INVISIBLE);
	}

	/**
	 * Null or empty items show the empty state with the no-content text. Otherwise a new adapter
	 * is built over couponItems and the menu is invalidated so onPrepareOptionsMenu re-enables
	 * sort and search. The guide tip is then offered.
	 */
	private void updateCouponList()
	{
		if (couponItems == null || couponItems.size() == 0)
		{
			showResultState(false);
			messageText.setText(R.string.no_content);
		}
		else
		{
			showResultState(true);
			if (resultList != null)
			{
				couponAdapter = new CompanionAppAdapter(this, couponItems,
						"C", 0);
				resultList.setAdapter(couponAdapter);
				couponAdapter.notifyDataSetChanged();
				invalidateOptionsMenu();
				showPopupTip();
			}
		}
	}

	private void showResultState(boolean success)
	{
		// Does nothing unless all four views exist, as after onDestroy, which nulls them. Both
		// branches hide the secondary list and the scroll container.
		if (resultList != null && emptyLayout != null
				&& secondaryList != null && scrollContainer != null)
		{
			if (success)
			{
				emptyLayout.setVisibility(View.GONE);
				scrollContainer.setVisibility(View.GONE);
				secondaryList.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
			}
			else
			{
				secondaryList.setVisibility(View.GONE);
				resultList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				scrollContainer.setVisibility(View.GONE);
			}
		}
	}

	private void registerResultListener()
	{
		// Registers a CancelExitListener built on this activity through the base activity's
		// setWaitCancelListener.
		setWaitCancelListener(new CancelExitListener(this));
	}

	private void prepareRequest()
	{
		dismissProgress();
	}

	private void stopLoading()
	{
		hideLoadingDialog();
	}

	private void parseResponse(ApiResult result)
	{
		// A payload that is not a JSONObject is ignored, leaving the list and totalCount
		// unchanged.
		if (result.getPayload() instanceof JSONObject)
		{
			JSONObject response = (JSONObject) result.getPayload();
			if (couponItems == null)
			{
				couponItems = new ArrayList<CompanionAppData>();
			}
			// Offset zero marks a fresh first page, so earlier items are dropped; any other offset
			// appends to them.
			if (itemOffset == 0)
			{
				couponItems.clear();
			}
			// A JSONException stops parsing, and entries added before it stay in couponItems.
			try
			{
				if (response.has("totalCount"))
				{
					totalCount = response.getInt("totalCount");
				}
				// Recommended entries are parsed first, so within each response they come before
				// the other list's entries.
				if (response.has("recommendAppsList"))
				{
					parseAppList(
							response.getJSONArray("recommendAppsList"),
							true);
				}
				if (response.has("companionAppsList"))
				{
					parseAppList(
							response.getJSONArray("companionAppsList"),
							false);
				}
			}
			catch (JSONException e)
			{
			}
		}
	}

	private void parseAppList(JSONArray appsArray, boolean isRecommended)
	{
		if (appsArray != null)
		{
			// Each element must be a JSON object; any exception ends the loop, and the entries
			// added so far are kept.
			try
			{
				int arrayLength = appsArray.length();
				JSONObject appObj;
				for (int i = 0; i < arrayLength; i++)
				{
					appObj = (JSONObject) appsArray.get(i);
					CompanionAppData newApp = new CompanionAppData();

					// A key that is absent leaves the matching field at its default.
					if (appObj.has("name"))
					{
						newApp.name = appObj.getString("name");
					}

					if (appObj.has("packageName"))
					{
						newApp.packageName = appObj.getString("packageName");
						// An entry with this one package name is skipped when ApiManager reports
						// that it is not available.
						if (newApp.packageName.equals("com.zihexin.payservice"))
						{
							if (!ApiManager.getInstance().isAvailable(getApplicationContext()))
								continue;
						}
					}

					if (appObj.has("downloadUrl"))
					{
						newApp.downloadUrl = appObj.getString("downloadUrl");
					}
					if (appObj.has("logoUrl"))
					{
						newApp.logoUrl = appObj.getString("logoUrl");
					}
					if (appObj.has("description"))
					{
						newApp.description = appObj.getString("description");
					}

					if (appObj.has("ticketCategory"))
					{
						newApp.ticketCategory = appObj.getString("ticketCategory");
					}
					if (appObj.has("companionAppId"))
					{
						newApp.companionAppId = appObj.getString("companionAppId");
					}
					if (appObj.has("updateDate"))
					{
						newApp.updateDate = appObj.getString("updateDate");
					}
					if (appObj.has("webUrl"))
					{
						newApp.webUrl = appObj.getString("webUrl");
					}
					if (appObj.has("downloadUrl2"))
					{
						newApp.downloadUrl2 = appObj.getString("downloadUrl2");
					}
					if (appObj.has("directInputUrl"))
					{
						newApp.directInputUrl = appObj.getString("directInputUrl");
					}
					if (appObj.has("directInputUrlPackage"))
					{
						newApp.directInputUrlPackage = appObj.getString("directInputUrlPackage");
					}
					if (appObj.has("directInputUrlName"))
					{
						newApp.directInputUrlName = appObj.getString("directInputUrlName");
					}
					// Records which of the two response lists the entry came from.
					newApp.isRecommended = isRecommended;
					couponItems.add(newApp);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Resets paging to the first page and initializes the manager with the handler. It then sends
	 * a request whose sort code depends on the category: 2 gives "01", 4 gives "02" and 5 gives
	 * "03". For any other category, nothing is sent after the reset.
	 */
	public void requestByCategory(int selectedCategory)
	{
        if (dataLoader == null)
        {
            dataLoader = CompanionAppRequestManager.getInstance();
        }
		dataLoader.initialize(getApplicationContext(), handler);
		itemOffset = 0;
		pageSize = DEFAULT_LIST_SIZE;
		if (selectedCategory == 2)
		{
			prepareRequest();
			dataLoader.searchCompanionAppsPage(
					"C", itemOffset,
					pageSize,
					"01");
		}
		else if (selectedCategory == 4)
		{
			prepareRequest();
			dataLoader.searchCompanionAppsPage(
					"C", itemOffset,
					pageSize,
					"02");
		}
		else if (selectedCategory == 5)
		{
			prepareRequest();
			dataLoader.searchCompanionAppsPage(
					"C", itemOffset,
					pageSize,
					"03");
		}
	}

	/**
	 * Returning -1 tells "never loaded" apart from a loaded list of size 0.
	 */
	public int getItemCount()
	{
		return couponItems == null ? -1 : couponItems.size();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Exceptions in this block are swallowed, so the adapter, lists and request manager below
		// are still released.
		try
		{
			stopLoading();
			if (optionDialog != null && optionDialog.getDialog() != null
					&& optionDialog.getDialog().isShowing())
			{
				optionDialog.dismiss();
			}
			if (sharedDialog != null)
			{
				if (sharedDialog.getDialog() != null
						&& sharedDialog.getDialog().isShowing())
				{
					sharedDialog.dismiss();
				}
				// The static reference is cleared so that it does not outlive this activity.
				sharedDialog = null;
			}
			optionDialog = null;
			ViewRecycler.detachView(resultList);
			ViewRecycler.detachView(secondaryList);
			ViewRecycler.recycleView(resultList);
			ViewRecycler.recycleView(secondaryList);
			ViewRecycler.recycleView(anchorView);
			ViewRecycler.recycleView(emptyLayout);
			ViewRecycler.recycleView(emptyImage);
			ViewRecycler.recycleView(messageText);
			ViewRecycler.recycleView(scrollContainer);
			ViewRecycler.recycleView(headerView);
			if (footerView != null)
			{
				ViewRecycler.recycleView(footerView);
			}
			if (popupMenu != null)
			{
				popupMenu.dismissAll();
			}
			popupMenu = null;
		}
		catch (Exception e)
		{
		}
		if (couponAdapter != null)
		{
			couponAdapter.release();
		}
		if (couponItems != null)
		{
			couponItems.clear();
			couponItems = null;
		}
		if (resultList != null)
		{
			resultList.setAdapter(null);
		}
		resultList = null;
		if (secondaryList != null)
		{
			secondaryList.setAdapter(null);
		}
		secondaryList = null;
		if (dataLoader != null)
		{
			dataLoader.release();
		}
		dataLoader = null;
		anchorView = null;
		emptyLayout = null;
		emptyImage = null;
		messageText = null;
		scrollContainer = null;
		headerView = null;
		couponAdapter = null;
		pendingTask = null;
		// System.gc is only a request to the runtime and may have no effect.
		System.gc();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs a load that login state 2 deferred, exactly once.
		if (resumeReloadPending)
		{
			resumeReloadPending = false;
			loadCoupons();
		}
		// Redraws the rows when the activity becomes visible again.
		if (couponAdapter != null)
		{
			couponAdapter.notifyDataSetChanged();
		}
	}

	private void showErrorState()
	{
		stopLoading();
		showResultState(false);
		messageText.setText(R.string.network_not_available_ex);
	}

	public void dismissPopupTip()
	{
		// Clears guide flag 108, the same flag that showPopupTip checks, then closes any open tip.
		GuidePopupManager.getInstance().setGuideShown(108, false);
		onPopupTouched();
	}

	public void showPopupTip()
	{
		// The tip is shown only while flag 108 is set; it is one right-side entry anchored on
		// anchorView.
		if (GuidePopupManager.getInstance().isGuideShown(108))
		{
			ArrayList<CardInfoHolder> detailsList = new ArrayList<CardInfoHolder>();
			CardInfoHolder cardInfo1 = new CardInfoHolder();
			cardInfo1.setLabel(getString(R.string.tabs_on_right_list));
			cardInfo1.setEnabled(true);
			cardInfo1.setCardInfo(PopupType.TYPE_RIGHT);
			// Width-800 devices get 340 dp and others 300 dp, converted to pixels; the position is
			// 118 dp.
			if (!WalletApplication.isWidth800())
			{
				cardInfo1.setStatus(ImageUtils.dpToPx(getApplicationContext(),
						300.0F));
			}
			else
			{
				cardInfo1.setStatus(ImageUtils.dpToPx(getApplicationContext(),
						340.0F));
			}
			cardInfo1.setPosition(ImageUtils.dpToPx(getApplicationContext(),
					118.0F));
			detailsList.add(cardInfo1);
			// A new manager replaces popupMenu on every call, and this activity receives touches
			// on the tip through onPopupTouched.
			popupMenu = new PopupListManager(this, anchorView, detailsList,
					this);
			popupMenu.show();
		}
	}

	@Override
	public void onPopupTouched()
	{
		if (popupMenu != null)
		{
			popupMenu.dismissAll();
		}
	}

	@Override
	protected void onRetryResult(boolean success, Intent intent)
	{
		super.onRetryResult(success, intent);
		// On success the first-page load is retried; on failure the same state as showErrorState
		// is shown.
		if (success)
		{
			loadCoupons();
		}
		else
		{
			stopLoading();
			showResultState(false);
			messageText.setText(R.string.network_not_available_ex);
		}
	}

	private void setFooterProgressVisible(boolean showProgress)
	{
		// Has no effect before inflateFooter has run.
		if (footerView != null)
		{
			if (showProgress)
			{
				footerView.findViewById(
						R.id.progress_para).setVisibility(View.VISIBLE);
			}
			else
			{
				footerView.findViewById(
						R.id.progress_para).setVisibility(View.GONE);
			}
		}
	}

	// Static forms of the methods the listeners and handlers of this class call.
	public static int getItemCount(DownloadCouponTabListActivity a) { return a.getItemCount(); }
}
