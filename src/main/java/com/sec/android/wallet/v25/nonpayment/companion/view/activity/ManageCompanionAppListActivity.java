/*
 * Shows the companion-app list, fetched in pages by a server request whose sort code comes from
 * the stored sort preference, with sort and search menu items and a guide tooltip. onCreate,
 * onResume and onRetryResult check the login state and network before calling
 * requestCompanionApps. handleResponse merges parsed entries into companionApps, the same list the
 * adapter holds. startAuthFlow then shows either the list or the empty layout and refreshes the
 * menu. The static accessors at the end expose private state and steps to helper objects built
 * with this activity.
 */
package com.sec.android.wallet.v25.nonpayment.companion.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import unnamed.AppActionListener;
import unnamed.LoginState;
import unnamed.CustomDialogFragment;
import unnamed.AppListCancelListener;
import unnamed.AppListDismissListener;
import unnamed.AppListMessageHandler;
import unnamed.AppListScrollListener;
import unnamed.LogUtil2;
import unnamed.WalletProperties;
import unnamed.NetworkManager;
import unnamed.ApiResult;
import unnamed.PopupListManager;
import unnamed.CompanionAppAdapter;
import unnamed.CompanionAppInfo;
import unnamed.CompanionAppRequestManager;
import unnamed.ImageUtils;
import unnamed.GuidePopupManager;
import unnamed.ProviderSelectListener;
import unnamed.SearchConstants;
import unnamed.CardInfoHolder;
import unnamed.PopupType;
import unnamed.ViewRecycler;

public class ManageCompanionAppListActivity extends BaseActivity implements AppActionListener {

	private final String								logTag				= "ManageCompanionAppListActivity";

	private LinearLayout								listContainer;
	private ListView									listView;
	private TextView									emptyText;
	private ImageView									emptyIcon;
	private RelativeLayout								emptyLayout;
	private View										footerView;

	private final int									pageSize			= 20;
	/**
	 * Start index of the next page request; 0 means the next response replaces the list instead of
	 * extending it.
	 */
	private int											offset;
	private int											limit;
	/**
	 * Total reported by the server's "totalCount" field; it keeps its old value when a response
	 * omits the field.
	 */
	private int											totalCount;
	/**
	 * Static, so it outlives any single activity instance; onDestroy dismisses it and sets it to
	 * null.
	 */
	public static CustomDialogFragment					dialogFragment;
	private CompanionAppAdapter							adapter;
	private CompanionAppRequestManager							requestHelper;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private ArrayList<CompanionAppInfo>					companionApps		= new ArrayList<CompanionAppInfo>();;
	/**
	 * Scratch list for one response; handleResponse empties it before each parse.
	 */
	private ArrayList<CompanionAppInfo>					fetchedApps			= new ArrayList<CompanionAppInfo>();;
	private boolean										loading				= false;
	/**
	 * Set while the login state is 2, so that onResume retries the request.
	 */
	private boolean										needsReload;
	private int											sortType;
	private CustomDialogFragment							sortDialog;
	private Handler										handler				= new AppListMessageHandler(this);
	private AbsListView.OnScrollListener				scrollListener		= new AppListScrollListener(this);

	private PopupListManager									tooltip;

