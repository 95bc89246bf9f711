/*
 * Shared base for search screens. It builds a custom action-bar search field, a list with a styled
 * header row that shows result counts, an empty-state layout and a progress dialog. The two
 * subclasses call setupActionBar and then initViews in onCreate, configure the list and create an
 * adapter. Later, updateHeader attaches the header and the adapter to the list. The type string
 * picks both the hint text and the header label. releaseViews releases every view and sets it to
 * null, and the null checks in most methods turn them into no-ops after that.
 */
package com.sec.android.wallet.v25.nonpayment.search.view;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.SearchConstants;
import unnamed.SearchTextWatcher;
import unnamed.SearchCloseListener;
import unnamed.SearchClearListener;
import unnamed.SearchCancelListener;
import unnamed.ProductType;
import unnamed.ImageUtils;
import unnamed.ViewRecycler;
import unnamed.ToastHelper;

public abstract class SearchBaseActivity extends BaseActivity {

	public static final String TAG = SearchBaseActivity.class.getSimpleName();

	protected ActionBar actionBar;

	protected View searchBarView;
	protected ImageView backButton;
	protected ImageView searchIcon;
	protected ImageView clearButton;
	protected TextView hintText;
	protected TextView headerText;

	public EditText searchInput;

	protected ListView listView = null;
	protected ProgressDialog progressDialog;
	protected TextView emptyText;
	protected ImageView emptyIcon;
	protected RelativeLayout emptyLayout;

	/**
	 * Subclasses create the adapter in initViews, but it is only set on the list inside
	 * updateHeader.
	 */
	public BaseAdapter adapter;

