/*
 * Lets the user filter a list of CPG membership entries passed in by intent, and opens a coupon
 * screen for the chosen one. allItems holds the full list from the intent, and visibleItems holds
 * the shown subset that the adapter displays. Searches run on a SearchWorker with the update
 * handler. The static accessors let outside code read the full list and replace the shown one
 * before refreshResults redraws. A returned store id marks matching entries as downloaded in both
 * lists.
 */
package com.sec.android.wallet.v25.nonpayment.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;

import java.util.ArrayList;

import unnamed.CouponInfo;
import unnamed.MembershipAdapter;
import unnamed.MembershipSelectListener;
import unnamed.SearchConstants;
import unnamed.SearchResultHandler;
import unnamed.SearchWorker;
import unnamed.MembershipSearchEditorListener;
import unnamed.ProductType;
import unnamed.WalletProperties;

public class CPGmembershipSearchActivity extends SearchBaseActivity implements MembershipSelectListener {
    public static String activityTag = "CPGmembershipSearchActivity";
    private TextView.OnEditorActionListener editorActionListener = null;
    private ArrayList<CouponInfo> allItems = new ArrayList();
    /**
     * Starts empty, so the adapter shows nothing until a search replaces this list.
     */
    private ArrayList<CouponInfo> visibleItems = new ArrayList();
    /**
     * Chooses which screen onMembershipSelected opens.
     */
    private boolean fromBanner = false;
    private String manufactureId;
    private Handler updateHandler = new SearchResultHandler(this);

    public static Handler getUpdateHandler(CPGmembershipSearchActivity activity) {
        return activity.updateHandler;
    }

    /**
     * Returns the list it stored, so a caller can assign and use it in one expression.
     */
    public static ArrayList setVisibleItems(CPGmembershipSearchActivity activity, ArrayList items) {
        activity.visibleItems = items;
        return items;
    }

    public static void requestMembershipLoad(CPGmembershipSearchActivity activity, String searchWord, Handler handler) {
        activity.startMembershipLoad(searchWord, handler);
    }

    public static ArrayList getAllItems(CPGmembershipSearchActivity activity) {
        return activity.allItems;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The soft keyboard opens with the screen, ready for typing a search.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setContentView(R.layout.localshop_search_activity);

        readIntentExtras(getIntent());
        // A missing or empty list finishes the activity before any views exist; releaseViews copes
        // with the null adapter at destroy.
        if (allItems == null || allItems.size() == 0) {
            finish();
            return;
        }

        setupActionBar(ProductType.MEMBERSHIP_CPG.name());

        initViews();
    }

    @Override
    public void setupActionBar(final String searchType) {
        super.setupActionBar(searchType);

        editorActionListener = new MembershipSearchEditorListener(this);

        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.addTextChangedListener(textWatcher);
        actionBar.setCustomView(searchBarView);
    }

    private void readIntentExtras(final Intent intent) {
        // An absent extra gives null, which onCreate treats the same as an empty list.
        allItems = (ArrayList) intent.getSerializableExtra(SearchConstants.EXTRA_MEMBERSHIP_ITEM_LIST);
        fromBanner = intent.getBooleanExtra("intent_key_is_from_banner", false);
        manufactureId = intent.getStringExtra("intent_key_manufactrure_id");
    }

    /**
     * Synchronized so overlapping refreshes cannot interleave. The list is redrawn before the
     * progress and keyboard are hidden.
     */
    public synchronized void refreshResults() {
        updateList();
        hideProgress();
        hideKeyboard();
    }

    /**
     * Matching compares local paths ignoring case, so "ABC" matches "abc", and only the first
     * match in each list is marked. Only a hit in the visible list triggers a redraw.
     */
    public void markMembershipChecked(final String storeId) {
        int matchIndex;
        for (matchIndex = 0; matchIndex < visibleItems.size(); matchIndex++) {
            if (visibleItems.get(matchIndex).getLocalPath().equalsIgnoreCase(storeId)) {
                visibleItems.get(matchIndex).setDownloaded(true);
                updateList();
                break;
            }
        }
        for (matchIndex = 0; matchIndex < allItems.size(); matchIndex++) {
            if (allItems.get(matchIndex).getLocalPath().equalsIgnoreCase(storeId)) {
                allItems.get(matchIndex).setDownloaded(true);
                break;
            }
        }
    }

    /**
     * The adapter is given the field's current list each time, because visibleItems may have been
     * replaced since the adapter was built.
     */
    public void updateList() {
        ((MembershipAdapter) adapter).setItems(visibleItems);
        updateHeader(ProductType.MEMBERSHIP_CPG.name(), visibleItems.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        releaseViews();
        super.onDestroy();
    }

    @Override
    protected void releaseViews() {
        // Releases the adapter and empties both lists before super releases the shared views.
        if (adapter != null) {
            ((MembershipAdapter) adapter).release();
            adapter = null;
        }
        if (allItems != null) {
            allItems.clear();
            allItems = null;
        }
        if (visibleItems != null) {
            visibleItems.clear();
            visibleItems = null;
        }

        super.releaseViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 65792 is handled, and for it data must be non-null. When a store id is
        // present, the entry is marked and the same data is passed back to this activity's caller.
        if (resultCode == 65792) {
            String storeid = data.getStringExtra(SearchConstants.EXTRA_MEMBERSHIP_STORE_ID);
            if (storeid != null) {
                markMembershipChecked(storeid);
                setResult(resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The list itself takes no clicks; focusable items let each row's own views handle taps.
        listView.setClickable(false);
        listView.setItemsCanFocus(true);
        adapter = new MembershipAdapter(this, visibleItems);
    }

    private void startMembershipLoad(final String searchWord, final Handler handler) {
        new SearchWorker(this, searchWord, handler).start();
    }

    @Override
    public void onMembershipSelected(final String id) {
        // From a banner, the manufacturer id is saved and the manufacturer coupon screen opens in
        // a new, cleared task with the retailer id. Otherwise the CPG coupon download screen opens
        // with CLEAR_TOP.
        if (fromBanner) {
            WalletProperties.getInstance().setManufactureId(getApplicationContext(), manufactureId);
            final Intent manufactureCouponIntent = new Intent(CPGmembershipSearchActivity.this, AddManufactureCouponActivity.class);
            manufactureCouponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            manufactureCouponIntent.putExtra("retailer_id", id);
            manufactureCouponIntent.putExtra("intent_is_after_download_membership", true);
            startActivity(manufactureCouponIntent);
        } else {
            final Intent downloadIntent = new Intent(CPGmembershipSearchActivity.this, DownloadCPGcouponActivity.class);
            downloadIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            downloadIntent.putExtra(DownloadCPGcouponActivity.RETAILER_ID_EXTRA, id);
            CPGmembershipSearchActivity.this.startActivity(downloadIntent);
        }
    }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void startMembershipLoad(CPGmembershipSearchActivity a, String searchWord, Handler handler) { a.startMembershipLoad(searchWord, handler); }
}
