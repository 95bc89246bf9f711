/*
 * Shows the list of downloadable memberships and, when opened from a banner, rotating promotion
 * banners above and below it. onCreate reads the banner extras, inflates the banner header if
 * needed, wires the list to its adapter and then calls fetchData. fetchData checks network and
 * login state before asking MembershipCardApi for cards through loadHandler and, in banner mode,
 * fetching promotions through requestHandler. Promotions are rendered into two ViewFlippers, and
 * the static accessors at the end let the separate handler and listener classes read the list,
 * bump the per-flipper image counters and start flipping. Downloading a membership leads on to a
 * coupon screen, and returning from that screen or from search reloads the list.
 */
package com.sec.android.wallet.v25.nonpayment.cpg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.search.view.CPGmembershipSearchActivity;

import java.util.ArrayList;

import unnamed.MembershipCardApi;
import unnamed.CouponListHolder;
import unnamed.CouponInfo;
import unnamed.CouponListAdapter;
import unnamed.DownloadMembershipHandler;
import unnamed.DownloadPromotionHandler;
import unnamed.MembershipImageListener;
import unnamed.DownloadCpgImageListener;
import unnamed.DownloadCpgAnimationListener;
import unnamed.SearchConstants;
import unnamed.LoginState;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.HttpMethod;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;
import unnamed.PromotionItem;

public class DownloadCPGmembershipActivity extends BaseActivity {

    private static final String TAG = DownloadCPGmembershipActivity.class.getSimpleName();

