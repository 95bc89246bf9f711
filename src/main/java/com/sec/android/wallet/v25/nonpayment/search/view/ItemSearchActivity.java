/*
 * Searches the wallet items stored on the device through the wallet content provider and lists the
 * results under a header that shows their count. The category comes from the launching intent.
 * onCreate reads the intent extras and then builds the search bar and the list. It then registers
 * a deletion broadcast receiver and content observers, which onDestroy unregisters before
 * releasing the views. search runs a provider query for the typed keyword and turns the rows into
 * TicketItem objects. For membership searches it keeps only items matching the requested flag,
 * then pushes the list into the adapter. Clicking a result stamps its last-click time in the
 * provider and opens the ticket detail screen.
 */
package com.sec.android.wallet.v25.nonpayment.search.view;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BroadcastHelper;
import unnamed.TicketAdapter;
import unnamed.TicketClickListener;
import unnamed.SearchConstants;
import unnamed.TicketItem;
import unnamed.DeletedItemReceiver;
import unnamed.ItemSearchEditorListener;
import unnamed.ItemSearchRefreshRunnable;
import unnamed.ItemSearchContentObserver;
import unnamed.ProductType;

public class ItemSearchActivity extends SearchBaseActivity implements TicketClickListener {

	public static String TAG2 = "ItemSearchActivity";
	/**
	 * The COUPON default is overwritten in readIntentExtras, which onCreate runs before the action
	 * bar and adapter read this value.
	 */
	private String searchType = ProductType.COUPON.name();
	/**
	 * Used only for MEMBERSHIP searches: filterByMembership drops every item whose isSelected()
	 * differs from this flag.
	 */
	private boolean membershipOnly = false;
	private TextView.OnEditorActionListener editorActionListener = null;
	/**
	 * Current result list. readTickets replaces it, an empty result clears it, and releaseViews
	 * sets it to null.
	 */
	private ArrayList<TicketItem> items = new ArrayList<TicketItem>();
	/**
	 * The observer and receiver are built with this activity. Both are registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private ContentObserver contentObserver = new ItemSearchContentObserver(this);
	private BroadcastReceiver deletionReceiver = new DeletedItemReceiver(this);
	private String keyword;

	/**
	 * Static accessors expose the category and the last searched keyword to code that holds a
	 * reference to the activity.
	 */
	public static String getSearchType(ItemSearchActivity itemSearchActivity) {
		return itemSearchActivity.searchType;
	}

	public static String getKeyword(ItemSearchActivity itemSearchActivity) {
		return itemSearchActivity.keyword;
	}