	protected String pendingKeyword = "";
	public String selectedType = "";
	/**
	 * The watcher is built with this activity; subclasses attach it to searchInput in
	 * setupActionBar.
	 */
	protected TextWatcher textWatcher = new SearchTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	/**
	 * set the empty layout visible, hide list view and header //
	 */
	public void showEmptyState() {
		// Each view is null-checked, so this is safe to call before initViews or after
		// releaseViews.
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.VISIBLE);
		}

		if (listView != null) {
			listView.setVisibility(View.GONE);
		}

		if (headerText != null) {
			headerText.setVisibility(View.GONE);
		}
	}

	/**
	 * hide empty layout, show list view and header //
	 */
	public void showResultState() {
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.GONE);
		}

		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}

		if (headerText != null) {
			headerText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * show the action bar's default state //
	 */
	public void showSearchHint() {
		// showSearchHint and showClearButton mirror each other: either the icon and hint are
		// visible or the clear button is, never both.
		if (searchIcon != null) {
			searchIcon.setVisibility(View.VISIBLE);
		}

		if (hintText != null) {
			hintText.setVisibility(View.VISIBLE);
		}

		if (clearButton != null) {
			clearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * show X button //
	 */
	public void showClearButton() {
		if (searchIcon != null) {
			searchIcon.setVisibility(View.GONE);
		}

		if (hintText != null) {
			hintText.setVisibility(View.GONE);
		}

		if (clearButton != null) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * show a toast message //
	 */
	public void showLimitMessage() {
		String msg = getString(R.string.server_msg_data_fetch_fail);

		// The string resource is formatted with MAX_RESULT_COUNT as its argument.
		msg = String.format(msg, SearchConstants.MAX_RESULT_COUNT);
		ToastHelper.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	}

	/**
	 * update the header with item counts //
	 */
	public void updateHeader(final String type, final int count) {
		// Nothing happens while headerText is null, which is before initViews and after
		// releaseViews.
		if (headerText != null) {
			// A count of zero shows the empty state and leaves the header text as it was.
			if (count == 0) {
				showEmptyState();
			} else {
				showResultState();

				String headerString = "";

				// Example: type "membership" with count 3 matches case-insensitively and yields
				// the membership label followed by " (3)".
				if (type.equalsIgnoreCase(ProductType.COUPON.name())) {
					headerString = getString(R.string.coupons)
							+ " ("
							+ count
							+ ")";

				} else if (type.equalsIgnoreCase(ProductType.MEMBERSHIP.name())) {
					headerString = getString(R.string.membership)
							+ " ("
							+ count
							+ ")";

				} else if (type.equalsIgnoreCase(ProductType.TICKET.name())) {
					headerString = getString(R.string.tickets)
							+ " ("
							+ count
							+ ")";

				} else if (type.equalsIgnoreCase(ProductType.MEMBERSHIP_CPG.name())) {
					headerString = getString(R.string.membership_store_card)
							+ " ("
							+ count
							+ ")";

				} else if (type.equalsIgnoreCase("search_type_companion_apps")) {
					headerString = getString(R.string.dma_companion_apps_connect_all_companion_apps)
							+ " ("
							+ count
							+ ")";
				} else {
					// Every type not matched above, including the merchant type, uses a format
					// string with the count as its argument.
					headerString = String.format(getString(R.string.card_cp_header_merchants), count);
				}

				headerText.setText(headerString);
				// Removing the earlier header before adding it again keeps a single header row
				// when searches repeat.
				if (listView.getHeaderViewsCount() > 0) {
					listView.removeHeaderView(headerText);
				}
				listView.addHeaderView(headerText);
				// The adapter is set after addHeaderView, so the list wraps it together with the
				// header row.
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * init //
	 */
	public void initViews() {
		listView = (ListView)findViewById(R.id.searchList);
		// The header is created in code, not from the layout, and is added to the list only in
		// updateHeader.
		headerText = new CustomFontTextView(this);

		// The header is 37 dp high with 16 dp left padding and 15 dip text, converted to pixels
		// through ImageUtils.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				ImageUtils.dpToPx(getApplicationContext(), 37));
		headerText.setLayoutParams(lp);
		headerText.setPadding(ImageUtils.dpToPx(getApplicationContext(), 16), 0, 0, 0);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		headerText.setTextColor(0xFF90574B);
		headerText.setBackgroundColor(0xFFE3D4CF);
		headerText.setGravity(Gravity.CENTER_VERTICAL);

		emptyText = (TextView)findViewById(R.id.emptyText);
		emptyLayout = (RelativeLayout)findViewById(R.id.empty);
		emptyIcon = (ImageView)findViewById(R.id.emptyIcon);
	}

	/**
	 * variables configuration //
	 */
	protected void configureListView() {
		listView.setClickable(false);
		// The list itself takes no clicks or focus and has a transparent selector, while child
		// views inside rows may take focus.
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setSelector(android.R.color.transparent);
	}

	/**
	 * builds the action bar components //
	 */
	public void setupActionBar(final String type) {
		/*
		 * Actionbar
		 */
		actionBar = getActionBar();
		// Title and home are hidden and custom views are enabled. Subclasses set searchBarView as
		// the custom view after this returns.
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		// inflate custom view
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The bar is inflated with no parent; it becomes attached only when a subclass sets it as
		// the action bar's custom view.
		searchBarView = inflater.inflate(R.layout.activity_search_bar, null);
		backButton = (ImageView)searchBarView.findViewById(R.id.searchBack);
		searchIcon = (ImageView)searchBarView.findViewById(R.id.searchIcon);
		clearButton = (ImageView)searchBarView.findViewById(R.id.searchClear);
		searchInput = (EditText)searchBarView.findViewById(R.id.searchInput);
		searchInput.setFocusable(true);
		hintText = (TextView)searchBarView.findViewById(R.id.hintText);

		// prepare the hint according to the type
		String hint = null;

		// Types other than the companion-apps value are compared case-insensitively. Any unmatched
		// type, such as the merchant type, falls to the merchant hint.
		if (type.equalsIgnoreCase(ProductType.COUPON.name())) {
			hint = getString(R.string.search_coupon_by_name);
		} else if (type.equalsIgnoreCase(ProductType.MEMBERSHIP.name())) {
			hint = getString(R.string.search_membership_by_name);
		} else if (type.equalsIgnoreCase(ProductType.TICKET.name())) {
			hint = getString(R.string.search_ticket_by_name);
		} else if (type.equals("search_type_companion_apps")) {
			hint = getString(R.string.dma_companion_apps_search_companion_app_by_name);
		} else if (type.equalsIgnoreCase(ProductType.MEMBERSHIP_CPG.name())) {
			hint = getString(R.string.search_card_by_name);
		} else {
			hint = getString(R.string.search_merchant_by_name);
		}

		hintText.setText(hint);

		/* set listeners */
		backButton.setOnClickListener(new SearchCloseListener(this));
		clearButton.setOnClickListener(new SearchClearListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown on these screens.
		return false;
	}

	public void hideKeyboard() {
		// Skipped once releaseViews has set the field to null.
		if (searchInput != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	/**
	 * Show a progress dialog //
	 */
	public void showProgress() {
		// Any dialog already showing is dismissed first, so the activity holds at most one
		// progress dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// The dialog uses a device-default light dialog theme regardless of the activity's theme.
		Context themeContext = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog);

		progressDialog = new ProgressDialog(themeContext);
		// The back key can cancel the dialog, but a touch outside cannot; cancellation goes to
		// SearchCancelListener.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading_stirng));
		progressDialog.setOnCancelListener(new SearchCancelListener(this));
		progressDialog.show();
	}

	/**
	 * Hide the progress dialog //
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Clear the views //
	 */
	protected void releaseViews() {
		// Views are handed to ViewRecycler before the fields are set to null. Because headerText
		// becomes null, later updateHeader calls do nothing.
		ViewRecycler.releaseListView(listView);
		ViewRecycler.releaseView(listView);
		ViewRecycler.releaseView(emptyText);
		ViewRecycler.releaseView(emptyIcon);
		ViewRecycler.releaseView(emptyLayout);
		ViewRecycler.releaseView(searchBarView);

		ViewRecycler.releaseView(backButton);
		ViewRecycler.releaseView(searchIcon);
		ViewRecycler.releaseView(clearButton);
		ViewRecycler.releaseView(hintText);
		ViewRecycler.releaseView(headerText);
		ViewRecycler.releaseView(searchInput);

		listView = null;
		emptyText = null;
		emptyIcon = null;
		emptyLayout = null;
		searchBarView = null;

		backButton = null;
		searchIcon = null;
		clearButton = null;
		hintText = null;
		headerText = null;
		searchInput = null;
	}
}
