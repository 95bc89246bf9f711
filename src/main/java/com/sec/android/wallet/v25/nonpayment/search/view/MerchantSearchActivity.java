/*
 * Searches merchants through a remote API, not local storage, and opens a store-detail screen for
 * the merchant the user picks. onCreate sets up the shared search bar with a merchant type and a
 * list backed by CategoryAdapter. searchMerchants sends a GET request whose response is delivered
 * to a MerchantSearchHandler built with this activity. The static getItems accessor exposes the
 * result list to code that holds the activity.
 */
package com.sec.android.wallet.v25.nonpayment.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideAffiliateStoreInfoDetailActivity;

import java.util.ArrayList;

import unnamed.CategoryAdapter;
import unnamed.MerchantClickListener;
import unnamed.CategoryItem;
import unnamed.SearchConstants;
import unnamed.MerchantSearchEditorListener;
import unnamed.MerchantSearchHandler;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.HttpMethod;

public class MerchantSearchActivity extends SearchBaseActivity implements MerchantClickListener {

	public static String TAG3 = "MerchantSearchActivity";
	private TextView.OnEditorActionListener editorActionListener = null;
	private ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
	/**
	 * One callback object is created per activity and reused for every request this screen sends.
	 */
	private MerchantSearchHandler resultCallback = new MerchantSearchHandler(this, null);

	public static ArrayList getItems(MerchantSearchActivity merchantSearchActivity) {
		return merchantSearchActivity.items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The base onCreate already clears FLAG_LAYOUT_IN_SCREEN, so only the keyboard mode is set
		// here.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.activity_search);

		// "search_type_merchant" matches none of the base class's named types, so the hint and the
		// header both fall through to their merchant branches.
		setupActionBar("search_type_merchant");
		initViews();
	}

	/**
	 * onDestroy //
	 */
	@Override
	protected void onDestroy() {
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
		// The list is null after release, so getItems returns null once the activity is destroyed.
		items = null;

		if (adapter != null) {
			adapter = null;
		}

		super.releaseViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		configureListView();

		adapter = new CategoryAdapter(this);
	}

	@Override
	public void setupActionBar(String type) {
		super.setupActionBar(type);

		// set listener to EditText to detect enter
		editorActionListener = new MerchantSearchEditorListener(this);
		searchInput.setOnEditorActionListener(editorActionListener);
		searchInput.addTextChangedListener(textWatcher);
		actionBar.setCustomView(searchBarView);
	}

	/**
	 * search //
	 */
	public void searchMerchants(final String query) {
		// A null or empty query returns without showing the wait dialog or sending a request.
		if (query == null || query.equalsIgnoreCase(""))
			return;

		// show progress
		showCancelableWaitDialog(true);

		// create query params
		ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
		// Example: the query "coffee" gives the parameters searchYN=Y and keyword=coffee.
		queryParams.add(new BasicNameValuePair("searchYN", "Y"));
		queryParams.add(new BasicNameValuePair("keyword", query));

		// create api request
		ApiRequest request = new ApiRequest(SearchConstants.PATH_MERCHANTS_SEARCH, HttpMethod.GET);
		request.setQueryParams(queryParams);
		// The request is sent with SSL enabled and keep-alive on.
		request.setSslEnabled(true);
		request.setKeepAlive(true);

		// send the request
		NetworkManager.startRequest(resultCallback, getBaseContext(), request);
	}

	/**
	 * home button clicked //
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
	 * open detail when a merchant is selected //
	 */
	@Override
	public void onMerchantClicked(String mId, String mName) {
		// The detail screen receives the merchant's name and id as string extras.
		Intent intent = new Intent(MerchantSearchActivity.this, UserGuideAffiliateStoreInfoDetailActivity.class);
		intent.putExtra("merchantName", mName);
		intent.putExtra("merchantId", mId);
		startActivity(intent);
	}
}