	/**
	 * Picks the start path from the network and the login state: -1 loads at once, 2 defers the
	 * load to onResume, and any other state shows the empty layout (state 0 also shows a network
	 * error popup).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_manager_companion_app_list);
		getActionBar().setTitle(getString(R.string.ma_companion_apps));
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The first request asks for offset 0 and limit 19.
		this.offset = 0;
		this.limit = 19;

		initInputFields();

		// Hidden until startAuthFlow decides between the list and the empty layout.
		this.listView.setVisibility(View.INVISIBLE);

		if (NetworkManager.isNetworkAvailable(this)) {
			registerListener();

			if (LoginState.getState() == -1) {
				requestCompanionApps(checkPinRegistration(), false);
			} else if (LoginState.getState() == 2) {
				needsReload = true;
			} else {
				if (LoginState.getState() == 0) {
					showNetworkErrorPopup(false);
				}
				showEmptyState();
			}
		} else {
			showEmptyState();
		}

		setWaitCancelListener(new AppListCancelListener(this));

		// Reset only in memory; showSortDialog reads the stored preference again.
		this.sortType = 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_app_list, menu);
		return true;
	}

	/**
	 * Sort and search are enabled only when at least one app is loaded; startAuthFlow calls
	 * invalidateOptionsMenu so this runs again after each load.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		if (this.companionApps == null || this.companionApps.size() <= 0) {
			menu.findItem(R.id.menu_sort).setEnabled(false);
			menu.findItem(R.id.menu_search).setEnabled(false);
		} else {
			menu.findItem(R.id.menu_sort).setEnabled(true);
			menu.findItem(R.id.menu_search).setEnabled(true);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Presses inside the grace period are ignored entirely, so the guide flag stays as it is.
		if (isWithinGracePeriod()) { return; }

		// Clearing guide 112 stops initViews from showing the tooltip again.
		GuidePopupManager.getInstance().setGuideShown(112, false);
		onPopupTouched();
		// When opened from the drawer without "INTENT_FROM_MAIN", or with it set to true, the home
		// screen is started; this path does not finish the activity. In every other case the
		// default back handling runs.
		if (this.getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
			if (this.getIntent().hasExtra("INTENT_FROM_MAIN")) {
				if (this.getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
					startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
				} else {
					super.onBackPressed();
				}
			} else {
				startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Any touch anywhere first clears the guide flag and closes the tooltip, then is dispatched as
	 * usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		GuidePopupManager.getInstance().setGuideShown(112, false);
		onPopupTouched();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The footer must be inflated before addFooterView, so inflateFooter runs first.
	 */
	private void initInputFields() {
		this.listContainer = (LinearLayout) findViewById(R.id.list_contents_container);
		this.listView = (ListView) findViewById(R.id.list_popular);
		this.emptyText = (TextView) findViewById(R.id.empty_text);
		this.emptyLayout = (RelativeLayout) findViewById(R.id.relative_emptylayout);
		this.emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		this.emptyIcon.setImageResource(R.drawable.no_companion_empty_list);
		this.emptyIcon.setAlpha(0.6f);
		this.emptyText.setText(R.string.ma_no_ticket_exist);

		bindListeners();
		inflateFooter();
		this.listView.addFooterView(this.footerView);
	}

	/**
	 * Item clicks on the list itself are turned off and the selector is transparent, while child
	 * views can still take focus.
	 */
	private void bindListeners() {
		this.listView.setClickable(false);
		this.listView.setItemsCanFocus(true);
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setSelector(android.R.color.transparent);
	}

	@SuppressLint("InflateParams")
	private void inflateFooter() {
		// No footer view is created once the activity is finishing.
		if (!isFinishing()) {
			this.footerView = View.inflate(getApplicationContext(), R.layout.waiting_list_progress, null);
		}
	}

	/**
	 * Shows the list when companionApps has entries and the empty layout otherwise. The adapter is
	 * created once and reuses the same list object, so later responses only need
	 * notifyDataSetChanged.
	 */
	private void startAuthFlow() {
		if (this.companionApps == null) {
			setListVisible(false);
		} else if (this.companionApps.size() == 0) {
			setListVisible(false);
		} else {

			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			} else {
				this.adapter = new CompanionAppAdapter(this, this.companionApps, "T,E,G");
				this.listView.setAdapter(this.adapter);
				this.adapter.notifyDataSetChanged();
			}

			setListVisible(true);
			// Runs each time the list is shown, so the tooltip can appear again while guide 112 is
			// still set.
			initViews();
		}

