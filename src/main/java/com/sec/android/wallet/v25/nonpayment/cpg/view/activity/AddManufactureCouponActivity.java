/*
 * Shows a paged list of manufacturer coupons the user can add, above a strip of promotion banners.
 * onCreate reads the intent extras, picks the list mode from the stored sort setting, builds the
 * views and adapter, then asks ManufactureCouponListRequest for the first page. Responses come
 * back through loaderHandler into handleCouponResponse, which either rebuilds allCoupons or
 * extends it for the adapter. Reaching the list bottom asks for the next page (load type 1), and
 * picking a sort reloads page one in the new mode. Adding a coupon goes through startDownload to
 * CouponManager, whose callbacks update the matching entry in allCoupons, while banners are
 * fetched by loadBanners, inflated by showPromotions and started through onAllImagesLoaded.
 */
package com.sec.android.wallet.v25.nonpayment.cpg.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.cpg.view.BaseListView;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CouponManager;
import unnamed.CouponDownloadListener;
import unnamed.ManufactureCouponListRequest;
import unnamed.CouponListHolder;
import unnamed.DownloadItem;
import unnamed.DownloadStatus;
import unnamed.ItemSelectListener2;
import unnamed.LoadMoreListener;
import unnamed.ItemListAdapter;
import unnamed.DetailsCallback;
import unnamed.DownloadHandler;
import unnamed.AddCouponPromotionHandler;
import unnamed.AddCouponResponseHandler;
import unnamed.AddCouponDismissListener;
import unnamed.AddCouponChoiceListener;
import unnamed.AddCouponCancelListener;
import unnamed.AddCouponFirstImageListener;
import unnamed.AddCouponSecondImageListener;
import unnamed.AddCouponFlipperListener;
import unnamed.BroadcastHelper;
import unnamed.LoginState;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.HttpMethod;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.NumberParser;
import unnamed.ViewRecycler;
import unnamed.ToastHelper;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;
import unnamed.PromotionItem;

/**
 * The activity is its own listener for downloads, item taps, paging and detail callbacks, so the
 * adapter and CouponManager call straight back into the methods below.
 */
public class AddManufactureCouponActivity extends BaseActivity implements CouponDownloadListener, ItemSelectListener2, LoadMoreListener, DetailsCallback, DownloadHandler {
    private final String TAG = "AddManufactureCouponActivity";
    /**
     * Static, so it is shared by every instance and lives as long as the process; it starts at -1
     * and onActivityResult raises it by one for each coupon added from the detail screen.
     */
    public static int downloadCount = -1;
    private String retailerId = null;
    private boolean isAfterDownloadMembership = false;
    private String ticketId = null;
    private BaseListView couponListView;
    private LinearLayout emptyLayout;
    /**
     * Index in allCoupons just past the last entry taken from the recommend list, so recommend
     * entries from later pages go in behind earlier ones and ahead of the regular list.
     */
    private int listPosition = 0;
    /**
     * The list the adapter shows, passed to it through setItems; newCoupons and recommendedCoupons
     * are per-response buffers that handleCouponResponse clears and then merges into this list.
     */
    private ArrayList<DownloadItem> allCoupons = new ArrayList<DownloadItem>();
    /**
     * Filled by parseCouponList from "recommendCouponList" entries (isRecommended true) and
     * searched by containsNewCoupon to skip repeats in the regular list.
     */
    private ArrayList<DownloadItem> newCoupons = new ArrayList<DownloadItem>();
    /**
     * Filled by parseCouponList from "couponList" entries (isRecommended false); its last entry's
     * id becomes the paging cursor.
     */
    private ArrayList<DownloadItem> recommendedCoupons = new ArrayList<DownloadItem>();
    private ArrayList<DownloadItem> topCoupons = new ArrayList<DownloadItem>();
    private RelativeLayout bannerHolder = null;
    private RelativeLayout headerView = null;
    private RelativeLayout headerBottomLayout = null;
    private FrameLayout headerFrame;
    private FrameLayout bannerFrame;
    private ViewFlipper headerFlipper;
    private ViewFlipper bannerFlipper;
    private ItemListAdapter couponAdapter = null;
    private CustomFontTextView countText;
    private ManufactureCouponListRequest couponLoader;
    private LinearLayout bottomBar;
    private RelativeLayout loadingView;
    /**
     * Gate for onBottomReached: reset to true on every response and cleared when a page is shorter
     * than 20 entries or an array parses empty.
     */
    private boolean hasMore = true;
    private ImageView emptyImage;
    private TextView emptyMessage;
    private int loadCount = 0;
    private int moreCount = 0;
    /**
     * Count read from the first page's "totalCount" and shown in countText; onInsertComplete
     * lowers it by one for each added coupon.
     */
    private int totalCount = 0;
    public static String couponType = "01"; // coupon list mode picked from the sort option; "01" also loads recommended coupons
    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new AddCouponPromotionHandler(this);
    @SuppressLint("HandlerLeak")
    Handler loaderHandler = new AddCouponResponseHandler(this);
    /**
     * Kept so that a visible instance can be dismissed before bindListeners shows a new one.
     */
    CustomDialogFragment errorDialog2 = null;
    private CustomDialogFragment sortDialog;
    long createTime = 0;
    long lastEventTime = 0;
    long lastResumeTime = 0;
    public long elapsedTime;
    /**
     * Static, so the time of the last list-and-banner load, set by loadInitialCoupons and
     * onRetryResult, is shared by all instances.
     */
    static long lastLoadTime = 0;
    long resumeTimestamp = 0;
    long loadStartTime = 0;
    public long clickTime = 0;
    /**
     * Index preselected in the sort dialog; checkPinRegistration reloads it from the stored
     * setting each time, and the static setter lets the choice listener change it.
     */
    private int sortOption = 0;
    public long lastResponseTime = 0;
    public long lastSyncTime = 0;
    private boolean requestSucceeded = true;
    /**
     * Counts of banner images loaded in the first and second flipper; showPromotions resets both
     * to 0 and the image listeners raise and read them through the static accessors.
     */
    private int firstImageIndex = 0;
    private int secondImageIndex = 0;
    /**
     * The coupon last tapped or sent to startDownload; onActivityResult and
     * sendCouponClippedBroadcast dereference it, so it must be set before the detail screen
     * returns.
     */
    private DownloadItem selectedCoupon = null;
    /**
     * One listener shared by the in-animation of both flippers, attached in
     * startPromotionFlipping.
     */
    private Animation.AnimationListener flipperAnimationListener = new AddCouponFlipperListener(this);