	/**
	 * Registers one receiver with BroadcastHelper for the three deletion actions, so deleting a
	 * ticket, coupon or membership reaches deletionReceiver.
	 */
	protected void registerDeletionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent_action_ticket_deleted");
		filter.addAction("intent_action_coupon_deleted");
		filter.addAction("intent_action_membership_deleted");
		BroadcastHelper.getInstance(getApplicationContext()).registerReceiver(deletionReceiver, filter);
	}

	protected void unregisterDeletionReceiver() {
		BroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(deletionReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// Asks for the soft keyboard to be shown, so the user can type a query as soon as the
		// screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.activity_search);

		// Order matters: setupActionBar and initViews both branch on searchType, so the intent
		// extras must be read first.
		readIntentExtras(getIntent());
		setupActionBar(searchType);
		initViews();
		registerDeletionReceiver();
		registerContentObservers();
	}

	private void readIntentExtras(Intent intent) {
		// Read the intent extras
		searchType = intent.getStringExtra(SearchConstants.EXTRA_SEARCH_CATEGORY);
		membershipOnly = intent.getBooleanExtra(SearchConstants.EXTRA_ITEM_TYPE, false);
	}

	/**
	 * onDestroy //
	 */
	@Override
	protected void onDestroy() {
		unregisterDeletionReceiver();
		unregisterContentObserver2();
		// releaseViews runs after unregistering, so the observer and receiver are detached before
		// items and adapter become null.
		releaseViews();

		super.onDestroy();
	}

	/**
	 * clear views //
	 */
	@Override
	protected void releaseViews() {
		editorActionListener = null;
		items.clear();
		// After this, items and adapter are null, so search and updateAdapter must not run once
		// the activity is destroyed.
		items = null;

		if (adapter != null) {
			((TicketAdapter)adapter).release();
			adapter = null;
		}

		super.releaseViews();
	}

	/**
	 * init necessary views and variables for tickets, coupons and memberships //
	 */
	@Override
	public void initViews() {
		super.initViews();

		configureListView();

		// Only a MEMBERSHIP search passes the category to the adapter constructor; every other
		// category uses the default one.
		if (searchType.equalsIgnoreCase(ProductType.MEMBERSHIP.name())) {
			adapter = new TicketAdapter(this, searchType);
		} else {
			adapter = new TicketAdapter(this);
		}
	}

	/**
	 * set up the action bar //
	 */
	@Override
	public void setupActionBar(String type) {
		super.setupActionBar(type);

		editorActionListener = new ItemSearchEditorListener(this);
		searchInput.setOnEditorActionListener(editorActionListener);
		searchInput.addTextChangedListener(textWatcher);
		actionBar.setCustomView(searchBarView);
	}

	/**
	 * search //
	 */
	public void search(final String query) {
		// A null or empty query returns at once, with no progress dialog and no change to the
		// current list.
		if (query == null || query.equalsIgnoreCase("")) {
			return;
		}

		showProgress();
		// Remembered for getKeyword before the query runs, even if the query finds nothing.
		keyword = query;

		// The query is the only selection argument; projection, selection and sort order stay
		// null, so the provider decides how to match.
		String[] selectionArgs = new String[] { query };

		// The URI is TICKET_SEARCH_URI with searchType appended as a path segment, for example
		// COUPON, so the provider can tell which category to search.
		Cursor cursor = getContentResolver().query(
				Uri.withAppendedPath(WalletContentProvider.TICKET_SEARCH_URI, searchType),
				null, null, selectionArgs, null);

		// A non-empty cursor goes to readTickets, which closes it. An empty cursor is closed here
		// and the list is cleared, so old results disappear.
		if (cursor != null && cursor.getCount() != 0) {
			// add items
			items = readTickets(cursor);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			items.clear();
		}

		// The provider query runs synchronously on this thread, so the dialog can be hidden as
		// soon as the rows are read.
		hideProgress();
		scheduleDelayedAction();

		// for membership searches keep only items matching the requested membership flag
		filterByMembership();

		// update the list view!
		updateAdapter();
	}

	/**
	 * update adapter with the list of tickets //
	 */
	public void updateAdapter() {
		((TicketAdapter)this.adapter).setItems(items);

		// readTickets can return null. In that case the adapter gets null and the header keeps its
		// previous text.
		if (items != null) {
			// show the header
			updateHeader(searchType, items.size());
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * home button pressed //
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return false;
	}

	/**
	 * schedule something to execute after the search is finished //
	 */
	public void scheduleDelayedAction() {
		// The no-argument Handler binds to the calling thread's looper, so the refresh runnable
		// runs on that thread 150 ms later.
		Handler h = new Handler();
		Runnable rn = new ItemSearchRefreshRunnable(this);
		h.postDelayed(rn, 150);
	}

	/**
	 * filter according to whether a product is a membership
	 */
	private void filterByMembership() {
		// Filtering applies only to MEMBERSHIP searches; other categories keep every item.
		if (items == null || !searchType.equalsIgnoreCase(ProductType.MEMBERSHIP.name())) {
			return;
		}

		Iterator<TicketItem> iterator = items.iterator();
		// Example: with membershipOnly true, items whose isSelected() is false are removed and the
		// rest remain in order.
		while (iterator.hasNext()) {
			// discard the item if its flag differs from the requested one
			if (iterator.next().isSelected() != membershipOnly)
				iterator.remove();
		}
	}

	/**
	 * open detail screen when clicked an item //
	 */
	@Override
	public void onTicketClicked(String ticketId) {
		ContentValues values = new ContentValues();
		// Records the click time in epoch milliseconds under TKT_LAST_CLCK_DT on that ticket's row
		// before opening the detail screen.
		values.put("TKT_LAST_CLCK_DT", System.currentTimeMillis());

		getContentResolver().update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId), values, null, null);

		Intent intent = new Intent(ItemSearchActivity.this, TicketDetailActivity.class);
		intent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", ticketId);
		startActivity(intent);
	}

	/**
	 * register to database change //
	 */
	private void registerContentObservers() {
		// The observers are registered through the application's content resolver, so
		// unregistering must use the same resolver.
		ContentResolver cr = WalletApplication.getInstance().getContentResolver();

		// Passing true also reports changes on URIs below each base URI, so edits to a single
		// ticket notify the observer.
		cr.registerContentObserver(WalletContentProvider.SIMPLE_TICKET_URI, true, contentObserver);
		cr.registerContentObserver(WalletContentProvider.TICKET_URI, true, contentObserver);
	}

	/**
	 * unregister database change observer //
	 */
	private void unregisterContentObserver2() {
		WalletApplication.getInstance().getContentResolver().unregisterContentObserver(contentObserver);
	}

	/**
	 * read tickets //
	 */
	private ArrayList<TicketItem> readTickets(Cursor cursor) {
		ArrayList<TicketItem> resultList = null;

		try {
			// The method returns null, not an empty list, when the cursor has no rows or cannot
			// move to its first row.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				resultList = new ArrayList<TicketItem>();

				do {
					TicketItem item = new TicketItem();
					// Every item starts disabled. Columns are looked up by name on each row.
					item.setEnabled(false);
					item.setCode(cursor.getString(cursor.getColumnIndex("TKT_TYPE")));
					item.setId(cursor.getString(cursor.getColumnIndex("TKT_ID")));
					item.setName(cursor.getString(cursor.getColumnIndex("TKT_TITLE")));
					item.setTitle(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01")));
					item.setDetail(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_02")));
					item.setImageUrl(cursor.getString(cursor.getColumnIndex("TKT_ICON")));
					item.setStatus(cursor.getInt(cursor.getColumnIndex("TKT_STTS")));
					item.setExpiryTime(cursor.getLong(cursor.getColumnIndex("TKT_VAL_VT")));
					resultList.add(item);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			// keep the items read so far
		}

		// The cursor is closed on every path, including after a swallowed exception.
		if (cursor != null)
			cursor.close();

		return resultList;
	}
}