		this.invalidateOptionsMenu();
	}

	/**
	 * type comes from checkPinRegistration. For example, stored sort 1 gives type 4, which sends
	 * sort code "02". A type other than 2, 4 or 5 sends no request.
	 */
	private void requestCompanionApps(int type, boolean immediate) {
		this.requestHelper = CompanionAppRequestManager.getInstance();
		this.requestHelper.initialize(this, handler);

		// When immediate is true, registerListener runs, which calls dismissProgress.
		if (immediate) {
			registerListener();
		}

		if (type == 2) {
			this.requestHelper.searchCompanionAppsPage("T,E,G", offset, limit, "01");
		} else if (type == 4) {
			this.requestHelper.searchCompanionAppsPage("T,E,G", offset, limit, "02");
		} else if (type == 5) {
			this.requestHelper.searchCompanionAppsPage("T,E,G", offset, limit, "03");
		}
	}

	/**
	 * Maps the stored sort index to a request type: 0 gives 5, 1 gives 4, 2 gives 2, and any other
	 * value keeps the default 5.
	 */
	private int checkPinRegistration() {
		int sort = WalletProperties.getInstance().getAddTicketSort(this.getApplicationContext());

		int type = 5;
		switch (sort) {
			case 0 :
				type = 5;
				break;
			case 1 :
				type = 4;
				break;
			case 2 :
				type = 2;
				break;
		}

		return type;
	}

	private void setListVisible(boolean status) {
		if (status) {
			this.listView.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
		} else {
			this.listView.setVisibility(View.GONE);
			this.emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only calls dismissProgress, ignoring any exception it throws.
	 */
	private void registerListener() {
		try {
			dismissProgress();
		} catch (Exception e) {}
	}

	/**
	 * Only calls hideLoadingDialog, ignoring any exception it throws.
	 */
	private void unregisterListener() {
		try {
			hideLoadingDialog();
		} catch (Exception e) {}
	}

	/**
	 * Payloads that are not a JSONObject are ignored and leave every field unchanged. Recommended
	 * apps are parsed before the plain list, so they come first in the result.
	 */
	private void handleResponse(ApiResult response) {
		if (response.getPayload() instanceof JSONObject) {

			JSONObject resp = (JSONObject) response.getPayload();

			if (fetchedApps != null) {
				fetchedApps.clear();
			} else {
				fetchedApps = new ArrayList<CompanionAppInfo>();
			}

			if (resp != null) {
				try {
					if (resp.has("totalCount")) {
						this.totalCount = resp.getInt("totalCount");
					}

					if (resp.has("recommendAppsList")) {
						parseAppList(resp.getJSONArray("recommendAppsList"), true);
					}

					if (resp.has("companionAppsList")) {
						parseAppList(resp.getJSONArray("companionAppsList"), false);
					}

					// For example, a first page at offset 0 with 3 recommended apps and 10 others
					// replaces the list with those 13 entries; any later offset appends them
					// instead.
					if (this.offset == 0) {
						if (this.companionApps == null) {
							this.companionApps = new ArrayList<CompanionAppInfo>();
						} else {
							this.companionApps.clear();
						}
						this.companionApps.addAll(fetchedApps);
					} else {
						if (this.companionApps == null) {
							this.companionApps = new ArrayList<CompanionAppInfo>();
						}
						this.companionApps.addAll(fetchedApps);
					}

				} catch (JSONException e) {}
			}
		}
	}

	/**
	 * Missing fields stay unset. An entry that is not a JSONObject, or that fails to read, ends
	 * the loop, but entries already added are kept.
	 */
	private void parseAppList(JSONArray appList, boolean isRecommmended) {
		if (appList != null) {
			try {
				int count = appList.length();

				for (int i = 0; i < count; i++) {
					JSONObject appJson = (JSONObject) appList.get(i);
					CompanionAppInfo info = new CompanionAppInfo();

					if (appJson.has("name")) {
						info.name = appJson.getString("name");
					}

					if (appJson.has("packageName")) {
						info.packageName = appJson.getString("packageName");
					}

					if (appJson.has("downloadUrl")) {
						info.downloadUrl = appJson.getString("downloadUrl");
					}

					if (appJson.has("logoUrl")) {
						info.logoUrl = appJson.getString("logoUrl");
					}

					if (appJson.has("description")) {
						info.description = appJson.getString("description");
					}

					if (appJson.has("ticketCategory")) {
						info.ticketCategory = appJson.getString("ticketCategory");
					}

					if (appJson.has("companionAppId")) {
						info.companionAppId = appJson.getString("companionAppId");
					}

					if (appJson.has("updateDate")) {
						info.updateDate = appJson.getString("updateDate");
					}

					if (appJson.has("webUrl")) {
						info.webUrl = appJson.getString("webUrl");
					}

					if (appJson.has("downloadUrl2")) {
						info.downloadUrl2 = appJson.getString("downloadUrl2");
					}

					if (appJson.has("directInputUrl")) {
						info.directInputUrl = appJson.getString("directInputUrl");
					}

					if (appJson.has("directInputUrlPackage")) {
						info.directInputUrlPackage = appJson.getString("directInputUrlPackage");
					}

					if (appJson.has("directInputUrlName")) {
						info.directInputUrlName = appJson.getString("directInputUrlName");
					}

					info.recommended = isRecommmended;
					fetchedApps.add(info);
				}
			} catch (Exception ex) {}
		}
	}

	/**
	 * The dialog preselects the stored sort index and also copies it into sortType;
	 * ProviderSelectListener receives the choice.
	 */
	private void showSortDialog() {
		this.sortDialog = CustomDialogFragment.newInstance(13);
		this.sortType = WalletProperties.getInstance().getAddTicketSort(this.getApplicationContext());

		String[] items = getResources().getStringArray(R.array.select_sort_companion_item_new);

		this.sortDialog.setTitle(getResources().getString(R.string.so_sort_by));
		this.sortDialog.setSingleChoiceItems(items, this.sortType, new ProviderSelectListener(this));
		this.sortDialog.setNegativeButton(R.string.do_cancel, new AppListDismissListener(this));
		this.sortDialog.setCancelable(true);
		this.sortDialog.setCanceledOnTouchOutside(false);
		this.sortDialog.show(getFragmentManager(), null);
	}

	/**
	 * Home repeats the back-navigation launch rules but always finishes this activity. Search
	 * opens with FLAG_ACTIVITY_CLEAR_TOP and category 2. Each case still falls through to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home :
				if (this.getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
					if (this.getIntent().hasExtra("INTENT_FROM_MAIN")) {
						if (this.getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
							startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
						}
					} else {
						startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
					}
				}
				this.finish();
				break;
			case R.id.menu_search :
				Intent intent = new Intent(this, CompanionAppSearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, 2);
				startActivity(intent);
				break;
			case R.id.menu_sort :
				showSortDialog();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		LogUtil2.debug(logTag, "onResume, " + needsReload);

		// The flag is cleared first and set again only if the state is still 2, so the load is
		// retried on every resume until the login state changes.
		if (needsReload) {
			needsReload = false;
			if (LoginState.getState() == -1) {
				requestCompanionApps(checkPinRegistration(), true);
			} else if (LoginState.getState() == 2) {
				needsReload = true;
			} else {
				// Unlike onCreate, the error popup for state 0 is shown only when the network is
				// available.
				if (LoginState.getState() == 0 && NetworkManager.isNetworkAvailable(this)) {
					showNetworkErrorPopup(false);
				}
				showEmptyState();
			}
		}

		// Refreshes the rows even when no new request was made.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	/**
	 * Releases the views, the adapter and the request helper, and clears the references so the
	 * destroyed activity is not reachable from them.
	 */
	@Override
	protected void onDestroy() {
		unregisterListener();

		ViewRecycler.unbind(this.listView);
		ViewRecycler.recycle(this.listView);
		ViewRecycler.recycle(this.emptyText);
		ViewRecycler.recycle(this.emptyIcon);
		ViewRecycler.recycle(this.emptyLayout);
		ViewRecycler.recycle(this.footerView);

		if (this.adapter != null) {
			this.adapter.release();
		}
		this.adapter = null;

		if (this.requestHelper != null) {
			this.requestHelper.release();
		}

		// The dialog is dismissed only if it is showing; the static field is cleared in either
		// case.
		if (dialogFragment != null) {
			if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
				dialogFragment.dismiss();
			}
			dialogFragment = null;
		}

		this.requestHelper = null;
		this.sortDialog = null;
		this.listView = null;
		this.emptyText = null;
		this.emptyIcon = null;
		this.emptyLayout = null;

		super.onDestroy();
	}

	/**
	 * Builds a single right-pointing tooltip over listContainer, only while guide 112 is set. Its
	 * width depends on the screen class: 340dp for width 800, 260dp for width 480, and 300dp
	 * otherwise. Its position is 118dp.
	 */
	public void initViews() {

		if (GuidePopupManager.getInstance().isGuideShown(112)) {
			ArrayList<CardInfoHolder> data = new ArrayList<CardInfoHolder>();
			CardInfoHolder item1 = new CardInfoHolder();
			item1.setLabel(this.getString(R.string.lb_tv_click_guide));
			item1.setEnabled(true);
			item1.setCardInfo(PopupType.TYPE_RIGHT);

			if (WalletApplication.isWidth800()) {
				item1.setStatus(ImageUtils.dpToPx(this.getApplicationContext(), 340));
			} else if (WalletApplication.isWidth480()) {
				item1.setStatus(ImageUtils.dpToPx(this.getApplicationContext(), 260));
			} else {
				item1.setStatus(ImageUtils.dpToPx(this.getApplicationContext(), 300));
			}
			item1.setPosition(ImageUtils.dpToPx(this.getApplicationContext(), 118));
			data.add(item1);
			this.tooltip = new PopupListManager(this, this.listContainer, data, this);

			this.tooltip.show();
		}
	}

	/**
	 * On success the request is sent again with immediate set to true; otherwise the empty layout
	 * shows the no-network text.
	 */
	@Override
	protected void onRetryResult(boolean result, final Intent retryIntent) {
		super.onRetryResult(result, retryIntent);

		if (result) {
			requestCompanionApps(checkPinRegistration(), true);
		} else {
			unregisterListener();
			setListVisible(false);
			this.emptyText.setText(R.string.dm_no_network);
		}
	}

	/**
	 * Always shows the no-network text, whichever path led here.
	 */
	private void showEmptyState() {
		unregisterListener();
		setListVisible(false);
		this.emptyText.setText(R.string.dm_no_network);
	}

	/**
	 * Setting tooltip to null makes repeated calls from touch and back handling do nothing.
	 */
	@Override
	public void onPopupTouched() {
		if (this.tooltip != null) {
			this.tooltip.dismissAll();
			this.tooltip = null;
		}
	}

	// Field accessors for the listeners and handlers of this class.
	public static void setLoading(ManageCompanionAppListActivity a, boolean v) { a.loading = v; }
	public static void setAdapter(ManageCompanionAppListActivity a, CompanionAppAdapter v) { a.adapter = v; }
	public static boolean isLoading(ManageCompanionAppListActivity a) { return a.loading; }
	public static int getSelectedIndex(ManageCompanionAppListActivity a) { return a.sortType; }
	public static void setSelectedIndex(ManageCompanionAppListActivity a, int v) { a.sortType = v; }
	public static int getTotalCount(ManageCompanionAppListActivity a) { return a.totalCount; }
	public static int getRequestOffset(ManageCompanionAppListActivity a) { return a.offset; }
	public static void setRequestOffset(ManageCompanionAppListActivity a, int v) { a.offset = v; }
	public static int getRequestLimit(ManageCompanionAppListActivity a) { return a.limit; }
	public static void setRequestLimit(ManageCompanionAppListActivity a, int v) { a.limit = v; }
	public static View getLoadingView(ManageCompanionAppListActivity a) { return a.footerView; }
	/**
	 * getRequestIndex returns the mapped request type, not the raw sort index. updateLayout hides
	 * the loading dialog, and refreshAdapter runs startAuthFlow.
	 */
	public static int getRequestIndex(ManageCompanionAppListActivity a) { return a.checkPinRegistration(); }
	public static void loadCompanionList(ManageCompanionAppListActivity a, int type, boolean immediate) { a.requestCompanionApps(type, immediate); }
	public static void updateLayout(ManageCompanionAppListActivity a) { a.unregisterListener(); }
	public static void applyResponse(ManageCompanionAppListActivity a, ApiResult response) { a.handleResponse(response); }
	public static void refreshAdapter(ManageCompanionAppListActivity a) { a.startAuthFlow(); }
}