    /**
     * Sends the "intent_action_coupon_clipped" action through BroadcastHelper with the selected
     * coupon's id under "extra_pg_coupon_id", so that receivers of that action learn which coupon
     * was added.
     */
    private void sendCouponClippedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("intent_action_coupon_clipped");
        intent.putExtra("extra_pg_coupon_id", selectedCoupon.getCouponId());
        BroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    // dialog shown in place of the coupon download
    private void bindListeners() {
        // Dismisses an earlier copy that is still visible, so two of these dialogs never stack.
        if (errorDialog2 != null && errorDialog2.isVisible()) {
            errorDialog2.dismiss();
        }
        // Dialog type 1 with a title, a message and one positive button whose click goes to
        // AddCouponDismissListener; it is shown under this class's log tag.
        errorDialog2 = CustomDialogFragment.newInstance(1);
        errorDialog2.setTitle(getString(2131296358));
        errorDialog2.setMessage2(getString(2131296344));
        errorDialog2.setPositiveButton(getResources().getString(2131296368), new AddCouponDismissListener(this));
        errorDialog2.show(getFragmentManager(), TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The couponLoader check means initAdapter must already have run; a returning detail
        // screen before that is ignored.
        if (requestCode == 10004 && resultCode == 10005 && couponLoader != null) {
            // With a network the selected coupon is marked added, the list is redrawn and the clip
            // broadcast is sent; without one the empty view is shown instead.
            if (NetworkManager.isNetworkAvailable(AddManufactureCouponActivity.this)) {
                ToastHelper.showToast(AddManufactureCouponActivity.this, R.string.coupon_downloaded, Toast.LENGTH_SHORT);
                downloadCount++;
                selectedCoupon.setVisible(true);
                couponAdapter.notifyDataSetChanged();
                sendCouponClippedBroadcast();
            } else {
                updateContentVisibility(false);
                updateContentVisibility(false);
            }
        }
    }

    /**
     * Linear scan comparing ids with equals, so parsing a page of m entries against n recommend
     * entries costs up to n times m comparisons. It returns false when the list is null, which it
     * is after initViews has run.
     */
    private boolean containsNewCoupon(String couponId) {
        if (newCoupons != null) {
            int size = newCoupons.size();
            for (int i = 0; i < size; i++) {
                if (newCoupons.get(i).getCouponId().equals(couponId)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Builds one DownloadItem per array element and adds it to newCoupons when isRecommended is
     * true, or to recommendedCoupons otherwise. Each field is read on its own, so a missing field
     * is logged and left null while the item is still built. Example: in mode "01" a three-element
     * couponList whose second id already came from the recommend list adds two items to
     * recommendedCoupons.
     */
    private void parseCouponList(boolean isRecommended, JSONArray array) {
        if (array != null) {
            int length = array.length();
            // An empty array means there are no more pages, so paging stops.
            if (length == 0) {
                hasMore = false;
            }
            for (int i = 0; i < length; i++) {
                JSONObject object;
                String couponId;
                try {
                    // If reading element i throws JSONException, the parse stops there and the
                    // items already added stay in their lists.
                    object = (JSONObject) array.get(i);
                    couponId = null;
                } catch (JSONException e) {
                    LogUtil2.error(TAG, e.getMessage());
                    return;
                }
                try {
                    // A missing couponId is caught below, leaving the id null; the duplicate check
                    // is then skipped and the item is still added with a null id.
                    couponId = object.getString("couponId");
                    // coupons already parsed from the recommended list are skipped, except in mode "03"
                    if (!couponType.equalsIgnoreCase("03") && !isRecommended && containsNewCoupon(couponId)) {
                        continue;
                    }
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no couponId");
                }
                String couponName;
                try {
                    couponName = object.getString("couponName");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no couponName");
                    couponName = null;
                }
                String expireDate;
                try {
                    expireDate = object.getString("expireDate");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no expireDate");
                    expireDate = null;
                }
                String displayBeforeDate;
                try {
                    displayBeforeDate = object.getString("displayBeforeDate");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no displayBeforeDate");
                    displayBeforeDate = null;
                }
                String faceValue;
                try {
                    faceValue = object.getString("faceValue");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no faceValue");
                    faceValue = null;
                }
                String couponImageUrl;
                try {
                    couponImageUrl = object.getString("couponImgUrl");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no couponImgUrl");
                    couponImageUrl = null;
                }
                String aggregatorId;
                try {
                    aggregatorId = object.getString("aggregatorId");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no mAggregatorId");
                    aggregatorId = null;
                }
                String couponRetailerId;
                try {
                    couponRetailerId = object.getString("retailerId");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "there is no storeId");
                    couponRetailerId = null;
                }
                // The JSON fields are stored through these setters as written, for example
                // couponName through setFilePath and couponImgUrl through setBarcode, so anything
                // reading a DownloadItem must use the matching getters.
                DownloadItem coupon = new DownloadItem();
                coupon.setCouponId(couponId);
                coupon.setFilePath(couponName);
                coupon.setExpiryDate(expireDate);
                coupon.setDisplayBeforeDate(displayBeforeDate);
                coupon.setBrandName(faceValue);
                coupon.setBarcode(couponImageUrl);
                coupon.setAggregatorId(aggregatorId);
                coupon.setRecommended(isRecommended);
                coupon.setRetailerId(couponRetailerId);
                // Every new entry starts as not added; onInsertComplete and onActivityResult are
                // the places that set it visible.
                coupon.setVisible(false);
                if (isRecommended) {
                    newCoupons.add(coupon);
                } else {
                    recommendedCoupons.add(coupon);
                }
            }
        }
    }

    /**
     * Merges one list response into allCoupons: load type 0 replaces the list and type 1 extends
     * it with the next page. Example: type 0 with 2 recommend and 20 regular entries gives [r1,
     * r2, c1..c20], listPosition 2, hasMore still true and cursor c20. Then type 1 with 1
     * recommend and 5 regular entries puts r3 at index 2, appends c21..c25, sets listPosition to 3
     * and clears hasMore because 5 is below 20.
     */
    private void handleCouponResponse(ApiResult response, int loadType) {
        JSONArray couponArray = null;
        JSONArray recommendArray = null;
        // Per-response state is reset first, so buffers from an earlier page never leak into this
        // merge.
        hasMore = true;
        couponAdapter.setLoadingEnabled(false);
        recommendedCoupons.clear();
        newCoupons.clear();
        topCoupons.clear();
        JSONObject object = null;
        try {
            // A payload that is not a JSONObject throws here and is swallowed, so the merge below
            // runs with both arrays null.
            object = (JSONObject) response.getPayload();
        } catch (Exception e) {
            // a response without JSON data leaves both lists empty
        }
        if (object != null) {
            try {
                if (loadType == 0) {
                    // The count header is set only on a first-page load, so paging does not
                    // overwrite the count that onInsertComplete has lowered.
                    totalCount = NumberParser.parseIntOrZero(object.optString("totalCount"));
                    countText.setText(String.format(getString(R.string.coupon_count), totalCount).toUpperCase());
                }
                if (object.has("couponList")) {
                    couponArray = object.getJSONArray("couponList");
                }
                // The recommend list is read only in mode "01"; in modes "02" and "03" only
                // couponList is used.
                if (couponType.equalsIgnoreCase("01") && object.has("recommendCouponList")) {
                    recommendArray = object.getJSONArray("recommendCouponList");
                }
            } catch (Exception e) {
                // keeps whatever was read before the failure
            }
        }
        // The recommend array is parsed first so that containsNewCoupon can drop its repeats while
        // couponList is parsed.
        if (recommendArray != null && recommendArray.length() > 0) {
            parseCouponList(true, recommendArray);
        }
        if (couponArray != null && couponArray.length() > 0) {
            parseCouponList(false, couponArray);
        }
        switch (loadType) {
            case 0:
                allCoupons.clear();
                allCoupons.addAll(topCoupons);
                allCoupons.addAll(newCoupons);
                allCoupons.addAll(recommendedCoupons);
                // After a full reload, the recommend block ends at the size of newCoupons, since
                // topCoupons comes first.
                listPosition = newCoupons.size();
                break;
            case 1:
                // Page-two recommend entries are inserted right after the earlier recommend block,
                // so they shift every regular entry down.
                allCoupons.addAll(listPosition, newCoupons);
                allCoupons.addAll(recommendedCoupons);
                listPosition += newCoupons.size();
                break;
            default:
                break;
        }
        if (recommendedCoupons.size() > 0) {
            // The last regular id of this page becomes the cursor for the next page; a page with
            // no regular entries leaves the previous cursor unchanged.
            couponLoader.setLastCouponId(recommendedCoupons.get(recommendedCoupons.size() - 1).getCouponId());
        }
        // A regular list shorter than 20 is taken as the last page. When couponList is missing,
        // hasMore stays true from the reset above.
        if (couponArray != null && couponArray.length() < 20) {
            hasMore = false;
        }
        if (allCoupons.size() > 0) {
            updateContentVisibility(true);
            couponAdapter.setItems(allCoupons);
            // The bottom bar is hidden once at least 4 coupons are listed.
            if (allCoupons.size() >= 4) {
                bottomBar.setVisibility(View.GONE);
            }
            couponAdapter.notifyDataSetChanged();
            // Invalidating the menu reruns onPrepareOptionsMenu, which enables the sort items now
            // that the list is non-empty.
            invalidateOptionsMenu();
        } else {
            updateContentVisibility(false);
        }
    }

    /**
     * true shows the list and the header flipper; false shows the empty layout and shows the
     * banner views only while a network is available, so offline the empty screen has no banners.
     * The true branch leaves the banner views as they are.
     */
    private void updateContentVisibility(boolean hasContent) {
        if (hasContent) {
            couponListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            headerFlipper.setVisibility(View.VISIBLE);
        } else {
            couponListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
                bannerFlipper.setVisibility(View.VISIBLE);
                bannerFrame.setVisibility(View.VISIBLE);
            } else {
                bannerFlipper.setVisibility(View.GONE);
                bannerFrame.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: extras must be read before initAdapter passes retailerId to the loader,
        // the mode must be set before the first load, and views must be found before the adapter,
        // the list setup and loadBanners use them.
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        setContentView(R.layout.activity_add_coupon);

        readIntentExtras(getIntent());
        startAuthFlow();
        initActionBar();
        initViews2();

        initHeaderView();
        initLoadingView();
        updateEmptyMessage();

        initAdapter();
        setupListView();
        loadInitialCoupons();
    }

    /**
     * Maps the stored sort setting 0, 1 or 2 to mode "01", "02" or "03"; any other value leaves
     * the static couponType as it was, possibly from an earlier instance.
     */
    private void startAuthFlow() {
        int sortType = WalletProperties.getInstance().getAddPgCouponSort(AddManufactureCouponActivity.this);
        if (sortType == 0) {
            couponType = "01";
        } else if (sortType == 1) {
            couponType = "02";
        } else if (sortType == 2) {
            couponType = "03";
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened after a membership download, going back first opens the
        // ticket detail for ticketId, then this activity finishes as usual.
        if (isAfterDownloadMembership) {
            Intent intent = new Intent(this, TicketDetailActivity.class);
            intent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", ticketId);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_coupon, menu);

        // Only the ticket sort item is hidden; action_sort stays visible and opens the sort
        // dialog.
        menu.findItem(R.id.menu_ticket_sort).setVisible(false);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Both sort items are enabled only while coupons are listed; after initViews nulls the
        // list they are disabled.
        if (allCoupons != null && allCoupons.size() > 0) {
            menu.findItem(R.id.action_sort).setEnabled(true);
            menu.findItem(R.id.menu_ticket_sort).setEnabled(true);
        } else {
            menu.findItem(R.id.action_sort).setEnabled(false);
            menu.findItem(R.id.menu_ticket_sort).setEnabled(false);
        }

        return true;
    }

    /**
     * Missing extras leave retailerId and ticketId null and the membership flag false.
     */
    private void readIntentExtras(Intent intent) {
        retailerId = intent.getStringExtra("retailer_id");
        isAfterDownloadMembership = intent.getBooleanExtra("intent_is_after_download_membership", false);
        ticketId = intent.getStringExtra(DownloadCPGcouponActivity.TICKET_ID_EXTRA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                checkPinRegistration();
                break;
            case android.R.id.home:
                // Up navigation repeats the back-press jump to ticket detail, then reports
                // RESULT_CANCELED and finishes; every item still falls through to the superclass
                // result.
                if (isAfterDownloadMembership) {
                    Intent intent = new Intent(this, TicketDetailActivity.class);
                    intent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", ticketId);
                    startActivity(intent);
                }
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a single-choice sort dialog (type 13) with the stored setting preselected; choices go
     * to AddCouponChoiceListener and cancel to AddCouponCancelListener. An earlier dialog is
     * dismissed first, so only one is ever open.
     */
    private void checkPinRegistration() {
        sortOption = WalletProperties.getInstance().getAddPgCouponSort(getApplicationContext());
        final String items[] = getResources().getStringArray(R.array.sort_all_options);
        if (sortDialog != null) {
            sortDialog.dismiss();
        }
        sortDialog = CustomDialogFragment.newInstance(13);
        sortDialog.setTitle(getResources().getString(R.string.sort));
        sortDialog.setSingleChoiceItems(items, sortOption, new AddCouponChoiceListener(this));
        sortDialog.setNegativeButton(R.string.dialog_cancel, new AddCouponCancelListener(this));
        sortDialog.setCancelable(true);
        sortDialog.setCanceledOnTouchOutside(false);
        sortDialog.show(getFragmentManager(), null);
    }

    /**
     * Without a network it shows the empty view. With login state -1 it loads page zero and the
     * banners, and records both timestamps. With state 2 it only dismisses progress. Any other
     * state shows the network error popup and the empty view.
     */
    private void loadInitialCoupons() {
        if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            updateContentVisibility(false);
        } else if (LoginState.getState() == -1) {
            dismissProgress();
            couponLoader.loadCoupons(0);
            loadStartTime = System.currentTimeMillis();
            loadBanners();
            lastLoadTime = System.currentTimeMillis();
        } else if (LoginState.getState() == 2) {
            dismissProgress();
        } else {
            showNetworkErrorPopup(false);
            updateContentVisibility(false);
        }
    }

    @Override
    protected void onRetryResult(boolean isNetworkAvailable, Intent intent) {
        super.onRetryResult(isNetworkAvailable, intent);
        if (isNetworkAvailable) {
            couponLoader.loadCoupons(0);
            loadStartTime = System.currentTimeMillis();
            loadBanners();
            lastLoadTime = System.currentTimeMillis();
            updateContentVisibility(true);
        } else {
            hideLoadingDialog();
            updateContentVisibility(false);
        }
    }

    /**
     * The adapter is created once, with the activity as context and listener, but the loader is
     * rebuilt on every call and keeps the retailerId that was read from the intent.
     */
    private void initAdapter() {
        if (couponAdapter == null) {
            couponAdapter = new  ItemListAdapter(this, this, couponListView);
            couponAdapter.setListener(this);
        }
        couponLoader = new ManufactureCouponListRequest(getApplicationContext(), loaderHandler, retailerId);
    }

    private void initHeaderView() {
        // The header is inflated without a parent so that setupListView can add it to the list as
        // a header view.
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_coupon_view_header, null);
        if (headerView != null) {
            headerFrame = (FrameLayout) headerView.findViewById(R.id.banner_holder);
            headerBottomLayout = (RelativeLayout) headerView.findViewById(R.id.header_holder);
            headerFlipper = (ViewFlipper) headerView.findViewById(R.id.promotion_flipper);
            headerFrame.setVisibility(View.VISIBLE);
            headerFlipper.setVisibility(View.VISIBLE);
            headerBottomLayout.setVisibility(View.VISIBLE);
            // The count row is added to the header and placed below the view whose id is given
            // here; its layout params can be cast because addView gave it RelativeLayout params
            // from its parent.
            View view = LayoutInflater.from(this).inflate(R.layout.count_textview, null);
            countText = (CustomFontTextView) view.findViewById(R.id.list_count_text_view);
            headerView.addView(view);
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, 2131492906);
            view.setLayoutParams(params);
        }
    }

    private void setupListView() {
        if (headerView == null) {
            initHeaderView();
        }
        // The header is added before setAdapter, which older Android list views require, and is
        // passed as not selectable so taps on it are ignored.
        couponListView.addHeaderView(headerView, null, false);
        couponListView.setAdapter(couponAdapter);
        // The adapter itself handles row clicks, so item taps reach onItemSelected through it.
        couponListView.setOnItemClickListener(couponAdapter);
        couponListView.setDivider(null);
    }

    private void initViews2() {
        // These views come from the activity layout; the banner views reuse the header's ids but
        // are separate instances from the ones in headerView.
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
        layoutParams.topMargin = ImageUtils.dpToPx(getApplicationContext(), 122);
        emptyLayout.setLayoutParams(layoutParams);
        emptyMessage = (TextView) findViewById(R.id.txt_info);
        couponListView = (BaseListView) findViewById(R.id.coupon_list);
        // The empty layout sits 122 dp from the top here, and updateEmptyMessage moves it to 166
        // dp when offline.
        couponListView.setShowMore(true, false);
        bottomBar = (LinearLayout) findViewById(R.id.empty_footer);
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        params.topMargin = ImageUtils.dpToPx(AddManufactureCouponActivity.this, 73);
        bottomBar.setLayoutParams(params);
        emptyImage = (ImageView) findViewById(R.id.no_coupons_image);
        emptyImage.setVisibility(View.GONE);
        bannerFrame = (FrameLayout) findViewById(R.id.banner_holder);
        bannerFrame.setVisibility(View.GONE);
        bannerFlipper = (ViewFlipper) findViewById(R.id.promotion_flipper);
        bannerHolder = (RelativeLayout) findViewById(R.id.header_holder);
    }

    private void initActionBar() {
        getActionBar().setTitle(getString(R.string.add_coupons));
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Picks the empty-screen text: the no-coupons message at a 122 dp top margin when online, or
     * the check-network message at 166 dp plus the empty view when offline.
     */
    private void updateEmptyMessage() {
        if (NetworkManager.isNetworkAvailable(AddManufactureCouponActivity.this)) {
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
            layoutParams.topMargin = ImageUtils.dpToPx(getApplicationContext(), 122);
            emptyLayout.setLayoutParams(layoutParams);
            emptyMessage.setText(R.string.no_coupons_recommended_text);
        } else if (!NetworkManager.isNetworkAvailable(AddManufactureCouponActivity.this)) {
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
            layoutParams.topMargin = ImageUtils.dpToPx(getApplicationContext(), 166);
            emptyLayout.setLayoutParams(layoutParams);
            emptyMessage.setText(R.string.check_network_connection);
            updateContentVisibility(false);
        } else {
            emptyMessage.setText(R.string.no_coupons_recommended_text);
        }
    }

    private void initLoadingView() {
        loadingView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loading_view, null);
    }

    @Override
    public void onDestroy() {
        // Views and lists are released before the superclass teardown; afterwards the lists and
        // adapter are null, which the callbacks below check for.
        initViews();
        super.onDestroy();
    }

    /**
     * Unhooks list listeners, recycles the header, loading and banner views, then clears and nulls
     * every coupon list and releases the adapter.
     */
    public void initViews() {
        couponListView.setOnKeyListener(null);
        couponListView.setOnItemClickListener(null);
        ViewRecycler.recycle(headerView);
        ViewRecycler.recycle(loadingView);
        ViewRecycler.recycle(bannerFrame);
        if (newCoupons != null) {
            newCoupons.clear();
            newCoupons = null;
        }
        if (topCoupons != null) {
            topCoupons.clear();
            topCoupons = null;
        }
        if (recommendedCoupons != null) {
            recommendedCoupons.clear();
            recommendedCoupons = null;
        }
        if (allCoupons != null) {
            allCoupons.clear();
            allCoupons = null;
        }
        if (couponAdapter != null) {
            couponAdapter.release();
            couponAdapter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both resume timestamps are taken on each resume.
        lastResumeTime = System.currentTimeMillis();
        resumeTimestamp = System.currentTimeMillis();
    }

    @Override
    public void startDownload(DownloadItem coupon) {
        selectedCoupon = coupon;
        if (WalletApplication.isPaymentReady()) {
            bindListeners();
        } else {
            if (coupon.getErrorMessage() != null) {
                // A weak reference is passed, so CouponManager holding this listener does not keep
                // the activity reachable once it is gone.
                CouponManager.getInstance().registerTicket(coupon.getErrorMessage(), new WeakReference<CouponDownloadListener>(this));
            } else {
                CouponManager.getInstance().updateCouponStatus(coupon.getCouponId(), WalletProperties.getInstance().getSwalletId(getApplicationContext()), coupon.isDownloaded() ? "1" : "0", this);
            }
        }
    }

    /**
     * Ignored while the list is empty (but not when it is null). Index 0, 1 or 2 sets the mode;
     * any other index keeps the current mode but still reloads. The reload is load type 0, so the
     * list is replaced rather than extended.
     */
    public void changeCouponType(int whichItem) {
        if (allCoupons != null && allCoupons.size() == 0) {
            return;
        }
        if (whichItem == 0) {
            couponType = "01";
        } else if (whichItem == 1) {
            couponType = "02";
        } else if (whichItem == 2) {
            couponType = "03";
        }
        if (NetworkManager.isNetworkAvailable(AddManufactureCouponActivity.this)){
            dismissProgress();
            couponLoader.loadCoupons(0);
        } else{
            updateContentVisibility(false);
            updateContentVisibility(false);
        }
    }

    @Override
    public void onBottomReached(boolean useCache) {
        if (hasMore) {
            couponListView.setSelection(couponAdapter.getCount() + 1);
            if (NetworkManager.isNetworkAvailable(AddManufactureCouponActivity.this)){
                couponListView.setLoadingView(true);
                couponLoader.loadCoupons(1);
            } else{
                updateContentVisibility(false);
                updateContentVisibility(false);
            }
        }
    }

    @Override
    public void onItemSelected(DownloadItem coupon) {
        // The tapped coupon is remembered so onActivityResult can mark it added when the detail
        // screen returns under request code 10004.
        selectedCoupon = coupon;
        Intent intent = new Intent(AddManufactureCouponActivity.this, CpgOnlineCouponDetailActvity.class);
        intent.putExtra("coupon_id", coupon);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 10004);
    }

    /**
     * Rebuilds both flippers with one inflated item per promotion, each loading the same image URL
     * at 328 by 97 dp with a placeholder. Each image's completion listener advances that flipper's
     * counter, which is why both counters are reset first. With no promotions both flippers are
     * hidden.
     */
    private void showPromotions(ArrayList<PromotionItem> promotions) {
        firstImageIndex = 0;
        secondImageIndex = 0;
        if (headerFlipper != null) {
            headerFlipper.removeAllViews();
        }
        if (bannerFlipper != null) {
            bannerFlipper.removeAllViews();
        }
        if (promotions != null && promotions.size() > 0) {
            int size = promotions.size();
            for (int i = 0; i < size; i++) {
                PromotionItem promotion = promotions.get(i);
                View headerItem = LayoutInflater.from(this).inflate(2130903115, null);
                View bannerItem = LayoutInflater.from(this).inflate(2130903115, null);
                String imageUrl = promotion.getText2();
                CachedImageView headerImage = (CachedImageView) headerItem.findViewById(2131493304);
                CachedImageView bannerImage = (CachedImageView) bannerItem.findViewById(2131493304);
                if (headerFlipper != null) {
                    headerFlipper.addView(headerItem);
                }
                if (bannerFlipper != null) {
                    bannerFlipper.addView(bannerItem);
                }
                headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                headerImage.setOnImageLoadCompleteListener(new AddCouponFirstImageListener(this));
                headerImage.loadImageSized(imageUrl, ImageUtils.dpToPx(getApplicationContext(), 328), ImageUtils.dpToPx(getApplicationContext(), 97), 2130837741,
                        false);
                bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerImage.setOnImageLoadCompleteListener(new AddCouponSecondImageListener(this));
                bannerImage.loadImageSized(imageUrl, ImageUtils.dpToPx(getApplicationContext(), 328), ImageUtils.dpToPx(getApplicationContext(), 97), 2130837741,
                        false);
            }
        } else {
            if (headerFlipper != null) {
                headerFlipper.setVisibility(View.GONE);
            }
            if (bannerFlipper != null) {
                bannerFlipper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the static header and banner holders, then shows both flippers with in and out
     * animations. Automatic flipping starts only when CouponListHolder has more than one entry, so
     * a single banner stays still.
     */
    private void startPromotionFlipping() {
        if (headerFlipper != null) {
            headerBottomLayout.setVisibility(View.GONE);
            if (CouponListHolder.getInstance().getCoupons().size() > 1) {
                headerFlipper.startFlipping();
            }
            headerFlipper.setVisibility(View.VISIBLE);
            headerFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130968576));
            headerFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130968577));
            headerFlipper.getInAnimation().setAnimationListener(flipperAnimationListener);
        }
        if (bannerFlipper != null) {
            bannerHolder.setVisibility(View.GONE);
            if (CouponListHolder.getInstance().getCoupons().size() > 1) {
                bannerFlipper.startFlipping();
            }
            bannerFlipper.setVisibility(View.VISIBLE);
            bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130968576));
            bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130968577));
            bannerFlipper.getInAnimation().setAnimationListener(flipperAnimationListener);
        }
    }

    /**
     * When the CouponListHolder flag is clear and a network is available, it requests promotions
     * for this user, the fixed manufacturer code and the device model. Offline, it shows the held
     * promotions if there are any, or hides both flippers if not. When the flag is set, the held
     * promotions are shown without a request, unless the header is already flipping.
     */
    private void loadBanners() {
        if (!CouponListHolder.isFlag()) {
            if (NetworkManager.isNetworkAvailable(AddManufactureCouponActivity.this)) {
                ApiRequest request = new ApiRequest("/support/promotions", HttpMethod.GET);
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userId", WalletProperties.getInstance().getSwalletId(getApplicationContext())));
                params.add(new BasicNameValuePair("manufacturer", "CPG002"));
                params.add(new BasicNameValuePair("modelName", CarrierInfo.model));
                request.setQueryParams(params);
                NetworkManager.startRequest(requestHandler, this, request);
                headerFlipper.setVisibility(View.VISIBLE);
                bannerFlipper.setVisibility(View.VISIBLE);
            } else if (CouponListHolder.getInstance().getCoupons() != null) {
                if (headerFlipper != null && !headerFlipper.isFlipping()) {
                    showPromotions(CouponListHolder.getInstance().getCoupons());
                }
            } else {
                headerFlipper.setVisibility(View.GONE);
                bannerFlipper.setVisibility(View.GONE);
            }
        } else if (headerFlipper != null && !headerFlipper.isFlipping()) {
            showPromotions(CouponListHolder.getInstance().getCoupons());
        }
    }

    @Override
    public void openDetails(String couponId, String url) {

    }

    @Override
    public void onResultDetail(String couponId, String code, String message, ApiResult response) {
        if (allCoupons != null) {
            for (int i = 0; i < allCoupons.size(); i++) {
                DownloadItem coupon = allCoupons.get(i);
                if (coupon.getCouponId().equalsIgnoreCase(couponId)) {
                    coupon.setStatus(DownloadStatus.ADD_FAILED);
                    allCoupons.set(i, coupon);
                    couponAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // equalsIgnoreCase is called on code, so a null code from the manager would throw here.
        if (code.equalsIgnoreCase("CPN2N2007") || code.equalsIgnoreCase("CPN1N3004")) {
            CouponManager.getInstance().openAddMembership(retailerId, this);
        } else if (code.equalsIgnoreCase("CPN1N3003")) {
            ToastHelper.showToast(AddManufactureCouponActivity.this, R.string.coupon_already_added, Toast.LENGTH_SHORT);
        } else {
            showApiError(response, false);
        }
    }

    @Override
    public void onInsertComplete(String couponId, String result) {
        ToastHelper.showToast(AddManufactureCouponActivity.this, R.string.coupon_downloaded, Toast.LENGTH_SHORT);
        if (allCoupons != null) {
            for (int i = 0; i < allCoupons.size(); i++) {
                DownloadItem coupon = allCoupons.get(i);
                if (coupon.getCouponId().equalsIgnoreCase(couponId)) {
                    coupon.setStatus(DownloadStatus.DOWNLOAD_COMPLETE);
                    coupon.setVisible(true);
                    allCoupons.set(i, coupon);
                    countText.setText(String.format(getString(R.string.coupon_count), --totalCount).toUpperCase());
                    break;
                }
            }
        }
        if (couponAdapter != null && !isFinishing()) {
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(String couponId, String code, String message) {
        if (allCoupons != null) {
            for (int i = 0; i < allCoupons.size(); i++) {
                DownloadItem coupon = allCoupons.get(i);
                if (coupon.getCouponId().equalsIgnoreCase(couponId)) {
                    coupon.setStatus(DownloadStatus.ADD_FAILED);
                    coupon.setVisible(false);
                    coupon.setErrorMessage(code);
                    allCoupons.set(i, coupon);
                    couponAdapter.notifyDataSetChanged();
                    countText.setText(String.format(getString(R.string.coupon_count), totalCount).toUpperCase());
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestStarted(String couponId) {

    }

    // Field accessors for the listeners and handlers of this class.
    public static BaseListView getCouponListView(AddManufactureCouponActivity a) { return a.couponListView; }
    /**
     * Static accessors give the listener and handler classes access to private state without
     * widening the fields themselves.
     */
    public static void setRequestSucceeded(AddManufactureCouponActivity a, boolean v) { a.requestSucceeded = v; }
    /**
     * Inverts its argument: a finished load-more disables the adapter's loading state.
     */
    public static void setLoadMoreFinished(AddManufactureCouponActivity a, boolean v) { a.couponAdapter.setLoadingEnabled(!v); }
    public static int getSelectedSort(AddManufactureCouponActivity a) { return a.sortOption; }
    public static void setSelectedSort(AddManufactureCouponActivity a, int v) { a.sortOption = v; }
    public static ViewFlipper getFirstFlipper(AddManufactureCouponActivity a) { return a.headerFlipper; }
    public static ViewFlipper getSecondFlipper(AddManufactureCouponActivity a) { return a.bannerFlipper; }
    public static int getFirstImageIndex(AddManufactureCouponActivity a) { return a.firstImageIndex; }
    public static int getSecondImageIndex(AddManufactureCouponActivity a) { return a.secondImageIndex; }
    public static void onFirstImageLoaded(AddManufactureCouponActivity a) { a.firstImageIndex++; }
    public static void onSecondImageLoaded(AddManufactureCouponActivity a) { a.secondImageIndex++; }
    /**
     * Starts both flippers once the image listeners report that the banners have loaded.
     */
    public static void onAllImagesLoaded(AddManufactureCouponActivity a) { a.startPromotionFlipping(); }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void showPromotions(AddManufactureCouponActivity a, ArrayList<PromotionItem> promotions) { a.showPromotions(promotions); }
    public static void handleCouponResponse(AddManufactureCouponActivity a, ApiResult response, int loadType) { a.handleCouponResponse(response, loadType); }
}