    /**
     * Set only in banner mode from the intent; it is saved to WalletProperties before the
     * manufacturer coupon screen opens and is forwarded to search.
     */
    private String manufacturerId = null;
    /**
     * True when the launching intent sets the banner extra. It decides whether the banner header
     * is inflated and added to the list, whether promotions are requested, and which screen
     * follows a membership download.
     */
    private boolean fromBanner = false;
    private CouponListAdapter adapter;
    /**
     * The same list object is given to the adapter, exposed through getCardList and passed whole
     * to the search screen.
     */
    private ArrayList<CouponInfo> items = new ArrayList<CouponInfo>();
    private boolean busy = false;
    private ListView listView;
    /**
     * Inflated from banner_layout only in banner mode; otherwise it stays null and initInputFields
     * adds no list header.
     */
    private RelativeLayout headerLayout = null;
    private LinearLayout emptyLayout = null;
    private RelativeLayout headerBanner = null;
    private RelativeLayout footerBanner = null;
    private FrameLayout headerFrame;
    private ViewFlipper headerFlipper;
    private View headerCover;
    /**
     * The footer frame, flipper and banner are looked up in the activity's own layout by the
     * header ids, so they are separate views from the header copies inside headerLayout.
     */
    private FrameLayout footerFrame;
    private ViewFlipper footerFlipper;
    /**
     * Number of banner images loaded into the header and footer flippers. They are incremented by
     * onImageLoaded and onSecondImageLoaded and reset to 0 by showPromotions.
     */
    private int flipIndex = 0;
    private int secondFlipIndex = 0;
    /**
     * The search screen is also started with REQUEST_DOWNLOAD_COUPON, so returning from it reloads
     * the list too.
     */
    private static final int REQUEST_DOWNLOAD_MEMBERSHIP = 11001;
    private static final int REQUEST_DOWNLOAD_COUPON = 11002;
    /**
     * loadHandler receives membership card responses; requestHandler receives the promotions
     * response requested in checkPinRegistration.
     */
    private Handler loadHandler = new DownloadMembershipHandler(this);
    private Handler requestHandler = new DownloadPromotionHandler(this);
    private Animation.AnimationListener animationListener = new DownloadCpgAnimationListener(this);
    CustomDialogFragment dialog = null;
    CustomDialogFragment secondDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.download_cpg_membership_activity);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        fromBanner = getIntent().getBooleanExtra("intent_key_is_from_banner", false);
        if (fromBanner) {
            manufacturerId = getIntent().getStringExtra("intent_key_manufactrure_id");
            // startAuthFlow must run before initInputFields, because initInputFields adds
            // headerLayout as a list header only if it is already inflated.
            startAuthFlow();
        }

        getActionBar().setTitle(R.string.pref_cpg_download_coupon_title);
        initInputFields();
        fetchData(loadHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        LogUtil2.info(TAG, "onActivityResult()");
        if (requestCode == REQUEST_DOWNLOAD_MEMBERSHIP) {
            // Only the result code 65792 continues to a coupon screen; any other result from the
            // membership download is ignored.
            if (resultCode == 65792) {
                final Intent newIntent;
                // In banner mode the manufacturer id is stored first and the manufacturer coupon
                // screen opens; otherwise the generic coupon download screen opens.
                if (fromBanner) {
                    WalletProperties.getInstance().setManufactureId(getApplicationContext(), manufacturerId);
                    newIntent = new Intent(DownloadCPGmembershipActivity.this, AddManufactureCouponActivity.class);
                } else {
                	newIntent = new Intent(DownloadCPGmembershipActivity.this, DownloadCPGcouponActivity.class);
                }
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Retailer and ticket ids are copied from the returned intent, so this path relies
                // on the result carrying data whenever the result code matches.
                newIntent.putExtra("retailer_id", data.getStringExtra(DownloadCPGcouponActivity.RETAILER_ID_EXTRA));
                newIntent.putExtra(DownloadCPGcouponActivity.TICKET_ID_EXTRA, data.getStringExtra(DownloadCPGcouponActivity.TICKET_ID_EXTRA));
                newIntent.putExtra("intent_is_after_download_membership", true);
                // Started with REQUEST_DOWNLOAD_COUPON so the membership list is fetched again
                // when that screen returns.
                startActivityForResult(newIntent, REQUEST_DOWNLOAD_COUPON);
            }
        } else if (requestCode == REQUEST_DOWNLOAD_COUPON) {
            // Any result from the coupon screen or search, including cancel, triggers a reload
            // through loadHandler.
            fetchData(loadHandler);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared main menu is reused; only search is shown here, and new and edit are hidden.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        MenuItem newItem = menu.findItem(R.id.action_new);
        newItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true).setEnabled(true);
        MenuItem editItem = menu.findItem(R.id.action_edit);
        editItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search: {
                Intent intent = new Intent(DownloadCPGmembershipActivity.this,
                        CPGmembershipSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The current membership list goes to search, and banner mode also forwards the
                // banner flag and manufacturer id.
                intent.putExtra(SearchConstants.EXTRA_MEMBERSHIP_ITEM_LIST, items);
                if (fromBanner) {
                    intent.putExtra("intent_key_is_from_banner", fromBanner);
                    intent.putExtra("intent_key_manufactrure_id", manufacturerId);
                }
                startActivityForResult(intent, REQUEST_DOWNLOAD_COUPON);
                break;
            }
            default:
                break;
        }
        // Both handled cases still fall through to the superclass, whose return value is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        ViewRecycler.recycle(emptyLayout);
    }

    @Override
    protected void onDestroy() {
        // The empty view is recycled through ViewRecycler before the superclass tears the activity
        // down.
        initViews();
        super.onDestroy();
    }

    private void startAuthFlow() {
        // Inflated without a parent so it can be added to the list as a header later; the cover
        // starts hidden and setContentVisible shows it once content is visible.
        headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.banner_layout, null);
        if (headerLayout != null) {
            headerFrame = ((FrameLayout)headerLayout.findViewById(R.id.headerFrame));
            headerBanner = (RelativeLayout) headerLayout.findViewById(R.id.headerBanner);
            headerFlipper = (ViewFlipper) headerLayout.findViewById(R.id.headerFlipper);
            headerCover = headerLayout.findViewById(R.id.headerCover);
            headerCover.setVisibility(View.GONE);

            headerFrame.setVisibility(View.VISIBLE);
            headerFlipper.setVisibility(View.VISIBLE);
            headerBanner.setVisibility(View.VISIBLE);

        }
    }

    /**
     * When CouponListHolder's flag is not set and the network is up, it requests
     * /support/promotions with the wallet user id, manufacturer code and device model, answered on
     * requestHandler. Otherwise it re-renders cached promotions if there are any, but only while
     * the header flipper is not already flipping, so a running rotation is not reset. With no
     * network and no cache, both flippers are hidden.
     */
    private void checkPinRegistration() {
        if (!CouponListHolder.isFlag()) {
            if (NetworkManager.isNetworkAvailable(this)) {

                ApiRequest request = new ApiRequest("/support/promotions", HttpMethod.GET);
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userId", WalletProperties.getInstance().getSwalletId(getApplicationContext())));
                params.add(new BasicNameValuePair("manufacturer", "CPG002"));
                params.add(new BasicNameValuePair("modelName", CarrierInfo.model));
                request.setQueryParams(params);
                NetworkManager.startRequest(requestHandler, DownloadCPGmembershipActivity.this, request);
                headerFlipper.setVisibility(View.VISIBLE);
                footerFlipper.setVisibility(View.VISIBLE);
            } else if (CouponListHolder.getInstance().getCoupons() != null){
                if (headerFlipper!=null && !headerFlipper.isFlipping()) {
                    renderBanners(CouponListHolder.getInstance().getCoupons());
                }
            } else {
                headerFlipper.setVisibility(View.GONE);
                footerFlipper.setVisibility(View.GONE);
            }
        } else {
            if (headerFlipper!=null && !headerFlipper.isFlipping()) {
                renderBanners(CouponListHolder.getInstance().getCoupons());
            }
        }
    }

    /**
     * Each item gets one child in the header flipper and one in the footer flipper, both loading
     * the same image URL from getText2 at 328 by 97 dp with banner_bg as placeholder. For example,
     * three items give three children per flipper and six image loads, whose listeners advance the
     * two separate counters. A null or empty list hides both flippers instead.
     */
    private void renderBanners(ArrayList<PromotionItem> list) {

        if(headerFlipper != null){
            // Clearing first makes repeated calls replace the banners rather than append to them.
            headerFlipper.removeAllViews();
        }

        if(footerFlipper != null){
            footerFlipper.removeAllViews();
        }

        if (list != null && list.size() > 0) {
            int count = list.size();

            for (int i = 0; i < count; i++) {
                PromotionItem mItem = list.get(i);

                View viewFlipper1 = LayoutInflater.from(DownloadCPGmembershipActivity.this).inflate(R.layout.promotion_view_flipper, null);
                View viewFlipper2 = LayoutInflater.from(DownloadCPGmembershipActivity.this).inflate(R.layout.promotion_view_flipper, null);
                String imageLink = mItem.getText2();

                CachedImageView flipImageView1 = (CachedImageView) viewFlipper1.findViewById(R.id.promotionImageView);
                CachedImageView flipImageView2 = (CachedImageView) viewFlipper2.findViewById(R.id.promotionImageView);
                if(headerFlipper != null){
                    headerFlipper.addView(viewFlipper1);
                }

                if(footerFlipper != null){
                    footerFlipper.addView(viewFlipper2);
                }

                flipImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                flipImageView1.setOnImageLoadCompleteListener(new MembershipImageListener(this));
                flipImageView1.loadImageSized(imageLink,
                        ImageUtils.dpToPx(getApplicationContext(), 328.0F),
                        ImageUtils.dpToPx(getApplicationContext(), 97.0F),
                        R.drawable.banner_bg, false);

                flipImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                flipImageView2.setOnImageLoadCompleteListener(new DownloadCpgImageListener(this));
                flipImageView2.loadImageSized(imageLink,
                        ImageUtils.dpToPx(getApplicationContext(), 328.0F),
                        ImageUtils.dpToPx(getApplicationContext(), 97.0F),
                        R.drawable.banner_bg, false);
            }
        } else {

            if(headerFlipper != null)
                headerFlipper.setVisibility(View.GONE);

            if(footerFlipper != null){
                footerFlipper.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reached through onAllImagesLoaded. It hides the static banner placeholder and shows each
     * flipper with push-left animations, and the in-animation reports to animationListener.
     * Auto-flipping starts only when the cached promotion list has more than one entry, so a
     * single promotion stays on its only child.
     */
    private void startFlipping() {

        if (headerFlipper != null) {

            headerBanner.setVisibility(View.GONE);

            if (CouponListHolder.getInstance().getCoupons().size() > 1) {
                headerFlipper.startFlipping();
            }

            headerFlipper.setVisibility(View.VISIBLE);
            headerFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
            headerFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out));
            headerFlipper.getInAnimation().setAnimationListener(animationListener);

        }

        if (footerFlipper != null) {

            footerBanner.setVisibility(View.GONE);

            if (CouponListHolder.getInstance().getCoupons().size() > 1) {
                footerFlipper.startFlipping();
            }

            footerFlipper.setVisibility(View.VISIBLE);
            footerFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
            footerFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out));
            footerFlipper.getInAnimation().setAnimationListener(animationListener);
        }

    }

    protected void initInputFields() {

        // Footer views come from the activity layout; the frame starts hidden and
        // setContentVisible reveals it in banner mode when the network is available.
        footerFrame = ((FrameLayout)this.findViewById(R.id.headerFrame));
        footerFrame.setVisibility(View.GONE);
        footerFlipper = (ViewFlipper) this.findViewById(R.id.headerFlipper);
        footerBanner = (RelativeLayout) this.findViewById(R.id.headerBanner);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_main_empty_view);

        listView = (ListView) findViewById(R.id.downloadCPGmembershipList);
        // The header is added as non-selectable before setAdapter, which older ListView versions
        // require.
        adapter = new CouponListAdapter(this, items);
        if (fromBanner) {
            if (headerLayout != null) {
                listView.addHeaderView(headerLayout, null, false);
            }
        }
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
    }

    /**
     * Without network, the empty view is shown and nothing is requested. Otherwise login state -1
     * dismisses progress, shows the list and requests membership cards on handler, plus promotions
     * in banner mode. State 2 only dismisses progress, and any other value hides content and shows
     * the network error popup.
     */
    private void fetchData(Handler handler) {

        if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            setContentVisible(false);
            return;
        }

        // The login state decides whether to load now, only show progress, or ask for sign-in
        if (LoginState.getState() == -1) {

            dismissProgress();
            setContentVisible(true);
            MembershipCardApi.requestMembershipCards(handler, getApplicationContext(), fromBanner);

            if (fromBanner) {
                checkPinRegistration();
            }

        } else if (LoginState.getState() == 2) {

            dismissProgress();

        } else {

            setContentVisible(false);
            showNetworkErrorPopup(false);
        }
    }

    @Override
    protected void onRetryResult(boolean isConnected, Intent data) {
        super.onRetryResult(isConnected, data);
        if (isConnected) {
            setContentVisible(true);
            MembershipCardApi.requestMembershipCards(loadHandler, getApplicationContext(), fromBanner);
            if (fromBanner) {
                checkPinRegistration();
            }
        } else {
            hideLoadingDialog();
            setContentVisible(false);
        }
    }

    /**
     * Switches between the list and the empty view. In banner mode, showing content also reveals
     * the header flipper and its cover, while hiding content shows the footer flipper and frame
     * only if the network is available.
     */
    private void setContentVisible(boolean isVisible) {
        if (isVisible) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            if (fromBanner) {
                headerFlipper.setVisibility(View.VISIBLE);
                headerCover.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            if (fromBanner) {
                if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
                    footerFlipper.setVisibility(View.VISIBLE);
                    footerFrame.setVisibility(View.VISIBLE);
                } else {
                    footerFlipper.setVisibility(View.GONE);
                    footerFrame.setVisibility(View.GONE);
                }
            }
        }
    }

    // Field accessors for DownloadMembershipHandler.
    public static ArrayList<CouponInfo> getCardList(DownloadCPGmembershipActivity a) { return a.items; }
    public static CouponListAdapter getCardAdapter(DownloadCPGmembershipActivity a) { return a.adapter; }
    public static ListView getListContainer(DownloadCPGmembershipActivity a) { return a.listView; }
    public static void setBusy(DownloadCPGmembershipActivity a, boolean v) { a.busy = v; }
    // For DownloadCpgAnimationListener, the banner image listeners and DownloadPromotionHandler.
    public static ViewFlipper getThumbFlipper(DownloadCPGmembershipActivity a) { return a.headerFlipper; }
    public static ViewFlipper getBarcodeFlipper(DownloadCPGmembershipActivity a) { return a.footerFlipper; }
    public static int getImageIndex(DownloadCPGmembershipActivity a) { return a.flipIndex; }
    /**
     * Each image load increments only its own flipper's counter.
     */
    public static void onImageLoaded(DownloadCPGmembershipActivity a) { a.flipIndex++; }
    public static int getSecondImageIndex(DownloadCPGmembershipActivity a) { return a.secondFlipIndex; }
    public static void onSecondImageLoaded(DownloadCPGmembershipActivity a) { a.secondFlipIndex++; }
    public static void onAllImagesLoaded(DownloadCPGmembershipActivity a) { a.startFlipping(); }
    /**
     * Both counters are zeroed before renderBanners queues new loads, so counts from an earlier
     * batch do not carry over.
     */
    public static void showPromotions(DownloadCPGmembershipActivity a, ArrayList<PromotionItem> list) {
        a.flipIndex = 0;
        a.secondFlipIndex = 0;
        a.renderBanners(list);
    }
    /**
     * Static so collaborators can log under this activity's simple class name.
     */
    public static String getLogTag() { return TAG; }
}
