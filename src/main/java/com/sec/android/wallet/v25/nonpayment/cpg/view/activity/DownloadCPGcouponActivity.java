/*
 * Shows the downloadable coupons for one retailer or product as a scrolling list, and lets the
 * user sort the list, page through it and download single coupons. CouponListRequest fetches
 * pages. Each response is parsed into three staging lists (manufacture, recommended, normal),
 * which are then merged into `coupons`, the list the ItemListAdapter displays. The request is
 * either a fresh first page (type 0) or an appended page (type 1). Download results come back
 * through the CouponDownloadListener callbacks, which update one item's status and refresh the
 * adapter. onCreate must read the extras and build the views before initViews starts loading.
 */
package com.sec.android.wallet.v25.nonpayment.cpg.view.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.cpg.view.BaseListView;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil2;
import unnamed.NetworkManager;
import unnamed.ApiResult;
import unnamed.WalletProperties;
import unnamed.CustomDialogFragment;
import unnamed.DownloadCouponReceiver;
import unnamed.CouponListRequest;
import unnamed.CouponManager;
import unnamed.CouponDownloadListener;
import unnamed.DetailsCallback;
import unnamed.ImageUtils;
import unnamed.NumberParser;
import unnamed.DownloadCouponCancelListener;
import unnamed.DownloadCouponChoiceListener;
import unnamed.DownloadCouponDismissListener;
import unnamed.DownloadCouponHandler;
import unnamed.DownloadHandler;
import unnamed.DownloadStatus;
import unnamed.ItemListAdapter;
import unnamed.ItemSelectListener2;
import unnamed.DownloadItem;
import unnamed.LoadMoreListener;
import unnamed.BroadcastHelper;
import unnamed.LoginState;
import unnamed.ViewRecycler;
import unnamed.ToastHelper;

public class DownloadCPGcouponActivity extends BaseActivity implements CouponDownloadListener, ItemSelectListener2, LoadMoreListener, DetailsCallback, DownloadHandler {

    private BaseListView listView;
    private RelativeLayout loadingView;
    public long requestTime;
    /**
     * Coupon count shown in the list header. A first-page response sets it to the server's
     * totalCount plus the manufacture list length, and onInsertComplete lowers it by one.
     */
    private int totalCount = 0;
    private String retailerId;

    /**
     * Created in initViews with the handler and retailerId. loadCoupons(0) asks for a fresh first
     * page and loadCoupons(1) for the next page, which continues after the id given to
     * setLastCouponId.
     */
    private CouponListRequest couponLoader;
    /**
     * Number of recommended coupons at the front of `coupons`, used as the insert index for
     * recommended coupons that arrive on later pages.
     */
    private int recommendCount = 0;
    /**
     * Static, so it is shared by every instance and keeps its value between them. Sort index 0, 1
     * and 2 map to "01", "02" and "03". Only "01" reads the recommended list, and "03" turns off
     * the duplicate check in parseCoupons.
     */
    public static String sortType = "01";
    private LinearLayout footerLayout;
    private CustomFontTextView countText = null;

    /**
     * The list handed to the adapter. The three lists below are cleared and refilled for each
     * response before being merged into it.
     */
    private ArrayList<DownloadItem> coupons = new ArrayList();
    private ArrayList<DownloadItem> normalCoupons = new ArrayList();
    private ArrayList<DownloadItem> recommendCoupons = new ArrayList();
    private ArrayList<DownloadItem> manufactureCoupons = new ArrayList();

    private ItemListAdapter adapter = null;
    /**
     * Reset to true for each response and cleared when a page is short. onBottomReached requests
     * another page only while it is true.
     */
    private boolean hasMore = true;
    private String ticketId = null;
    private CustomDialogFragment sortDialog;
    public static String RETAILER_ID_EXTRA = "retailer_id";
    public static String PRODUCT_ID_EXTRA = "product_id";
    public static String TICKET_ID_EXTRA = "ticket_id";
    private boolean fromMembership = false;

    public static long lastLoadTime = 0;

