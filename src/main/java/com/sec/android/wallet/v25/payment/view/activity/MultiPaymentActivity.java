/*
 * Shows two card carousels, membership tickets on top and payment methods below, so the user can
 * pick one of each to pay with together. refreshState looks at network and login state and then
 * posts STATUS_LOADING to mainHandler, starts a login, finishes, or shows an error. Each network
 * request gets its own Handler for the response, and the static bridge methods at the end let
 * outside code call back into private steps. handleTicketsResponse and loadPaymentMethods turn
 * server maps into TicketInfo lists for two CardPagerAdapter instances. Confirming stores the
 * chosen pair, then a device check, a signed update request and MultiPaymentPayActivity follow
 * through onActivityResult and those handlers.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.membership.model.McomUserInfo;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.ApiRequest;
import unnamed.AppConfig2;
import unnamed.BarcodeItem2;
import unnamed.Component2;
import unnamed.ComponentType;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.HttpMethod;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.MultiPaymentManager;
import unnamed.NetworkManager;
import unnamed.NiceAppCardUtils;
import unnamed.NameComparator2;
import unnamed.OnPaymentItemListener;
import unnamed.CardPagerAdapter;
import unnamed.ItemSorter;
import unnamed.DialogConfirmListener;
import unnamed.TicketsHandler;
import unnamed.PaymentMethodsHandler;
import unnamed.DeviceValidHandler;
import unnamed.MultiPaymentUserInfoHandler;
import unnamed.MultiPaymentItemListener;
import unnamed.PageArrowListener;
import unnamed.SecondPageArrowListener;
import unnamed.PaymentResultHandler2;
import unnamed.ProductType;
import unnamed.ServerEnvironment;
import unnamed.SkinTemplate;
import unnamed.Ticket;
import unnamed.TicketInfo;
import unnamed.ViewRecycler;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

public class MultiPaymentActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "MultiPaymentActivity";

    /**
     * These codes are sent only as empty-message what values to mainHandler. READY follows a
     * finished ticket load, ERROR follows a null ticket response, and LOADING comes from
     * refreshState, onRetryResult and request code 100.
     */
    private final int STATUS_READY = 1;
    private final int STATUS_LOADING = 2;
    private final int STATUS_ERROR = 3;

    /**
     * These codes are passed to startActivityForResult. The membership add and user info pages use
     * the literals 100 and 101 instead, and onActivityResult also handles a literal 10101.
     */
    private final int REQUEST_ADD_CARD = 1001;
    private final int REQUEST_LOGIN = 1002;
    private final int REQUEST_PAYMENT = 1003;
    private String mainBarcodeKey = "MAIN_BARCODE_a";

    /**
     * Opened with ACTION_VIEW from the promo link, which updatePageControls shows only while the
     * payment pager has no items.
     */
    private String promoUrl = "https://m.cardcompany.example/card.scv?cmd=cardDetailView&contentCd=P1363&appYn=N&site=wallet1410&cmpid=wallet1410_jaehu_141001";

    private RelativeLayout membershipContainer = null;
    private RelativeLayout membershipEmptyLayout = null;
    private ImageView membershipAddIcon = null;
    private ViewPager membershipPager = null;
    private ImageView membershipPrevArrow = null;
    private ImageView membershipNextArrow = null;

    private RelativeLayout paymentContainer = null;
    private RelativeLayout paymentEmptyLayout = null;
    private ImageView paymentAddIcon = null;
    private ViewPager paymentPager = null;
    private ImageView paymentPrevArrow = null;
    private ImageView paymentNextArrow = null;

    private CustomFontTextView promoLink = null;

    private CustomFontButton beaconConfirmButton = null;
    private CustomFontButton closeButton = null;

    /**
     * Each adapter owns the list that is currently displayed. getItemAt reads these lists by
     * index, so the selected page and the saved index must refer to the same list.
     */
    private CardPagerAdapter membershipAdapter = null;
    private CardPagerAdapter paymentAdapter = null;

    /**
     * Once created, these lists are cleared and refilled on each load instead of being
     * reallocated.
     */
    private ArrayList<TicketInfo> membershipItems = null;
    private ArrayList<TicketInfo> paymentItems = null;

    /**
     * Company codes from the ticket response joined with "_", for example "11_22".
     * loadPaymentMethods uses it to filter payment methods, and it is also passed to
     * AddCardActivity.
     */
    private String companyCodes = "";
    /**
     * Names of the combined products from the latest ticket response. The membership add button
     * does nothing while this list is null or empty.
     */
    private ArrayList<String> productNames = null;

    /**
     * Selected page of each pager, starting at 0 and written through setMembershipIndex and
     * setPaymentIndex. They survive a reload, so updatePageControls tries to return to the same
     * page once the adapter has enough items.
     */
    private int membershipIndex = 0;
    private int paymentIndex = 0;

    /**
     * Read from the launching intent. startBeacon decides whether the beacon confirm button or the
     * close button is shown. The two params are sent with the ticket request only when both are
     * non-empty.
     */
    private boolean startBeacon = false;
    private String beaconCampaignParam = "";
    private String beaconLocationParam = "";

    /**
     * Set when refreshState hands control to a login flow (states 2 and -2). onResume then re-runs
     * refreshState once LoginState reports -1, and that run clears the flag again.
     */
    private boolean pendingResume = false;
    /**
     * Each Handler receives the result of one kind of request or event. updateHandler is typed
     * concretely because setPendingValue is called on it before its request starts.
     */
    private Handler mainHandler = new ItemSorter(this);
    private Handler ticketsHandler = new TicketsHandler(this);
    private Handler paymentMethodsHandler = new PaymentMethodsHandler(this);
    private Handler deviceValidHandler = new DeviceValidHandler(this);
    private PaymentResultHandler2 updateHandler = new PaymentResultHandler2(this);
    private Handler userInfoHandler = new MultiPaymentUserInfoHandler(this);
    private Handler cardInfoHandler = new Handler();

    /**
     * Shared by both adapters, so one listener handles taps on membership and payment cards.
     */
    private OnPaymentItemListener itemClickListener = new MultiPaymentItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // initViews must run before refreshState, because loaded lists are bound to the adapters
        // and pagers that initViews creates.
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_multipayment));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        initViews();
        refreshState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Rebuilds the layout and both adapters from scratch, then reloads. membershipIndex and
        // paymentIndex are kept, so the pagers try to return to their earlier pages.
        initViews();
        refreshState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, and it closes the screen. Every item reports as handled
        // because true is returned for all ids.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only when a login hand-off is pending and LoginState now reports -1. Any other
        // state leaves the screen as it is and keeps pendingResume set.
        if (pendingResume) {
            if (LoginState.getState() == -1) {
                refreshState();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A login result always refreshes, whatever the resultCode. An add-card result refreshes
        // only on RESULT_OK.
        if (requestCode == REQUEST_LOGIN) {
            refreshState();
        } else if (requestCode == REQUEST_ADD_CARD) {
            if (resultCode == RESULT_OK) {
                refreshState();
            }
        } else if (requestCode == REQUEST_PAYMENT) {
            // A resultCode of 100 from the pay screen stores the current pair again and repeats
            // the device check.
            if (resultCode == 100) {
                saveAndValidateDevice();
            }
        } else if (requestCode == 10101) {
            // For request 10101, only resultType "230" together with RESULT_OK carries the OCA and
            // signImg extras. updatePaymentWithSignature then drops the request if either extra is
            // null.
            if (data == null)
                return;
            String resultType = data.getStringExtra("resultType");
            if ("230".equals(resultType)) {
                if (resultCode == RESULT_OK) {
                    String otc = data.getStringExtra("OCA");
                    String signImg = data.getStringExtra("signImg");
                    updatePaymentWithSignature(otc, signImg);
                }
            }
        } else if (requestCode == 100) {
            // Any result from the membership add page, including a cancel, posts STATUS_LOADING.
            mainHandler.sendEmptyMessage(STATUS_LOADING);
        } else if (requestCode == 101) {
            // For the user info page, OK requests the user info again, a cancel is silent, and any
            // other code is only logged.
            if (resultCode == RESULT_OK) {
                requestUserInfo();
            } else if (resultCode != RESULT_CANCELED) {
                LogUtil2.debug(TAG, "-- No user infomation!!!");
            }
        }

        // super runs last, so BaseActivity also sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The membership add icon does not open a page itself. It goes through
        // checkCardsAndUserInfo and requestUserInfo, and the response goes to userInfoHandler.
        switch (v.getId()) {
            case R.id.membership_add:
                checkCardsAndUserInfo();
                break;
            case R.id.membership_prev_arrow:
                movePrevious(membershipPager);
                break;
            case R.id.membership_next_arrow:
                moveNext(membershipPager, membershipAdapter);
                break;
            case R.id.payment_add:
                openAddCard();
                break;
            case R.id.payment_prev_arrow:
                movePrevious(paymentPager);
                break;
            case R.id.payment_next_arrow:
                moveNext(paymentPager, paymentAdapter);
                break;
            case R.id.promo_link:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(promoUrl));
                startActivity(intent);
                break;
            // Unlike the close button, this stores the pair and then starts the device validity
            // request.
            case R.id.beacon_confirm_button:
                saveAndValidateDevice();
                break;
            case R.id.close_button:
                // saveSelection returns early when either pager is on an add entry or empty, so
                // the screen can close without storing anything.
                saveSelection();
                finish();
                break;
        }
    }

    private boolean hasMembershipService() {
        // When this returns false, refreshState and onRetryResult finish the activity instead of
        // loading.
        return CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "20");
    }

    private void initViews() {
        // setContentView replaces the whole view tree on each call, so every view field is looked
        // up again below.
        setContentView(R.layout.activity_multipayment);

        Intent intent = getIntent();
        startBeacon = intent.getBooleanExtra("start_beacon", false);
        // getStringExtra returns null when the extra is absent, which is why requestMembershipList
        // checks both params for null as well as empty.
        beaconCampaignParam = intent.getStringExtra("beacon_campaign_param");
        beaconLocationParam = intent.getStringExtra("beacon_location_param");

        membershipContainer = (RelativeLayout) findViewById(R.id.membership_container);
        membershipEmptyLayout = (RelativeLayout) findViewById(R.id.membership_empty_layout);
        membershipAddIcon = (ImageView) findViewById(R.id.membership_add);
        membershipPager = (ViewPager) findViewById(R.id.membership_pager);
        membershipPrevArrow = (ImageView) findViewById(R.id.membership_prev_arrow);
        membershipNextArrow = (ImageView) findViewById(R.id.membership_next_arrow);

        paymentContainer = (RelativeLayout) findViewById(R.id.payment_container);
        paymentEmptyLayout = (RelativeLayout) findViewById(R.id.payment_empty_layout);
        paymentAddIcon = (ImageView) findViewById(R.id.payment_add);
        paymentPager = (ViewPager) findViewById(R.id.payment_pager);
        paymentPrevArrow = (ImageView) findViewById(R.id.payment_prev_arrow);
        paymentNextArrow = (ImageView) findViewById(R.id.payment_next_arrow);

        promoLink = (CustomFontTextView) findViewById(R.id.promo_link);
        // setPaintFlags replaces the paint flags with this single underline flag.
        promoLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        beaconConfirmButton = (CustomFontButton) findViewById(R.id.beacon_confirm_button);
        closeButton = (CustomFontButton) findViewById(R.id.close_button);

        // Only one of the two buttons gets a click listener here, chosen by the start_beacon
        // extra.
        if (startBeacon) {
            beaconConfirmButton.setVisibility(View.VISIBLE);
            beaconConfirmButton.setOnClickListener(this);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
        }

        membershipAddIcon.setOnClickListener(this);
        paymentAddIcon.setOnClickListener(this);
        membershipPrevArrow.setOnClickListener(this);
        membershipNextArrow.setOnClickListener(this);
        paymentPrevArrow.setOnClickListener(this);
        paymentNextArrow.setOnClickListener(this);
        promoLink.setOnClickListener(this);

        membershipAdapter = new CardPagerAdapter(getApplicationContext(), itemClickListener);
        membershipPager.setAdapter(membershipAdapter);
        // Turning off saved state stops each pager from restoring its own position; the page is
        // set from membershipIndex or paymentIndex instead. An offscreen limit of 5 keeps up to
        // five pages on each side of the current one alive.
        membershipPager.setSaveEnabled(false);
        membershipPager.setOffscreenPageLimit(5);
        membershipPager.setOnPageChangeListener(createMembershipPageListener());

        paymentAdapter = new CardPagerAdapter(getApplicationContext(), itemClickListener);
        paymentPager.setAdapter(paymentAdapter);
        paymentPager.setSaveEnabled(false);
        paymentPager.setOffscreenPageLimit(5);
        paymentPager.setOnPageChangeListener(createPaymentPageListener());

        // Runs before any data arrives, so the screen reflects the freshly built adapters.
        // callUpdatePageControls lets outside code run it again after lists are bound.
        updatePageControls();
    }

    private ViewPager.OnPageChangeListener createMembershipPageListener() {
        // Each listener is given this activity. The static accessors near the end expose the arrow
        // views and index setters it can use.
        return new PageArrowListener(this);
    }

    private ViewPager.OnPageChangeListener createPaymentPageListener() {
        return new SecondPageArrowListener(this);
    }

    /**
     * Counts come from the adapters, so trailing add entries count as items. Confirm and close are
     * enabled only when both pagers have at least one item, and the promo link shows only when the
     * payment pager is empty.
     */
    private void updatePageControls() {
        boolean hasMemCards = updateMembershipPager();
        boolean hasPayCards = updatePaymentPager();

        if (hasPayCards) {
            promoLink.setVisibility(View.INVISIBLE);
        } else {
            promoLink.setVisibility(View.VISIBLE);
        }

        if (hasMemCards && hasPayCards) {
            beaconConfirmButton.setEnabled(true);
            closeButton.setEnabled(true);
        } else {
            beaconConfirmButton.setEnabled(false);
            closeButton.setEnabled(false);
        }
    }

    private boolean updateMembershipPager() {
        boolean hasItems = false;

        // A null adapter and an empty one both show the empty layout and hide the pager and
        // arrows.
        if (membershipAdapter == null || membershipAdapter.getCount() <= 0) {
            //no item, show empty screen
            membershipEmptyLayout.setVisibility(View.VISIBLE);
            membershipPager.setVisibility(View.GONE);
            membershipPrevArrow.setVisibility(View.GONE);
            membershipNextArrow.setVisibility(View.GONE);

        } else {
            hasItems = true;

            membershipEmptyLayout.setVisibility(View.GONE);
            membershipPager.setVisibility(View.VISIBLE);
            // Arrows and the restored index apply only with two or more pages. An index past the
            // end is ignored: with index 3 and 3 items, the pager stays where it is.
            if (membershipAdapter.getCount() > 1) {
                membershipPrevArrow.setVisibility(View.VISIBLE);
                membershipNextArrow.setVisibility(View.VISIBLE);
                if (membershipIndex < membershipAdapter.getCount()) {
                    membershipPager.setCurrentItem(membershipIndex);
                }
            }
        }

        return hasItems;
    }

    /**
     * Same rules as updateMembershipPager, applied to the payment pager and paymentIndex.
     */
    private boolean updatePaymentPager() {
        boolean hasItems = false;

        if (paymentAdapter == null || paymentAdapter.getCount() <= 0) {
            //no item, show empty screen
            paymentEmptyLayout.setVisibility(View.VISIBLE);
            paymentPager.setVisibility(View.GONE);
            paymentPrevArrow.setVisibility(View.GONE);
            paymentNextArrow.setVisibility(View.GONE);
        } else {
            hasItems = true;

            paymentEmptyLayout.setVisibility(View.GONE);
            paymentPager.setVisibility(View.VISIBLE);
            if (paymentAdapter.getCount() > 1) {
                paymentPrevArrow.setVisibility(View.VISIBLE);
                paymentNextArrow.setVisibility(View.VISIBLE);
                if (paymentIndex < paymentAdapter.getCount()) {
                    paymentPager.setCurrentItem(paymentIndex);
                }
            }
        }

        return hasItems;
    }

    private boolean handleTicketsResponse(HashMap<String, Object> map) {
        // A null response posts STATUS_ERROR and returns false.
        if (map == null) {
            mainHandler.sendEmptyMessage(STATUS_ERROR);
            return false;
        }

        ContentResolver cr = WalletApplication.getInstance().getContentResolver();
        Uri ticketUri = WalletContentProvider.TICKET_COUNT_TYPE_URI;
        // Counts locally stored membership tickets through the content provider. A null cursor
        // returns false without posting any status.
        Cursor tCursor = cr.query(Uri.withAppendedPath(ticketUri, ProductType.MEMBERSHIP.name()),
                null, null, null, null);
        if (tCursor == null)
            return false;
        // The count is read from the first column of the first row.
        tCursor.moveToFirst();
        int tCount = tCursor.getInt(0);
        tCursor.close();

        // With local tickets, the full list is built. Without them, only company codes and product
        // names are cached, READY is posted, and membershipAdapter is not touched.
        if (tCount > 0) {
            loadMembershipTickets(map);
        } else {
            cacheMembershipData(map);
            mainHandler.sendEmptyMessage(STATUS_READY);
        }

        return true;
    }

    private void requestMembershipList() {
        // Progress is dismissed before the request starts, and the response is delivered to
        // ticketsHandler.
        dismissProgress();
        String urlFormat = "/combnd_payment/tickets";
        ApiRequest apiRequest = new ApiRequest(urlFormat, HttpMethod.GET);
        // Both beacon params must be non-null and non-empty. For example, a campaign param with an
        // empty location param sends neither.
        if (beaconCampaignParam != null && !beaconCampaignParam.isEmpty() && beaconLocationParam != null && !beaconLocationParam.isEmpty()) {
            apiRequest.addQueryParam("beaconCampaignParam", beaconCampaignParam);
            apiRequest.addQueryParam("beaconLocationParam", beaconLocationParam);
            LogUtil2.verbose(TAG, ">> requestMembershipListToServer()" + beaconCampaignParam + "_" + beaconLocationParam);
        }
        NetworkManager.startRequest(ticketsHandler,
                WalletApplication.getInstance().getApplicationContext(), apiRequest);
    }

    private void loadMembershipTickets(HashMap<String, Object> map) {
        // The whole load sits in one try block. A failure such as parseInt on a missing totalCount
        // skips the rest, but setItems and READY below still run.
        try {
            ArrayList<LinkedHashTreeMap<String, Object>> combinedProductList =
                    (ArrayList<LinkedHashTreeMap<String, Object>>) map.get("combinedProductList");
            ArrayList<LinkedHashTreeMap<String, String>> paymentCompanyList =
                    (ArrayList<LinkedHashTreeMap<String, String>>) map.get("paymentCompanyList");
            String sTotalCount = (String) map.get("totalCount");
            int total = Integer.parseInt(sTotalCount);

            if (membershipItems != null) {
                membershipItems.clear();
            } else {
                membershipItems = new ArrayList<TicketInfo>();
            }
            if (productNames != null) {
                productNames.clear();
            } else {
                productNames = new ArrayList<String>();
            }

            // Joins codes and drops the trailing separator: "11" and "22" give "11_22_" and then
            // "11_22". With no companies, the previous companyCodes value is kept.
            if (paymentCompanyList != null && paymentCompanyList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (LinkedHashTreeMap<String, String> company : paymentCompanyList) {
                    sb.append(company.get("companyCode") + "_");
                }
                companyCodes = sb.substring(0, sb.length() - 1);
            }

            // With no products, READY is posted before setItems, so the adapter is not handed the
            // cleared list.
            if (combinedProductList == null || combinedProductList.size() <= 0) {
                //show none membership else register membership
                mainHandler.sendEmptyMessage(STATUS_READY);
                return;
            }

            ContentResolver cr = WalletApplication.getInstance().getContentResolver();
            for (LinkedHashTreeMap<String, Object> product : combinedProductList) {
                String ticketId = (String) product.get("ticketId");
                // The name is recorded before the ticketId check, so productNames also includes
                // products that have no local ticket.
                productNames.add((String) product.get("combinedProductName"));

                if (TextUtils.isEmpty(ticketId))
                    continue;

                // Looks up the stored ticket row by ticketId. A null or empty cursor skips the
                // product.
                Uri ticketUri = Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId);
                Cursor tCursor = cr.query(ticketUri, null, null, null, null);
                if (tCursor == null)
                    continue;

                if (tCursor.getCount() <= 0) {
                    tCursor.close();
                    continue;
                }

                tCursor.moveToFirst();
                try {
                    // TicketInfo fields are reused here. number holds the ticketId, date the
                    // TKT_TITLE, place the combinedProductId, detail and note the product name and
                    // description, memo and seat the beacon params, ticketId, title and address
                    // the barcode type, value and caption, and time the TKT_ICON.
                    TicketInfo ticket = new TicketInfo();
                    ticket.setName("membership");
                    ticket.setNumber(ticketId);
                    ticket.setDate(tCursor.getString(tCursor.getColumnIndex("TKT_TITLE")));

                    ticket.setPlace((String) product.get("combinedProductId"));
                    ticket.setDetail((String) product.get("combinedProductName"));
                    ticket.setNote((String) product.get("combinedProductDescription"));
                    ticket.setMemo((String) product.get("beaconCampainParam"));
                    ticket.setSeat((String) product.get("beaconLocationParam"));

                    // Ticket and SkinTemplate are both parsed from the same cursor row. If either
                    // one is null, the product is left out.
                    Ticket ticketItem = Ticket.fromCursor(tCursor);
                    if (ticketItem == null) {
                        tCursor.close();
                        continue;
                    }

                    SkinTemplate skinItem = SkinTemplate.fromCursor(tCursor);
                    if (skinItem == null) {
                        tCursor.close();
                        continue;
                    }

                    // The skin's barcode id selects which view component of the ticket holds the
                    // barcode. Only a barcode-type component fills in the barcode fields.
                    // Otherwise the ticket is added with a null title, and that title is what
                    // device validation later sends as serial.
                    String skinUrl = skinItem.getBarcode().getId();
                    Component2 component = ticketItem.getViewItem(skinUrl);
                    if (component != null && ComponentType.barcode.equals(component.getType())) {
                        ticket.setTicketId(((BarcodeItem2) component).getBarcodeType().toString());
                        ticket.setTitle(((BarcodeItem2) component).getValue());
                        ticket.setAddress(((BarcodeItem2) component).getCaption());
                    }
                    ticket.setTime(tCursor.getString(tCursor.getColumnIndex("TKT_ICON")));
                    membershipItems.add(ticket);
                } catch (Exception e) {
                }
                tCursor.close();
            }

            int cardCount = membershipItems.size();
            // An add entry is appended only when at least one card loaded and fewer than
            // totalCount did. For example, 2 of 3 gives three pages with "membership_add" last, 3
            // of 3 adds none, and 0 loaded adds none.
            if (cardCount > 0 && cardCount < total) {
                TicketInfo ticket = new TicketInfo();
                ticket.setName("membership_add");
                membershipItems.add(ticket);
            }
        } catch (Exception e) {
        }

        // Reached even after the outer catch, so the adapter always receives membershipItems and
        // READY is always posted here.
        membershipAdapter.setItems(membershipItems);
        mainHandler.sendEmptyMessage(STATUS_READY);
    }

    /**
     * Used when no membership tickets are stored locally. It refreshes companyCodes and
     * productNames, so payment filtering and the membership add button still work while the
     * membership pager gets no items.
     */
    private void cacheMembershipData(HashMap<String, Object> map) {
        ArrayList<LinkedHashTreeMap<String, Object>> combinedProductList =
                (ArrayList<LinkedHashTreeMap<String, Object>>) map.get("combinedProductList");
        ArrayList<LinkedHashTreeMap<String, String>> paymentCompanyList =
                (ArrayList<LinkedHashTreeMap<String, String>>) map.get("paymentCompanyList");

        if (paymentCompanyList != null && paymentCompanyList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (LinkedHashTreeMap<String, String> company : paymentCompanyList) {
                sb.append(company.get("companyCode") + "_");
            }
            companyCodes = sb.substring(0, sb.length() - 1);
        }

        if (productNames != null) {
            productNames.clear();
        } else {
            productNames = new ArrayList<String>();
        }
        if (combinedProductList != null && combinedProductList.size() > 0) {
            for (LinkedHashTreeMap<String, Object> product : combinedProductList) {
                productNames.add((String) product.get("combinedProductName"));
            }
        }
    }

    private void requestPaymentMethodsNow() {
        // Direct pass-through used by the callRequestPaymentMethods bridge.
        requestPaymentMethodsFromServer();
    }

    private void requestPaymentMethodsFromServer() {
        String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        // Without an id that DeviceUtil.isNotEmpty accepts, no request is made and the error popup
        // is shown instead.
        if (DeviceUtil.isNotEmpty(swalletId)) {
            dismissProgress();
            String urlFormat = "/user/" + swalletId + "/payment-methods";
            ApiRequest apiRequest = new ApiRequest(urlFormat, HttpMethod.GET);
            NetworkManager.startRequest(paymentMethodsHandler,
                    WalletApplication.getInstance().getApplicationContext(), apiRequest);
        } else {
            showNetworkErrorPopup(false);
        }
    }

    private void loadPaymentMethods(HashMap<String, Object> map) {
        // The list is cleared first. A null map or an empty paymentMethodList then returns without
        // calling bindPaymentItems, so the adapter is not updated.
        if (paymentItems != null) {
            paymentItems.clear();
        } else {
            paymentItems = new ArrayList<TicketInfo>();
        }

        if (map == null)
            return;

        ArrayList<LinkedHashTreeMap<String, Object>> paymentMethodList = (ArrayList<LinkedHashTreeMap<String, Object>>) map.get("paymentMethodList");
        if (paymentMethodList == null || paymentMethodList.size() <= 0)
            return;

        for (LinkedHashTreeMap<String, Object> method : paymentMethodList) {
            // Null entries and any paymentMethodType other than "05" are skipped.
            if (method == null || !"05".equals(((String) method.get("paymentMethodType"))))
                continue;

            TicketInfo payment = new TicketInfo();
            // Field reuse for payments: number is the paymentMethodId, sent to the update request
            // and stored as the coupon sort key. time is the image URL, date the name, url the
            // company code, and phone the walletKey, which launchPayment passes as the phone
            // number.
            payment.setName("payment");
            payment.setNumber((String) method.get("paymentMethodId"));
            payment.setTime((String) method.get("imgURL"));
            payment.setDate((String) method.get("paymentMethodName"));
            payment.setUrl((String) method.get("companyCode"));
            payment.setPhone((String) method.get("walletKey"));
            payment.setEmail((String) method.get("walletId"));
            payment.setToken((String) method.get("shopId"));
            payment.setKey((String) method.get("serviceProviderId"));

            final String MAIN_METHOD_FLAG = "mainMethodYN";
            Object mainMethodYN = method.get(MAIN_METHOD_FLAG);
            // Any value other than the string "Y", including a missing key, leaves the method
            // unchecked.
            if ("Y".equals(mainMethodYN))
                payment.setChecked(true);
            else
                payment.setChecked(false);

            // Methods are kept only when their company appears in companyCodes. While companyCodes
            // is still "", every method is dropped, so the ticket response has to be handled
            // before this for any payment card to show.
            if (companyCodes != null && !companyCodes.isEmpty() &&
                    containsCompany(companyCodes, payment.getUrl())) {
                paymentItems.add(payment);
            }
        }
        bindPaymentItems(paymentItems, paymentAdapter);
    }

    /**
     * Sorts the given list in place with NameComparator2 and only then appends "payment_add", so
     * the add entry always comes last. An empty list gets no add entry, so the pager shows its
     * empty layout.
     */
    private void bindPaymentItems(ArrayList<TicketInfo> list, CardPagerAdapter adapter) {
        if (list != null && list.size() > 0) {
            TicketInfo payment = new TicketInfo();
            Collections.sort(list, new NameComparator2());
            payment.setName("payment_add");
            list.add(payment);
        }
        if (adapter != null)
            adapter.setItems(list);
    }

    /**
     * Matches whole tokens only. With "11_22", the code "2" is not found and "22" is.
     */
    private boolean containsCompany(String companyCodes, String companyCode) {
        if (companyCodes != null) {
            String[] coArray = companyCodes.split("_");
            for(String co : coArray) {
                if (companyCode.equals(co)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openAddCard() {
        // The result comes back as REQUEST_ADD_CARD and refreshes the screen only on RESULT_OK.
        Intent intent = new Intent(MultiPaymentActivity.this, AddCardActivity.class);
        intent.putExtra("multipayment_card", true);
        intent.putExtra("company_code", companyCodes);
        startActivityForResult(intent, REQUEST_ADD_CARD);
    }

    private void checkCardsAndUserInfo() {
        // Does nothing until a ticket response has filled productNames.
        if (productNames != null && productNames.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String name : productNames) {
                sb.append(name + ",");
            }
            if (sb.length() > 0) {
                String product = sb.substring(0, sb.length() - 1);
            }
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        // The wallet id is used both as the path segment and as the userId query parameter.
        String imei = getWalletManager().getSwalletId(getApplicationContext());

        dismissProgress();
        String urlType = "/user/%s/information";
        String requestUrl = String.format(urlType, imei);
        ApiRequest apiRequest = new ApiRequest(requestUrl, HttpMethod.GET);
        apiRequest.addQueryParam("userId", imei);
        apiRequest.setKeepAlive(true);
        apiRequest.setSslEnabled(true);

        // The request is sent only while LoginState reports -1. Otherwise the error popup appears
        // and nothing is sent.
        if (LoginState.getState() == -1) {
            NetworkManager.startRequest(userInfoHandler, getApplicationContext(), apiRequest);
        } else {
            showNetworkErrorPopup(false);
        }
    }

    private void openMembershipAddPage(String userInfo, String affCustNo) {
        // The flags reuse an existing instance of the add page instead of stacking a new one. Its
        // result comes back under request code 100.
        hideLoadingDialog();
        Intent intent = new Intent(MultiPaymentActivity.this, McomMembershipAddActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("url", userInfo);
        intent.putExtra("enc_user_info", affCustNo);
        // The operational client_id is chosen only when no server URL override is set and the
        // environment is OPER. Every other combination gets the development id.
        if (AppConfig2.serverUrl.length() == 0 && AppConfig2.serverEnvironment == ServerEnvironment.OPER) {
            intent.putExtra("client_id", "<CLIENT_ID_OPER>");
        } else {
            intent.putExtra("client_id", "<CLIENT_ID_DEV>");
        }
        intent.putExtra("card_id", String.valueOf(1040));
        intent.putExtra("title", "샘플포인트");
        intent.putExtra("source_page", "ADD");

        startActivityForResult(intent, 100);
    }

    private void openMembershipUserInfoPage(McomUserInfo user) {
        hideLoadingDialog();
        Intent intent = new Intent(MultiPaymentActivity.this, McomMembershipUserInfoActivity.class);
        // The user extra is added only when present. The result comes back under request code 101.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (user != null) {
            intent.putExtra("user_info", user);
        }
        startActivityForResult(intent, 101);
    }

    private void saveSelection() {
        // Stores the membership ticket number as the ticket sort key and the payment method id as
        // the coupon sort key, then passes the same pair to MultiPaymentManager.
        TicketInfo membershipItem = getItemAt(membershipAdapter, membershipIndex);
        TicketInfo paymentItem = getItemAt(paymentAdapter, paymentIndex);

        // Nothing is saved when either pager is empty or resting on its trailing add entry.
        if (membershipItem == null || "membership_add".equals(membershipItem.getName()))
            return;
        if (paymentItem == null || "payment_add".equals(paymentItem.getName()))
            return;

        String membershipId = membershipItem.getNumber();
        String couponId = paymentItem.getNumber();
        WalletProperties.getInstance().setManageTicketSort(getApplicationContext(), membershipId);
        WalletProperties.getInstance().setManageCouponSort(getApplicationContext(), couponId);
        MultiPaymentManager.getInstance().setSelection(membershipItem, paymentItem);
    }

    /**
     * Null items and the add entries stop this step.
     */
    private void saveAndValidateDevice() {
        // The pair is stored before the device check starts, so it stays stored whatever the check
        // returns.
        TicketInfo membershipItem = getItemAt(membershipAdapter, membershipIndex);
        TicketInfo paymentItem = getItemAt(paymentAdapter, paymentIndex);

        boolean enabled = membershipItem != null && !"membership_add".equals(membershipItem.getName());
        enabled &= paymentItem != null && !"payment_add".equals(paymentItem.getName());
        if (!enabled)
            return;
            
        String membershipId = membershipItem.getNumber();
        String couponId = paymentItem.getNumber();
        WalletProperties.getInstance().setManageTicketSort(getApplicationContext(), membershipId);
        WalletProperties.getInstance().setManageCouponSort(getApplicationContext(), couponId);
        MultiPaymentManager.getInstance().setSelection(membershipItem, paymentItem);

        // The membership barcode value (its title) becomes the serial for the check.
        requestMultiDeviceValid(membershipItem.getTitle());
    }

    private void requestMultiDeviceValid(String barcodeNumber) {
        // Sends the barcode value together with this device's model name and serial number. The
        // response goes to deviceValidHandler.
        dismissProgress();
        String urlType = "/combnd_payment/multi_device_valid";
        ApiRequest apiRequest = new ApiRequest(urlType, HttpMethod.GET);
        apiRequest.addQueryParam("serial", barcodeNumber);
        apiRequest.addQueryParam("deviceId", getWalletManager().getModelName());
        apiRequest.addQueryParam("serialNumber", getWalletManager().getSerialNum());
        NetworkManager.startRequest(deviceValidHandler,
                WalletApplication.getInstance().getApplicationContext(), apiRequest);
    }

    private void launchPayment() {
        TicketInfo membershipItem = getItemAt(membershipAdapter, membershipIndex);
        TicketInfo paymentItem = getItemAt(paymentAdapter, paymentIndex);

        if (paymentItem != null) {
            // Only the payment item is passed on. Its walletKey, kept in the phone field, goes to
            // payOfflineCpx together with the mapped user key and fixed type strings.
            String userId = WalletProperties.getInstance().getUserMappingKey(getApplicationContext());
            String phoneNumber = paymentItem.getPhone();
            String payType = "SPC";
            String snceType = "normal";

            NiceAppCardUtils.payOfflineCpx(this, userId, phoneNumber, payType, snceType);
        } else {
            LogUtil2.info(TAG, "payment Item is null");
        }
    }

    private void updatePaymentWithSignature(String otc, String signImg) {
        // Both the one-time token and the signature image are required. If either is null, the
        // method returns before progress is dismissed.
        if (otc == null || signImg == null) {
            LogUtil2.error(TAG, "#### otc or signImg is null!!!");
            return;
        }

        dismissProgress();

        TicketInfo membershipItem = getItemAt(membershipAdapter, membershipIndex);
        TicketInfo paymentItem = getItemAt(paymentAdapter, paymentIndex);

        // Posts the token together with the membership barcode value and combinedProductId and the
        // payment method id. Parameters for a missing item are left out.
        String urlType = "/combnd_payment/update";
        ApiRequest apiRequest = new ApiRequest(urlType, HttpMethod.POST);
        apiRequest.addQueryParam("token", otc);
        if (membershipItem != null) {
            apiRequest.addQueryParam("serial", membershipItem.getTitle());
            apiRequest.addQueryParam("combinedProductId", membershipItem.getPlace());
        }
        if (paymentItem != null) {
            apiRequest.addQueryParam("paymentMethodId", paymentItem.getNumber());
        }
        apiRequest.addQueryParam("deviceId", getWalletManager().getModelName());
        apiRequest.addQueryParam("serialNumber", getWalletManager().getSerialNum());
        // The signature image is handed to updateHandler before the request starts, so the
        // response handler has it when the reply arrives.
        updateHandler.setPendingValue(signImg);
        NetworkManager.startRequest(updateHandler,
                WalletApplication.getInstance().getApplicationContext(), apiRequest);
    }

    private void openBarcodePayment(String barcode, String signImg) {
        // Both the barcode and the signature image are required to open the pay screen.
        if (barcode == null || signImg == null)
            return;

        TicketInfo membershipItem = getItemAt(membershipAdapter, membershipIndex);
        TicketInfo paymentItem = getItemAt(paymentAdapter, paymentIndex);

        // Extras come from the reused TicketInfo fields: image URL and method name from the
        // payment item, and barcode type, value, ticket id and card title from the membership
        // item. A resultCode of 100 from this screen repeats the device check.
        Intent intent = new Intent(MultiPaymentActivity.this, MultiPaymentPayActivity.class);
        if (paymentItem != null) {
            intent.putExtra("imgURL", paymentItem.getTime());
            intent.putExtra("payment_METHOD_name", paymentItem.getDate());
        }

        if (membershipItem != null) {
            intent.putExtra("barcode_type", membershipItem.getTicketId());
            intent.putExtra("multipayment_barcode_number", barcode);
            intent.putExtra("barcode_number", membershipItem.getTitle());
            intent.putExtra("ticketId", membershipItem.getNumber());
            intent.putExtra("cardName", membershipItem.getDate());
        }

        intent.putExtra("payment_sign_img", signImg);

        startActivityForResult(intent, REQUEST_PAYMENT);
    }

    /**
     * Returns null for a null adapter, a null or empty list, or an index past the end. With size
     * 3, index 2 returns the last item and index 3 returns null.
     */
    private TicketInfo getItemAt(CardPagerAdapter adapter, int index) {
        if(adapter != null) {
            ArrayList<TicketInfo> list = adapter.getItems();
            if (list != null && list.size() > 0 && list.size() >= (index + 1)) {
                return list.get(index);
            }
        }
        return null;
    }

    private void movePrevious(ViewPager pager) {
        if (pager == null) return;

        // Stays on page 0 instead of moving below it.
        if (pager.getCurrentItem() != 0)
            pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    /**
     * Stops at the last page, count - 1. With 4 pages it stops at index 3. The adapter must be
     * non-null here.
     */
    private void moveNext(ViewPager pager, CardPagerAdapter adapter) {
        if (pager == null) return;

        if (pager.getCurrentItem() < (adapter.getCount()-1))
            pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    /**
     * A cancelable dialog with a single OK button, whose press is handled by
     * DialogConfirmListener.
     */
    private void showNoItemDialog() {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitleResource(R.string.info_dialog_title_tip);
        dialog.setCancelable(true);
        dialog.setMessageResource(R.string.ticket_delete_message);
        dialog.setPositiveButton(R.string.ok_en, new DialogConfirmListener(this));
        dialog.show(getFragmentManager(), null);
    }

    private void refreshState() {
        // Without a network connection, only the loading dialog is hidden. No popup appears and
        // pendingResume is left unchanged.
        if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            hideLoadingDialog();
        } else if (LoginState.getState() == -1) {
            pendingResume = false;

            if (hasMembershipService()) {
                mainHandler.sendEmptyMessage(STATUS_LOADING);
            } else {
                finish();
            }
        } else if (LoginState.getState() == 2) {
            pendingResume = true;
            dismissProgress();

            if (LoginState.isExpired()) {
                LoginState.releaseInstance();
                LoginState.getInstance(getApplicationContext()).startDefaultLogin();
            }
        } else if (LoginState.getState() == -2) {
            pendingResume = true;
            dismissProgress();
            LoginState.getInstance(getApplicationContext()).startDefaultLogin();
        } else {
            // Any other state shows the error popup and does not wait for a resume.
            pendingResume = false;
            hideLoadingDialog();
            showNetworkErrorPopup(false);
        }
    }

    @Override
    protected void onRetryResult(boolean loggedIn, Intent data) {
        super.onRetryResult(loggedIn, data);

        // The retry outcome is final, so no resume refresh stays pending. Success loads or
        // finishes the same way refreshState does for state -1.
        pendingResume = false;
        if (loggedIn) {
            if (hasMembershipService()) {
                mainHandler.sendEmptyMessage(STATUS_LOADING);
            } else {
                finish();
            }
        } else {
            hideLoadingDialog();
            showNetworkErrorPopup(true);
        }
    }

    @Override
    protected void onLoginComplete() {
        // Every completed login shows the error popup with true.
        super.onLoginComplete();
        showNetworkErrorPopup(true);
    }

    @Override
    public void onDestroy()
    {
        // Each view is recycled before its field is cleared, and adapters, lists, handlers and the
        // item listener are dropped after that. Handlers obtained earlier through getMainHandler
        // keep their own references.
        ViewRecycler.recycle(membershipContainer);
        ViewRecycler.recycle(membershipEmptyLayout);
        ViewRecycler.recycle(membershipAddIcon);
        ViewRecycler.recycle(membershipPager);
        ViewRecycler.recycle(membershipPrevArrow);
        ViewRecycler.recycle(membershipNextArrow);
        membershipContainer = null;
        membershipEmptyLayout = null;
        membershipAddIcon = null;
        membershipPager = null;
        membershipPrevArrow = null;
        membershipNextArrow = null;

        ViewRecycler.recycle(paymentContainer);
        ViewRecycler.recycle(paymentEmptyLayout);
        ViewRecycler.recycle(paymentAddIcon);
        ViewRecycler.recycle(paymentPager);
        ViewRecycler.recycle(paymentPrevArrow);
        ViewRecycler.recycle(paymentNextArrow);
        paymentContainer = null;
        paymentEmptyLayout = null;
        paymentAddIcon = null;
        paymentPager = null;
        paymentPrevArrow = null;
        paymentNextArrow = null;

        ViewRecycler.recycle(promoLink);
        promoLink = null;

        ViewRecycler.recycle(beaconConfirmButton);
        ViewRecycler.recycle(closeButton);
        beaconConfirmButton = null;
        closeButton = null;

        membershipAdapter = null;
        paymentAdapter = null;

        membershipItems = null;
        paymentItems = null;

        mainHandler = null;
        ticketsHandler = null;
        paymentMethodsHandler = null;
        deviceValidHandler = null;
        updateHandler = null;
        itemClickListener = null;
        membershipAdapter = null;
        paymentAdapter = null;

        // super.onDestroy runs only after the cleanup above.
        System.gc();

        super.onDestroy();
    }

    // Field accessors for the listeners and handlers of this class.
    public static ImageView getMembershipPrevArrow(MultiPaymentActivity a) { return a.membershipPrevArrow; }
    /**
     * These return the live fields, so after onDestroy they return null.
     */
    public static ImageView getMembershipNextArrow(MultiPaymentActivity a) { return a.membershipNextArrow; }
    public static ImageView getPaymentPrevArrow(MultiPaymentActivity a) { return a.paymentPrevArrow; }
    public static ImageView getPaymentNextArrow(MultiPaymentActivity a) { return a.paymentNextArrow; }
    /**
     * The index setters store the page the pagers should restore. saveSelection and the payment
     * steps read those indexes through getItemAt.
     */
    public static void setMembershipIndex(MultiPaymentActivity a, int v) { a.membershipIndex = v; }
    public static ArrayList<TicketInfo> getMembershipItems(MultiPaymentActivity a) { return a.membershipItems; }
    public static void setPaymentIndex(MultiPaymentActivity a, int v) { a.paymentIndex = v; }
    public static ArrayList<TicketInfo> getPaymentItems(MultiPaymentActivity a) { return a.paymentItems; }
    /**
     * After onDestroy this returns null, so callers must check it before posting a message.
     */
    public static Handler getMainHandler(MultiPaymentActivity a) { return a.mainHandler; }
    /**
     * These bridges run private steps that touch views and adapters, so Android requires them to
     * run on the main thread.
     */
    public static void callRequestMembershipList(MultiPaymentActivity a) { a.requestMembershipList(); }
    public static void callUpdatePageControls(MultiPaymentActivity a) { a.updatePageControls(); }
    public static boolean callHandleTicketsResponse(MultiPaymentActivity a, HashMap<String, Object> map) { return a.handleTicketsResponse(map); }
    public static void callRequestPaymentMethods(MultiPaymentActivity a) { a.requestPaymentMethodsNow(); }
    public static void callLoadPaymentMethods(MultiPaymentActivity a, HashMap<String, Object> map) { a.loadPaymentMethods(map); }
    public static void callLaunchPayment(MultiPaymentActivity a) { a.launchPayment(); }
    public static void callOpenMembershipAddPage(MultiPaymentActivity a, String userInfo, String affCustNo) { a.openMembershipAddPage(userInfo, affCustNo); }
    public static void callOpenMembershipUserInfoPage(MultiPaymentActivity a, McomUserInfo user) { a.openMembershipUserInfoPage(user); }
    public static void callCheckCardsAndUserInfo(MultiPaymentActivity a) { a.checkCardsAndUserInfo(); }
    public static void callOpenAddCard(MultiPaymentActivity a) { a.openAddCard(); }
    /**
     * The only entry into openBarcodePayment, taking the barcode and signature image that a
     * response delivers.
     */
    public static void startBarcodePayment(MultiPaymentActivity a, String barcode, String signImg) { a.openBarcodePayment(barcode, signImg); }
}