    /**
     * Handed to CouponListRequest in initViews.
     */
    public Handler handler = new DownloadCouponHandler(this);
    CustomDialogFragment dialog = null;
    private LinearLayout emptyView;
    private TextView statusText;

    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    BroadcastReceiver couponReceiver = new DownloadCouponReceiver(this);
    /**
     * Checked row of the sort dialog. Each time the dialog opens it is reloaded from the saved
     * preference.
     */
    private int selectedIndex = 0;
    private boolean busy = false;

    /**
     * Called from startDownload when WalletApplication.isPaymentReady() is true, in place of a
     * download. Any dialog still visible is dismissed first, so only one dialog shows at a time.
     */
    private void showErrorDialog() {

        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(getString(R.string.unavailable_feature_title));
        dialog.setMessage2(getString(R.string.unavailable_feature_msg));
        dialog.setPositiveButton(getResources().getString(R.string.dialog_Okay), new DownloadCouponDismissListener(this));
        dialog.show(getFragmentManager(), "DownloadCPGcouponActivity");
    }

    @Override
    protected void onRetryResult(boolean status, Intent data) {
        super.onRetryResult(status, data);
        if (status == true) {
            dismissProgress();
            couponLoader.loadCoupons(0);
            lastLoadTime = System.currentTimeMillis();
            updateContentVisibility(true);
        } else {
            hideLoadingDialog();
            updateContentVisibility(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // 10004 is the request code used when opening the coupon detail screen in onItemSelected.
        // Result 10005 marks the selected coupon as shown.
        if (requestCode == 10004 && resultcode == 10005) {
            if (couponLoader != null) {
                if (NetworkManager.isNetworkAvailable(getApplicationContext())) {

                    ToastHelper.showToast(this, R.string.toast_download_coupon_cpg, Toast.LENGTH_SHORT);
                    // selectedCoupon is the item stored by onItemSelected before the detail screen
                    // opened. Removing it and adding it back at the same index keeps its place in
                    // the list while its visible flag changes.
                    int index = coupons.indexOf(selectedCoupon);
                    selectedCoupon.setVisible(true);
                    coupons.remove(index);
                    coupons.add(index, selectedCoupon);
                    adapter.notifyDataSetChanged();
                } else {

                    showNetworkErrorPopup(false);
                    updateContentVisibility(false);
                }
            }
        }
    }

    /**
     * Linear scan of recommendCoupons, matched by couponId. That list holds only the current
     * response's recommended entries, because handleCouponResponse clears it first and parses
     * recommended coupons before normal ones.
     */
    private boolean hasCoupon(String couponId) {

        if (recommendCoupons != null) {
            int len = recommendCoupons.size();
            for (int i = 0; i < len; i++) {
                if (recommendCoupons.get(i).getCouponId().equals(couponId)) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Turns each JSON entry into a DownloadItem and appends it to the staging list chosen by the
     * flags. A missing field is logged and left null. A JSONException while reading an entry ends
     * the whole parse, and entries already added are kept.
     */
    private void parseCoupons(boolean isRecommend, JSONArray couponList, boolean manufacture) {

        JSONObject couponJson = null;
        if (couponList != null) {
            int len = couponList.length();
            if(len == 0){
                hasMore = false;
            }
            for (int i = 0; i < len; i++) {
                try {

                    String couponId = null;
                    String couponName = null;
                    String expireDate = null;
                    String displayBeforeDate = null;
                    String faceValue = null;
                    String couponImgUrl = null;
                    String mAggregatorId = null;
                    String storeId = null;
                    couponJson = (JSONObject) couponList.get(i);
                    try {
                        couponId = couponJson.getString("couponId");
                        // A normal entry is skipped when its id already appears among this
                        // response's recommended coupons, unless the sort is "03". For example,
                        // with sort "01", if recommended holds coupon A and couponList also holds
                        // A, the second A is dropped. If couponId is missing, parsing goes on with
                        // a null id.
                        if (!((sortType.equalsIgnoreCase("03")) || (isRecommend))) {
                            if (hasCoupon(couponId)) {
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no couponId");
                    }
                    try {
                        couponName = couponJson.getString("couponName");
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no couponName");
                    }
                    try {
                        expireDate = couponJson.getString("expireDate");
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no expireDate");
                    }
                    try {
                        displayBeforeDate = couponJson.getString("displayBeforeDate");
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no displayBeforeDate");
                    }
                    try {
                        faceValue = couponJson.getString("faceValue");
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no faceValue");
                    }
                    try {
                        couponImgUrl = couponJson.getString("couponImgUrl");
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no couponImgUrl");
                    }
                    try {
                        mAggregatorId = couponJson.getString("aggregatorId");
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no mAggregatorId");
                    }
                    try {
                        storeId = couponJson.getString("retailerId");
                    } catch (Exception e) {
                        LogUtil2.debug("DownloadCPGcouponActivity", "there is no storeId");
                    }
                    // Several fields are carried in DownloadItem setters with other names, for example
                    // the name via setFilePath and the face value via setBrandName. Readers must
                    // use the matching getters.
                    DownloadItem coupon = new DownloadItem();
                    coupon.setCouponId(couponId);
                    coupon.setFilePath(couponName);
                    coupon.setExpiryDate(expireDate);
                    coupon.setDescription(displayBeforeDate);
                    coupon.setBrandName(faceValue);
                    coupon.setBarcode(couponImgUrl);
                    coupon.setAggregatorId(mAggregatorId);
                    // Manufacture entries are parsed with isRecommend true, so they also get this
                    // flag set.
                    coupon.setDownloadedFlag(isRecommend);
                    coupon.setRetailerId(storeId);
                    // New items start with the flag false. onInsertComplete and the detail-screen
                    // result set it to true.
                    coupon.setVisible(false);

                    // Manufacture coupons store their id and name in the status and detail text,
                    // default to "" when a field is missing, are marked selected and go only into
                    // manufactureCoupons.
                    if (manufacture) {
                        String s_id = "";
                        String s_name = "";
                        try {
                            s_id = couponJson.getString("manufactureId");
                        } catch (Exception e) {
                            LogUtil2.debug("DownloadCPGcouponActivity", "there is no manufactureId");
                        }
                        try {
                            s_name = couponJson.getString("manufactureName");
                        } catch (Exception e) {
                            LogUtil2.debug("DownloadCPGcouponActivity", "there is no manufactureName");
                        }
                        coupon.setStatusText(s_id);
                        coupon.setDetailText(s_name);
                        coupon.setSelected(true);
                        manufactureCoupons.add(coupon);
                        continue;
                    } else {
                        if (isRecommend) {
                            recommendCoupons.add(coupon);
                        } else {
                            normalCoupons.add(coupon);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil2.debug("DownloadCPGcouponActivity", e.getMessage());
                    return;
                }
            }
        }
    }

    /**
     * Request type 0 replaces the whole list and type 1 appends a page. Clearing the staging lists
     * first makes the merge below use only this response. A null response or payload leaves every
     * array null. For type 0 that empties `coupons` and shows the empty view, and for type 1 the
     * current list is left unchanged.
     */
    private void handleCouponResponse(final ApiResult response, final int requestType) {
        JSONArray couponList = null;
        JSONArray recommendedList = null;
        JSONObject r = null;
        hasMore = true;
        normalCoupons.clear();
        recommendCoupons.clear();
        manufactureCoupons.clear();
        JSONArray manufList = null;

        if (response != null) {
            r = null;
            try {
                r = (JSONObject) response.getPayload();
            } catch (Exception e) {
            }
        }

        if (r != null) {
            try {

                couponList = null;
                if (requestType == 0) {
                    // Only a first-page response resets the total. Later pages leave the header
                    // count as it is.
                    totalCount = NumberParser.parseIntOrZero(r.optString("totalCount"));
                }

                if (r.has("couponList")) {
                    couponList = r.getJSONArray("couponList");
                }
                recommendedList = null;
                // Recommended coupons are read only for sort "01". Under other sorts,
                // recommendCoupons stays empty and nothing is deduplicated against it.
                if (sortType.equalsIgnoreCase("01")) {
                    if (r.has("recommendCouponList")) {
                        recommendedList = r.getJSONArray("recommendCouponList");
                    }
                }
                manufList = null;
                if (r.has("manufactureCouponList")) {
                    manufList = r.getJSONArray("manufactureCouponList");
                    if (requestType == 0) {
                        // For example, a totalCount of "30" with 4 manufacture coupons gives a
                        // header of 34 on the first page.
                        totalCount = totalCount + manufList.length();
                    }
                }
                String full_count = String.format(getString(R.string.total_coupons_text), totalCount);
                countText.setText(full_count.toUpperCase());

            } catch (Exception e) {
            }
        }
        // Recommended coupons must be parsed before normal ones so that hasCoupon can see them
        // when the normal list is filtered.
        if (recommendedList != null && recommendedList.length() > 0) {
            parseCoupons(true, recommendedList, false);
        }

        if (couponList != null && couponList.length() > 0) {
            parseCoupons(false, couponList, false);
        }

        if (manufList != null && manufList.length() > 0) {
            parseCoupons(true, manufList, true);
        }
        // Type 0 builds the list in the order manufacture, recommended, normal. For example, with
        // no manufacture coupons, 2 recommended (R1, R2) and 5 normal gives [R1, R2, N1..N5] and a
        // recommendCount of 2.
        switch (requestType) {
            case 0:
                coupons.clear();
                coupons.addAll(manufactureCoupons);
                coupons.addAll(recommendCoupons);
                coupons.addAll(normalCoupons);
                recommendCount = recommendCoupons.size();
                break;
            case 1:
                // Continuing the example, a next page with R3 and three normals inserts R3 at
                // index 2, right after R2, appends the normals and raises recommendCount to 3.
                coupons.addAll(recommendCount, recommendCoupons);
                coupons.addAll(normalCoupons);
                recommendCount += recommendCoupons.size();
                break;

        }
        if (normalCoupons.size() > 0) {
            // The id of the last normal coupon becomes the paging cursor. Recommended and
            // manufacture coupons do not move it.
            couponLoader.setLastCouponId(normalCoupons.get(normalCoupons.size() - 1).getCouponId());
        }
        // A couponList shorter than 20 entries is treated as the last page. If couponList is
        // absent, hasMore stays true.
        if (couponList != null && couponList.length() < 20) {
            hasMore = false;
        }
        // Once 4 or more items are listed, the footer is hidden. invalidateOptionsMenu re-runs
        // onPrepareOptionsMenu so that the sort item becomes enabled.
        if (coupons.size() > 0) {
            updateContentVisibility(true);
            adapter.setItems(coupons);
            if (coupons.size() >= 4) {
                footerLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else {
            updateContentVisibility(false);
        }

    }

    /**
     * Shows exactly one of the list and the empty view.
     */
    private void updateContentVisibility(boolean hasItem) {
        if (hasItem) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void registerCouponReceiver() {
        // Listens for "intent_action_coupon_clipped" through BroadcastHelper. Each registration
        // must be paired with the unregister call in onDestroy.
        IntentFilter intentFilter = new IntentFilter("intent_action_coupon_clipped");
        BroadcastHelper.getInstance(this).registerReceiver(this.couponReceiver, intentFilter);
    }

    private void unregisterCouponReceiver() {
        BroadcastHelper.getInstance(this).unregisterReceiver(this.couponReceiver);
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Order matters here. readIntentExtras sets sortType and retailerId before initViews
        // creates the loader. initListViews must run before updateEmptyMessage and initViews,
        // because both use statusText, listView and emptyView.
        super.onCreate(icicle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.cpgcouponlist);
        registerCouponReceiver();

        setContentView(R.layout.activity_download_cpgcoupons);
        readIntentExtras();
        initListViews();
        initLoadingView();
        updateEmptyMessage();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Of the four items handled here, only sort is left visible.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_cpg_bank_coupon_list_actions, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_synchronize).setVisible(false);
        menu.findItem(R.id.menu_create_reminder).setVisible(false);
        menu.findItem(R.id.action_sort).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation first reopens the ticket detail screen when the user came from the
        // membership flow, then finishes. onBackPressed does the same.
        int menuId = item.getItemId();
        switch (menuId) {
            case android.R.id.home:
                if (fromMembership) {
                    Intent resultIntent = new Intent(this, TicketDetailActivity.class);
                    resultIntent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", ticketId);
                    startActivity(resultIntent);
                }
                finish();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (fromMembership) {
            Intent resultIntent = new Intent(this, TicketDetailActivity.class);
            resultIntent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", ticketId);
            startActivity(resultIntent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Sort is enabled only while the list has coupons. A null or empty list disables it.
        MenuItem sort = menu.findItem(R.id.action_sort);
        if (coupons != null) {
            if (coupons.size() == 0) {
                sort.setEnabled(false);
            } else {
                sort.setEnabled(true);
            }
        } else {
            sort.setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Any earlier sort dialog is dismissed before a new one is built. The checked row comes from
     * the saved preference rather than from the current sortType.
     */
    private void showSortDialog() {
        if (sortDialog != null) {
            sortDialog.dismiss();
            sortDialog = null;
        }
        sortDialog = CustomDialogFragment.newInstance(13);
        int sort = WalletProperties.getInstance().getAddCpgCouponSort(getApplicationContext());
        selectedIndex = sort;
        String[] sortStrings = getResources().getStringArray(R.array.cpg_coupon_sort);
        sortDialog.setTitle(getResources().getString(R.string.sort_imagemenu));
        sortDialog.setSingleChoiceItems(sortStrings, selectedIndex, new DownloadCouponChoiceListener(this));
        sortDialog.setNegativeButton(R.string.dialog_cancel, new DownloadCouponCancelListener(this));
        sortDialog.setCancelable(true);
        sortDialog.setCanceledOnTouchOutside(false);
        sortDialog.show(getFragmentManager(), null);
    }

    /**
     * Saved sort index 0, 1 or 2 sets sortType. Any other value leaves the static sortType as it
     * was, which may have been set by an earlier instance. The membership flag and ticket id
     * decide where Up and Back go.
     */
    private void readIntentExtras() {
        int sort = WalletProperties.getInstance().getAddCpgCouponSort(getApplicationContext());

        if (sort == 0) {
            sortType = "01";
        } else if (sort == 1) {
            sortType = "02";
        } else if (sort == 2) {
            sortType = "03";
        }
        Intent intent = getIntent();
        fromMembership = intent.getBooleanExtra("intent_is_after_download_membership", false);
        ticketId = intent.getStringExtra(TICKET_ID_EXTRA);
        retailerId = intent.getStringExtra(RETAILER_ID_EXTRA);
    }

    /**
     * Creates the loader, then branches on LoginState.getState(). At -1 it loads, and a non-empty
     * product id takes precedence over retailerId. If both are absent, nothing is loaded, but the
     * list is still shown. At 2 it only dismisses progress. Any other state shows the network
     * error popup.
     */
    public void initViews() {
        couponLoader = new CouponListRequest(getApplicationContext(), handler, retailerId);

        if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            updateContentVisibility(false);
        } else {
            if (LoginState.getState() == -1) {
                couponLoader.onRequestStarted(retailerId);
                Intent intent = getIntent();
                String productId = intent.getStringExtra(PRODUCT_ID_EXTRA);
                if (productId != null && !productId.isEmpty()) {
                    dismissProgress();
                    couponLoader.loadRetailerCoupons(productId);
                } else if (retailerId != null) {
                    dismissProgress();
                    couponLoader.loadCoupons(0);
                }
                updateContentVisibility(true);
            } else if (LoginState.getState() == 2) {
                dismissProgress();
            } else {
                showNetworkErrorPopup(false);
                updateContentVisibility(false);
            }
        }
    }

    /**
     * The header row holds countText and is added as non-selectable. The footer's top margin is
     * 73dp converted to pixels. The adapter is created after the list view and receives the
     * activity as its selection listener.
     */
    private void initListViews() {
        emptyView = (LinearLayout) findViewById(R.id.empty_list);
        statusText = (TextView) findViewById(R.id.empty_text1);

        listView = (BaseListView) findViewById(R.id.listview);
        listView.setShowMore(true, false);
        listView.setSelector(android.R.color.transparent);
        listView.setFocusable(false);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(adapter);
        listView.setDivider(null);
        View addHeaderSubView = LayoutInflater.from(this).inflate(R.layout.list_view_header_layout, null);
        countText = (CustomFontTextView) addHeaderSubView.findViewById(R.id.pam_toast);
        listView.addHeaderView(addHeaderSubView, null, false);
        footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) footerLayout.getLayoutParams();
        params.topMargin = ImageUtils.dpToPx(getApplicationContext(), 73.0F);
        footerLayout.setLayoutParams(params);
        adapter = new ItemListAdapter(this, this, listView);
        adapter.setSelectionListener(this);
        listView.setAdapter(adapter);
    }


    /**
     * When offline, the empty view shows the connection message and the list is hidden. When
     * online, it shows the CPG empty text.
     */
    private void updateEmptyMessage() {
        if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
            statusText.setText(R.string.empty_text1_cpg);
        } else if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            statusText.setText(R.string.empty_text1_connection);
            updateContentVisibility(false);
        } else {
            statusText.setText(R.string.empty_text1_cpg);
        }
    }

    /**
     * Inflated without a parent. initInputFields recycles it.
     */
    private void initLoadingView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        loadingView = (RelativeLayout) layoutInflater.inflate(R.layout.loader, null);
    }

    @Override
    public void onDestroy() {
        unregisterCouponReceiver();
        initInputFields();
        super.onDestroy();
    }

    /**
     * After this runs, `coupons` and `adapter` are null. The download callbacks check `coupons`
     * for null and skip their list updates, and onInsertComplete also checks `adapter`.
     */
    public void initInputFields() {
        listView.setOnKeyListener(null);
        listView.setOnItemClickListener(null);
        ViewRecycler.recycle(loadingView);
        if (recommendCoupons != null) {
            recommendCoupons.clear();
            recommendCoupons = null;
        }
        if (manufactureCoupons != null) {
            manufactureCoupons.clear();
            manufactureCoupons = null;
        }
        if (normalCoupons != null) {
            normalCoupons.clear();
            normalCoupons = null;
        }
        if (coupons != null) {
            coupons.clear();
            coupons = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void startDownload(DownloadItem coupon) {
        selectedCoupon = coupon;
        if (WalletApplication.isPaymentReady()) {
            showErrorDialog();
        } else {
            if (coupon.getErrorMessage() != null) {
                CouponManager.getInstance().registerTicket(coupon.getErrorMessage(), new WeakReference<CouponDownloadListener>(this));
            } else {
                CouponManager.getInstance().updateCouponStatus(coupon.getCouponId(), WalletProperties.getInstance().getSwalletId(getApplicationContext()), coupon.isDownloaded() ? "1" : "0", this);
            }
        }
    }

    /**
     * Set by startDownload and onItemSelected, and read in onActivityResult after the detail
     * screen returns.
     */
    private DownloadItem selectedCoupon = null;

    /**
     * Does nothing while the list is empty. Otherwise it maps index 0, 1 or 2 to sortType and
     * reloads the first page, so the list is rebuilt in the new order.
     */
    public void changeSortType(int index) {

        if (coupons != null) {
            if (coupons.size() == 0) {
                return;
            }
        }

        if (index == 0) {
            sortType = "01";
        } else if (index == 1) {
            sortType = "02";
        } else if (index == 2) {
            sortType = "03";
        }
        if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
            dismissProgress();
            couponLoader.loadCoupons(0);
        } else {

            showNetworkErrorPopup(false);
            updateContentVisibility(false);
        }
    }

    @Override
    public void onBottomReached(boolean atBottom) {
        if (hasMore) {
            listView.setSelection(adapter.getCount() + 1);
            if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
                listView.setLoadingView(true);
                couponLoader.loadCoupons(1);
            } else {
                showNetworkErrorPopup(false);
                updateContentVisibility(false);
            }

        }
    }

    @Override
    public void openDetails(String couponId, String id) {
        WalletProperties.getInstance().setManufactureId(getApplicationContext(), couponId);
        Intent i = new Intent(this, AddManufactureCouponActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("retailer_id", id);
        startActivity(i);
    }

    @Override
    public void onItemSelected(DownloadItem coupon) {
        selectedCoupon = coupon;
        Intent couponDetailActvity = new Intent(this, CpgOnlineCouponDetailActvity.class);
        couponDetailActvity.putExtra("coupon_id", coupon);
        couponDetailActvity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(couponDetailActvity, 10004);
    }

    @Override
    public void onResultDetail(String couponId, String status, String message, ApiResult apiResponse) {
        if (coupons != null) {
            for (int i = 0; i < coupons.size(); i++) {
                DownloadItem couponItem = coupons.get(i);
                if (couponItem.getCouponId().equalsIgnoreCase(couponId)) {
                    couponItem.setStatus(DownloadStatus.ADD_FAILED);
                    coupons.set(i, couponItem);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (status.equalsIgnoreCase("CPN2N2007")||status.equalsIgnoreCase("CPN1N3004")) {
            CouponManager.getInstance().openAddMembership(retailerId, this);
        } else if (status.equalsIgnoreCase("CPN1N3003")) {
            ToastHelper.showToast(this, R.string.brand_unavailable, Toast.LENGTH_SHORT);
        } else {
            showApiError(apiResponse, false);
        }
    }

    @Override
    public void onInsertComplete(String couponId, String message) {
        ToastHelper.showToast(this, R.string.toast_download_coupon_cpg, Toast.LENGTH_SHORT);
        if (coupons != null) {
            for (int i = 0; i < coupons.size(); i++) {
                DownloadItem couponItem = coupons.get(i);
                if (couponItem.getCouponId().equalsIgnoreCase(couponId)) {
                    couponItem.setStatus(DownloadStatus.DOWNLOAD_COMPLETE);
                    couponItem.setVisible(true);
                    coupons.set(i, couponItem);
                    break;
                }
            }
        }

        int full_count = --totalCount;
        String full_count_str = String.format(getString(R.string.total_coupons_text), full_count);
        countText.setText(full_count_str.toUpperCase());


        if (adapter != null && !isFinishing()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(String couponId, String message, String data) {
        if (coupons != null) {
            for (int i = 0; i < coupons.size(); i++) {
                DownloadItem couponItem = coupons.get(i);
                if (couponItem.getCouponId().equalsIgnoreCase(couponId)) {
                    couponItem.setStatus(DownloadStatus.ADD_FAILED);
                    couponItem.setVisible(false);
                    couponItem.setErrorMessage(message);
                    coupons.set(i, couponItem);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestStarted(String message) {
        // No action needed when a request starts.
    }

    // Field accessors for the listeners and handlers of this class.
    public static String getRetailerId(DownloadCPGcouponActivity a) { return a.retailerId; }
    public static void setRetailerId(DownloadCPGcouponActivity a, String v) { a.retailerId = v; }
    public static void setBusy(DownloadCPGcouponActivity a, boolean v) { a.busy = v; }
    public static BaseListView getCouponListView(DownloadCPGcouponActivity a) { return a.listView; }
    /**
     * Passing true turns off the adapter's loading state, and passing false turns it on.
     */
    public static void setResponseReceived(DownloadCPGcouponActivity a, boolean v) { a.adapter.setLoadingEnabled(!v); }
    public static CouponListRequest getCouponListRequest(DownloadCPGcouponActivity a) { return a.couponLoader; }
    public static void setCouponListRequest(DownloadCPGcouponActivity a, CouponListRequest v) { a.couponLoader = v; }
    public static ArrayList<DownloadItem> getCouponList(DownloadCPGcouponActivity a) { return a.coupons; }
    public static ItemListAdapter getCouponAdapter(DownloadCPGcouponActivity a) { return a.adapter; }
    public static int getSelectedSort(DownloadCPGcouponActivity a) { return a.selectedIndex; }
    public static void setSelectedSort(DownloadCPGcouponActivity a, int v) { a.selectedIndex = v; }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void handleCouponResponse(DownloadCPGcouponActivity a, ApiResult response, int requestType) { a.handleCouponResponse(response, requestType); }
}
