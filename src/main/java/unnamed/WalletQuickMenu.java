/*
 * Runs the wallet's side drawer. It builds one menu row per card type from carrier and device
 * service flags, keeps a total and a "new" mark for each type, lists companion apps, and rotates
 * promotion banners in a ViewFlipper. Callers must call setDrawerLayout, then bindViews, then
 * setListeners, because each step needs the views or flags the one before sets up. Totals come in
 * through countMap and applyCounts, which passes them to the rows through updateCounts and
 * updateMenuCounts. The counts and "new" flags are static, so the home screen and the manage
 * screen share one state.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.engine.TransferProgressActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.SearchManufactureCouponActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each instance belongs to the activity passed in as context. The code casts that context to
 * BaseActivity in several places. Row taps act only when the context is a MainHomeActivity or a
 * ManageActivity.
 */
public class WalletQuickMenu
{

    static int lastMenuId = 0;
    /**
     * Menu id of the selected row, shared by all instances; -1 means no row is selected. The ids
     * are the ones buildMenuItems gives its rows: 0 coupons, 1 cards, 2 payment, 3 tickets, 5
     * online payment, 9 stamps, 10 YLP transfer, 11 card linked offers and 12 stores.
     */
    public static int selectedMenuType = -1;
    /**
     * The "new" flags are static, so every instance reads the same values. loadCounts re-derives
     * most of them from WalletProperties and WalletStats. updateMenuCounts then copies them onto
     * the rows as each row's enabled state.
     */
    public static boolean newCard = false;
    public static boolean newMembership = false;
    public static boolean newTicket = false;
    public static boolean newPwgCard = false;
    public static boolean showBadge = false;
    public static boolean newEseCard = false;
    public static boolean newStamp = false;
    public static boolean newYlpTransfer = false;
    public static boolean newCardLinkedOffer = false;
    /** Cleared by ManageActivity when the manage screen closes. */
    public static boolean isShowing = false;
    /**
     * Per-type totals. applyCounts takes most of them from countMap and eseCardCount from
     * EseManager; setStampState sets stampCount. updateCounts writes them onto the rows, and
     * resetCounts zeroes most of them.
     */
    private static int couponCount = 0;
    private static int creditCardCount = 0;
    private static int eseCardCount = 0;
    private static int membershipCount = 0;
    private static int ticketCount = 0;
    private static int multiPgCardCount = 0;
    private static int stampCount = 0;
    private static int ylpTransferCount = 0;
    /**
     * Cached service availability, written only by loadServiceFlags. hasServiceChanged compares
     * these values with a fresh read to decide whether the rows must be rebuilt.
     */
    private static boolean esePaymentEnabled = false;
    private static boolean paymentCardEnabled = false;
    private static boolean onlinePaymentEnabled = false;
    private static boolean cpgEnabled = false;
    private static boolean stampServiceEnabled = false;
    private static boolean ylpTransferEnabled = false;
    private static boolean cardLinkedOfferEnabled = false;
    Context context;
    DrawerLayout drawerLayout;
    ListView menuListView;
    TicketItemAdapter2 menuAdapter;
    ArrayList<MenuItem2> menuItems;
    /**
     * Totals by key, read by applyCounts. Every key it reads must hold an Integer, because a
     * missing key makes the unboxing cast throw a NullPointerException. onDestroy sets the map to
     * null, and applyCounts then does nothing.
     */
    HashMap<String, Object> countMap = new HashMap<String, Object>();

    public static boolean newCoupon = false;
    public static boolean newCpg = false;
    private static int cpgCount = 0;
    private static int storeCount = 0;

    /**
     * True when onResume may load promotions. onResume clears it before it starts a load. The
     * promotion display paths set it back once banners are shown or found empty.
     */
    private boolean promotionPending = true;
    private int displayMode;
    /**
     * Recorded by setHighlighted. Only updateLayout turns it into the manage button's background.
     */
    private boolean isHighlighted = false;
    /**
     * Set by openDrawer, closeDrawer and setMenuOpen. closeIfOpen reads this flag instead of
     * asking the DrawerLayout.
     */
    private boolean menuOpen = false;

    /**
     * Card type picked by the last row tap, mapped from selectedMenuType in onMenuItemClick. It is
     * null for an id with no mapping.
     */
    CardType currentType;



    /**
     * Stores the context, reads the account id and creates empty lists. No views are touched here,
     * so setDrawerLayout and then bindViews must run before any method that uses views.
     */
    public WalletQuickMenu(Context context)
    {
        this.context = context;
        accountId = WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance());
        menuItems = new ArrayList<MenuItem2>();
        appItems = new ArrayList<ListItem>();
    }

    /**
     * Shows stored promotions from PromotionManager before any network load, but only while the
     * promotions are not marked refreshed. A JSONException during parsing is swallowed and leaves
     * promotions null, so nothing is stored or shown. An empty or null array is skipped the same
     * way.
     */
    private void loadPromotionCache()
    {

        if (!PromotionManager.isRefreshed())
        {
            JSONArray jsonArray = PromotionManager.getInstance().loadPromotions();
            if (jsonArray != null)
            {
                int count = jsonArray.length();
                if (count > 0)
                {
                    ArrayList<PromotionItem> promotions = null;
                    try {
                        promotions = PromotionManager.parsePromotions(jsonArray, count);
                    } catch (JSONException e) {
                    }



                    if (promotions != null)
                    {
                        PromotionManager.getInstance().setPromotions(promotions);
                        showPromotions(promotions);
                    }
                }
            }
        }
    }

    /**
     * Views looked up in bindViews from the drawer layout. Each one stays null until bindViews has
     * run.
     */
    private TextView walletNameText;
    private TextView lastUpdateText;
    private ImageView drawerCloseButton;
    private ImageView newBadgeView;
    private TextView subtitleText;
    private CustomFontButton manageButton;
    private ScrollView menuScrollView;

    RelativeLayout quickMenuLayout;
    ViewFlipper promotionFlipper;
    RelativeLayout promotionLayout;
    private RelativeLayout emptyPromotionLayout;

    /**
     * Must run after setDrawerLayout, because every lookup goes through drawerLayout. The feature
     * layout is made visible only when CarrierInfo enables function "16"; this method never hides
     * it. setFocusEnabled(false) runs after all lookups because it uses manageButton,
     * quickMenuLayout and appListView without null checks. Cached promotions load last, once the
     * flipper exists.
     */
    public void bindViews()
    {
        menuScrollView = (ScrollView) drawerLayout.findViewById(R.id.drawer_menu_scroll);
        quickMenuLayout = (RelativeLayout) drawerLayout.findViewById(R.id.quick_menu_layout);
        manageButton = (CustomFontButton) drawerLayout.findViewById(R.id.manage_btn);
        subtitleText = (TextView) drawerLayout.findViewById(R.id.subtitle);
        promotionFlipper = (ViewFlipper)drawerLayout.findViewById(R.id.promotion_flipper);

        emptyPromotionLayout = (RelativeLayout) drawerLayout.findViewById(R.id.empty_promotion_layout);

        menuListView = (ListView)drawerLayout.findViewById(R.id.item_list);

        walletNameText = (TextView) drawerLayout.findViewById(R.id.wallet_name);

        lastUpdateText = (TextView) drawerLayout.findViewById(R.id.last_update_text);

        drawerCloseButton = (ImageView) drawerLayout.findViewById(R.id.drawer_close);

        newBadgeView = (ImageView) drawerLayout.findViewById(R.id.new_badge_image);

        appListView = (ListView)drawerLayout.findViewById(R.id.feature_list);

        promotionLayout = (RelativeLayout) drawerLayout.findViewById(R.id.promotion_layout);

        featureLayout = (RelativeLayout) drawerLayout.findViewById(R.id.feature_layout);

        if(CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "16")){

            featureLayout.setVisibility(View.VISIBLE);
        }

        settingsButton = (ImageButton) drawerLayout.findViewById(R.id.setting_btn);

        headerText = (TextView) drawerLayout.findViewById(R.id.app_header_text);

        setSubtitle(CarrierInfo.countryCode);

        updateLastUpdate();

        setFocusEnabled(false);

        loadPromotionCache();

    }

    /**
     * Sets a fixed string resource on the subtitle. Before bindViews the view is null and the call
     * does nothing.
     */
    void setSubtitle(String countryCode)
    {
        if (subtitleText != null)
        {
            subtitleText.setText(2131296421);
        }
    }

    /**
     * Needs bindViews first, because walletNameText is not checked for null.
     */
    public void setWalletName()
    {
        String walletName = WalletProperties.getInstance().getSaaccountName(WalletApplication.getInstance());
        walletNameText.setText(walletName);
    }

    /**
     * Shows the last sync time by filling the card_update_date_updated template with the date
     * first and the time second, both in the device's locale formats. A stored time of 0 or less
     * hides the line. For example, a stored time is formatted by DateFormat into a date string and
     * a time string, which become the template's first and second arguments.
     */
    private void updateLastUpdate()
    {
        if (lastUpdateText != null)
        {
            // This local string shadows the view field of the same name, which is why the view
            // calls below use the this. prefix.
            String lastUpdateText = "";
            long lastSyncTime = WalletProperties.getInstance().getLastSyncSystemTime(WalletApplication.getInstance());
            if (lastSyncTime < 1)
            {
                this.lastUpdateText.setVisibility(View.GONE);
            }
            else
            {
                Date date = new Date(lastSyncTime);
                String timeString = DateFormat.getTimeFormat(WalletApplication.getInstance()).format(date);
                String dateString = DateFormat.getDateFormat(WalletApplication.getInstance()).format(date);

                String updateTemplate = WalletApplication.getInstance().getString(R.string.card_update_date_updated);

                lastUpdateText = String.format(updateTemplate, dateString, timeString);

                this.lastUpdateText.setText(lastUpdateText);

                // String.format never returns null here. An empty result, which only an empty
                // template gives, still hides the view.
                if (lastUpdateText != null && lastUpdateText.length() > 0)
                {
                    this.lastUpdateText.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.lastUpdateText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Must run after bindViews. Both list views share one touch listener. refreshMenu runs at the
     * end, so the rows exist as soon as the listeners are attached.
     */
    public void setListeners()
    {
        quickMenuLayout.setOnClickListener(new OwnerClickListener(this));

        appListView.setOnItemClickListener(new ItemLaunchListener(this));

        menuListView.setOnTouchListener(touchListener);
        appListView.setOnTouchListener(touchListener);

        menuListView.setOnKeyListener(new KeyNavigationListener(this));

        promotionFlipper.setOnClickListener(new NoOpClickListener3(this));

        drawerCloseButton.setOnClickListener(new TicketSyncClickListener(this));

        settingsButton.setOnClickListener(new MembersClubClickListener(this));

        refreshMenu();
    }

    /**
     * Flags are reloaded first because buildMenuItems picks rows from them. An existing list is
     * cleared in place rather than replaced.
     */
    public void refreshMenu()
    {
        loadServiceFlags();

        if (menuItems == null)
        {
            menuItems = new ArrayList<MenuItem2>();
        }
        else
        {
            menuItems.clear();
        }

        buildMenuItems();
    }

    /**
     * Row order is fixed: payment, card linked offers, YLP transfer, stamps and stores, then
     * coupons, cards and tickets, which always appear. Payment gets type 2 when ESE or payment
     * cards are on. It gets type 5 only when both are off and online payment is on. So there is at
     * most one payment row.
     */
    private void buildMenuItems()
    {
        if (esePaymentEnabled || paymentCardEnabled)
        {
            menuItems.add(new MenuItem2(2, R.string.NOM_PAYMENT_METHODS));
        }
        else if(onlinePaymentEnabled){
            menuItems.add(new MenuItem2(5, R.string.NOM_PAYMENT_METHODS));
        }

        if (cardLinkedOfferEnabled)
            menuItems.add(new MenuItem2(11, R.string.NOM_CARD_LINKED_OFFER));

        if(ylpTransferEnabled)
            menuItems.add(new MenuItem2(10, R.string.NOM_RESERVATION_OFFER));

        // The stamp row asks StampEngine directly instead of reading the cached
        // stampServiceEnabled flag.
        if(StampEngine.isStampAvailable())
            menuItems.add(new MenuItem2(9, R.string.NOM_STAMP));

        if (cpgEnabled)
            menuItems.add(new MenuItem2(12, R.string.NOM_STORES));

        menuItems.add(new MenuItem2(0, R.string.NOM_COUPONS));

        menuItems.add(new MenuItem2(1, R.string.NOM_CARDS));

        menuItems.add(new MenuItem2(3, R.string.NOM_TICKET));

        // The adapter is created once and reused on later rebuilds. The item-click listener is
        // attached again on every build.
        if (menuAdapter == null)
        {
            menuAdapter = new TicketItemAdapter2();
        }

        menuAdapter.setData(context, menuItems);

        menuListView.setAdapter(menuAdapter);

        menuListView.setOnItemClickListener(new ItemSelectListener(this));

        // The list height is set by hand at 56 dp per row so every row fits. For example, 5 rows
        // give 280 dp, which ImageUtils.dpToPx turns into pixels.
        if (menuItems.size() > 0)
        {
            ViewGroup.LayoutParams params = menuListView.getLayoutParams();
            params.height = ImageUtils.dpToPx(WalletApplication.getInstance(), (float) (menuItems.size() * 56));
            menuListView.setLayoutParams(params);
        }
    }

    /**
     * Handles a tap on the row at position in items, and the host decides what happens. In
     * ManageActivity the shown content switches inside the activity. In MainHomeActivity the menu
     * closes and MainNavigationHandler runs 400 ms later. Any other context only records
     * selectedMenuType and currentType.
     */
    void onMenuItemClick(ArrayList<MenuItem2> items, int position)
    {
        boolean isManage = false;
        boolean isMain = false;

        if (context instanceof ManageActivity)
        {
            isManage = true;
        }
        else if (context instanceof MainHomeActivity)
        {
            isMain = true;
        }

        int type = items.get(position).getType();

        // When ESE is the only payment service and the stored ESE disclaimer flag is false, a
        // payment tap shows the ESE dialog instead. The selection is left unchanged in that case.
        if (type == 2 && isPaymentOnly() && !WalletProperties.getInstance().isEseDisclaimer(WalletApplication.getInstance()))
        {
            //show alert dialog

            if (isMain)
            {
                ((MainHomeActivity)context).showEseDialog(null, true, false);
            }
            else
            {
                ((ManageActivity)context).showEseDialog(null, true, false);
            }
        }
        else
        {
            selectedMenuType = type;

            boolean launchTransfer = false;

            // Maps the menu id to a CardType. The ids are the ones buildMenuItems gives its rows,
            // and any other id gives null.
            switch (selectedMenuType)
            {
                case 0:
                    currentType = CardType.COUPON;
                    break;
                case 1:
                    currentType = CardType.MEMBERSHIP;
                    break;
                case 2:
                    currentType = CardType.PAYMENT;
                    break;
                case 3:
                    currentType = CardType.TICKET;
                    break;
                case 5:
                    currentType = CardType.ONLINEPAYMENT;
                    break;
                case 9:
                    currentType = CardType.STAMP;
                    break;
                case 10:
                    currentType = CardType.YLP_TRANSFER;
                    break;
                case 11:
                    currentType = CardType.CARD_LINKED_OFFER;
                    break;
                case 12:
                    currentType = CardType.CPG;
                    break;
                default:
                    currentType = null;
                    break;
            }

            if (isManage)
            {
                // The type the manage screen currently shows. It is compared with the tapped type
                // to choose between just closing the drawer and switching content.
                CardType activeType = ((ManageActivity)context).getCurrentType();

                if (currentType != null)
                {
                    items.get(position).setSelected(true);

                    switch (currentType)
                    {
                        case COUPON:
                        case ONLINEPAYMENT:
                        case MEMBERSHIP:
                        case TICKET:
                        case PAYMENT:
                        case STAMP:
                        case CARD_LINKED_OFFER:
                        case CPG:
                            // This clears the badge of the type being left (activeType), not the
                            // badge of the tapped type.
                            clearMenuBadge(activeType, true);
                            break;

                        case YLP_TRANSFER:
                            launchTransfer = true;
                            break;
                        default:
                            selectedMenuType = -1;
                            break;
                    }

                    // YLP transfer starts TransferProgressActivity for a result, with request code
                    // 10101010 and the requestFromManage extra, instead of switching content. If
                    // it is already the active type, the drawer just closes.
                    if (launchTransfer)
                    {
                        if (currentType == activeType)
                        {
                            //close menu
                            closeDrawer(true);
                        }
                        else
                        {
                            //close menu and launch transfer
                            closeDrawer(false);

                            Intent intent = new Intent(context, TransferProgressActivity.class);
                            intent.putExtra("requestFromManage", true);
                            ((ManageActivity)context).launchForResult(intent, 10101010, false);
                        }
                    }
                    else
                    {
                        if (currentType == activeType)
                        {
                            //close menu
                            closeDrawer(true);
                        }
                        else
                        {
                            // Closes the drawer and schedules ManageHandler for 400 ms later. It
                            // then marks the new row and refreshes counts and adapters right away,
                            // so the highlight and badges are current before that delayed message
                            // arrives.
                            closeDrawer(false);

                            new ManageHandler(this).sendEmptyMessageDelayed(0, 400);

                            selectMenuItem(selectedMenuType);

                            updateMenuCounts();

                            refreshAdapters();
                        }
                    }
                }
                else
                {
                    // A tap on a row with no mapped type only closes the drawer.
                    closeDrawer(false);
                }
            }
            else if (isMain)
            {
                // On the home screen, navigation waits 400 ms after the menu closes, through
                // MainNavigationHandler.
                closeMenu();

                new MainNavigationHandler(this).sendEmptyMessageDelayed(0, 400);
            }
        }
    }

    /**
     * Switches off rows that have lost their "new" mark, passes refreshHandler to
     * WalletStats.loadCounts and marks the selected row again. The home screen always starts with
     * no selection. Promotions load only when LoginState is -1 and a load is pending.
     * promotionPending is cleared before the load, so a second onResume does not start another
     * one.
     */
    public void onResume()
    {
        updateItemEnabled();

        WalletStats.loadCounts(refreshHandler);

        if (context instanceof MainHomeActivity)
        {
            selectedMenuType = -1;
        }

        selectMenuItem(selectedMenuType);

        //load promotions
        if (LoginState.getState() == -1)
        {
            if (promotionPending)
            {
                promotionPending = false;
                loadPromotions();
                emptyPromotionLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            // For any other login state, promotions are not loaded. Without a network, both
            // promotion areas are hidden. With a network and a state other than 2, only the empty
            // placeholder is hidden; state 2 leaves it unchanged.
            if (!NetworkManager.isNetworkAvailable(WalletApplication.getInstance()))
            {
                promotionLayout.setVisibility(View.GONE);
                emptyPromotionLayout.setVisibility(View.GONE);
            }
            else if (LoginState.getState() != 2)
            {
                emptyPromotionLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Showing the drawer runs the same refresh as resuming the host activity.
     */
    public void onShow()
    {
        onResume();
    }

    /**
     * Copies the static totals onto each row by type; rows of type 11 keep their count. When
     * updateDrawer is true, a zero total for payment, online payment or store rows also clears
     * that type's stored "new" status. Stamp and YLP rows are switched off whenever their total is
     * zero, whatever updateDrawer is.
     */
    public void updateCounts(boolean updateDrawer)
    {
        final WalletProperties properties = WalletProperties.getInstance();

        if (menuItems != null)
        {
            for (MenuItem2 item : menuItems)
            {
                int count = 0;

                switch (item.getType())
                {
                    case 0: // coupon
                        if (cpgEnabled)
                            item.setCount(couponCount);
                        else
                            item.setCount(couponCount);
                        break;
                    case 1: // membership
                        item.setCount(membershipCount);
                        break;
                    case 2: // payment
                        // Payment adds up only the enabled sources. For example, with payment
                        // cards and ESE both on, 2 multi-PG cards and 1 ESE card show 3; with ESE
                        // off, the same totals show 2.
                        count = 0;
                        if (paymentCardEnabled)
                        {
                            count += multiPgCardCount;
                            if (multiPgCardCount == 0 && updateDrawer)
                            {
                                properties.setMultiPgNewStatus(WalletApplication.getInstance(), false);
                            }
                        }
                        if (esePaymentEnabled)
                        {
                            count += eseCardCount;
                            if (eseCardCount == 0 && updateDrawer)
                            {
                                properties.setEseNewStatus(WalletApplication.getInstance(), false);
                            }
                        }
                        item.setCount(count);
                        break;
                    case 3: // ticket
                        item.setCount(ticketCount);
                        break;
                    case 9: // stamp
                        item.setCount(stampCount);
                        if (stampCount == 0)
                        {
                            item.setEnabled(false);
                        }
                        break;
                    case 10: // YLP transfer
                        item.setCount(ylpTransferCount);
                        if(ylpTransferCount == 0)
                        {
                            item.setEnabled(false);
                        }
                        break;
                    case 5: // online payment
                        item.setCount(creditCardCount);
                        if (creditCardCount == 0 && updateDrawer)
                        {
                            properties.setCardNewStatus(WalletApplication.getInstance(), false);
                        }
                        break;
                    case 12: // CPG
                        item.setCount(cpgCount);

                        if (cpgCount == 0 && updateDrawer)
                        {
                            properties.setCpgNewStatus(WalletApplication.getInstance(), false);
                        }
                        break;
                }
            }
        }

        if (menuAdapter != null)
        {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads totals and new-item counts from countMap and, when ESE is on, refreshes the ESE total
     * from EseManager. For any type whose new count or total is zero, it clears the "new" state in
     * memory, and for card, payment and store types in WalletProperties too. It then rewrites the
     * row counts, re-reads the flags, recomputes the row states, resizes the list and reloads the
     * app list.
     */
    final void applyCounts()
    {
        if (countMap != null)
        {
            couponCount = (Integer) countMap.get("Coupon");
            creditCardCount = (Integer) countMap.get("CREDITCARD");
            membershipCount = (Integer) countMap.get("Membership");
            multiPgCardCount = (Integer) countMap.get("MULTIPGCARD");
            ticketCount = (Integer) countMap.get("Ticket");
            storeCount = (Integer) countMap.get("Store");
            cpgCount = (Integer) countMap.get("CPG");

            int newTicketCount = (Integer) countMap.get("NewTicket");
            int newCouponCount = (Integer) countMap.get("NewCoupon");
            int newMembershipCount = (Integer) countMap.get("NewMembership");
            int newCreditCardCount = (Integer) countMap.get("NewCreditCardCount");
            int newMultiPgCardCount = (Integer) countMap.get("NewMultiPgCardCount");
            // newStoreCount is a field, unlike the other new counts, which are locals.
            newStoreCount = (Integer) countMap.get("NewStore");
            int newCpgCount = (Integer) countMap.get("NewCPG");

            if (esePaymentEnabled)
            {
                eseCardCount = EseManager.getInstance(WalletApplication.getInstance().getApplicationContext()).getCardCount();
            }

            // The stored home status is cleared when there are no new stores or no stores, with
            // two exceptions. It is kept when stamps are available and newStamp is set, or when
            // card linked offers are on and newCardLinkedOffer is set. For example, with no new
            // stores, stamps available and newStamp true, the stored status stays, but showBadge
            // is still set to false.
            if(newStoreCount.intValue() == 0 || storeCount == 0){

                if(StampEngine.isStampAvailable()){
                    if(!newStamp)
                        WalletProperties.getInstance().setHomeNewStatus(WalletApplication.getInstance(), false);
                }else if(cardLinkedOfferEnabled){

                    if(!newCardLinkedOffer){
                        WalletProperties.getInstance().setHomeNewStatus(context, false);

                    }

                }else{
                    WalletProperties.getInstance().setHomeNewStatus(WalletApplication.getInstance(), false);
                }
                showBadge = false;
            }

            if(newTicketCount == 0 || ticketCount == 0)
            {
                newTicket = false;

            }

            if(newMembershipCount == 0 || membershipCount == 0)
            {
                newMembership = false;

            }

            if(newCreditCardCount == 0 || creditCardCount == 0)
            {
                WalletProperties.getInstance().setCardNewStatus(WalletApplication.getInstance(), false);
                newCard = false;
            }

            // eseCardCount is refreshed only while ESE is on. With ESE off, its last value, 0 at
            // start, decides whether the stored ESE status is cleared.
            if(eseCardCount == 0)
            {
                WalletProperties.getInstance().setEseNewStatus(WalletApplication.getInstance(), false);
                newEseCard = false;

            }

            if(newMultiPgCardCount == 0 || multiPgCardCount == 0)
            {
                WalletProperties.getInstance().setMultiPgNewStatus(WalletApplication.getInstance(), false);
                newPwgCard = false;
            }

            if (newCouponCount == 0 || couponCount == 0)
            {
                newCoupon = false;
            }

            if (newCpgCount == 0 || cpgCount == 0)
            {
                WalletProperties.getInstance().setCpgNewStatus(WalletApplication.getInstance(), false);
                newCpg = false;
            }

            // Order matters here. The stored statuses are cleared above, and updateCounts(true)
            // may clear more, before loadCounts re-reads all flags from them.
            updateCounts(true);
            loadCounts();

            updateMenuCounts();

            // When there is no adapter yet, one is created with the rows but is not attached to
            // the list here; buildMenuItems attaches it.
            if (menuAdapter != null)
            {
                menuAdapter.notifyDataSetChanged();
            }
            else
            {
                menuAdapter = new TicketItemAdapter2();
                menuAdapter.setData(context, menuItems);
            }

            if (menuItems != null && menuItems.size() > 0)
            {
                ViewGroup.LayoutParams params = menuListView.getLayoutParams();
                params.height = ImageUtils.dpToPx(WalletApplication.getInstance(), (float) (menuItems.size() * 56));
                menuListView.setLayoutParams(params);
            }

            loadAppList();
        }
    }

    /**
     * Must run before bindViews. It also loads the service flags, so isPaymentOnly and
     * hasServiceChanged have values before the first refreshMenu.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout)
    {
        this.drawerLayout = drawerLayout;
        loadServiceFlags();
    }

    /**
     * Reads each service from CarrierInfo by its function code. Online payment is on when either
     * of its two codes is enabled. Payment cards depend on the DeviceUtil screen-size checks
     * instead of a carrier code. hasServiceChanged repeats these exact reads, so the two methods
     * must be changed together.
     */
    private void loadServiceFlags()
    {
        esePaymentEnabled = CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "05");
        onlinePaymentEnabled = (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "06") ||
                CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "07"));
        cpgEnabled = CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "04");
        paymentCardEnabled = DeviceUtil.isLargeScreen(WalletApplication.getInstance()) || DeviceUtil.isSmallScreen(WalletApplication.getInstance());
        stampServiceEnabled = StampEngine.isStampAvailable();
        ylpTransferEnabled = CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "18");
        cardLinkedOfferEnabled = CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "19");
    }

    public void closeMenu()
    {
        closeDrawer(true);
    }

    /**
     * Does nothing until both drawerLayout and the scroll view are bound. menuOpen changes only
     * when the close call is actually made.
     */
    public void closeDrawer(boolean updateTab)
    {
        if (drawerLayout != null && menuScrollView != null)
        {
            drawerLayout.closeDrawer(menuScrollView);

            menuOpen = false;
        }
    }

    /**
     * Opens the drawer and records it as open, but only once both drawerLayout and the scroll view
     * are bound.
     */
    public void openDrawer(boolean updateTab)
    {
        if (drawerLayout != null && menuScrollView != null)
        {
            drawerLayout.openDrawer(menuScrollView);

            menuOpen = true;
        }
    }

    public void onPause()
    {

    }

    /**
     * Returns true only when menuOpen was set and closeMenu ran. False means the drawer was
     * already recorded as closed and nothing was done.
     */
    public boolean closeIfOpen()
    {
        boolean handled = false;

        if (isMenuOpen())
        {
            handled = true;
            closeMenu();
        }

        return handled;
    }

    public void onContentView(View content)
    {

    }

    public void setDisplayMode(int mode)
    {
        this.displayMode = mode;
    }

    /**
     * Sets each row's enabled state from the static flags; setItemEnabled's comment calls this the
     * row's "new" state. This method only ever switches the payment row on, so an earlier true
     * value stays. Stamp and YLP rows are forced off when their total is zero, even if they are
     * flagged new.
     */
    final void updateMenuCounts()
    {
        if (menuItems != null)
        {
            for (MenuItem2 item : menuItems)
            {
                switch (item.getType())
                {
                    case 0: // coupon
                        item.setEnabled(WalletQuickMenu.newCoupon);
                        break;
                    case 1: // membership
                        item.setEnabled(WalletQuickMenu.newMembership);
                        break;
                    case 2: // payment
                        if (paymentCardEnabled && newPwgCard)
                        {
                            item.setEnabled(true);
                        }
                        if (esePaymentEnabled && newEseCard)
                        {
                            item.setEnabled(true);
                        }
                        break;
                    case 3: // ticket
                        item.setEnabled(newTicket);
                        break;
                    case 5: // online payment
                        item.setEnabled(newCard);
                        break;
                    case 9: // stamp
                        item.setEnabled(newStamp);
                        if (stampCount == 0)
                        {
                            item.setEnabled(false);
                        }
                        break;
                    case 10: // YLP transfer
                        item.setEnabled(newYlpTransfer);
                        if(ylpTransferCount == 0)
                        {
                            item.setEnabled(false);
                        }
                        break;
                    case 11: // card linked offer
                        item.setEnabled(newCardLinkedOffer);
                        break;
                    case 12: // CPG
                        item.setEnabled(newCpg);
                        break;
                }
            }

            if (menuAdapter != null)
            {
                menuAdapter.notifyDataSetChanged();
            }
            else
            {
                menuAdapter = new TicketItemAdapter2();
                menuAdapter.setData(context, menuItems);
            }
        }
    }

    /**
     * Sets the highlight on the first coupon row it finds, then returns at once.
     */
    final void setFirstItemEnabled(boolean value)
    {
        if (menuItems != null)
        {
            for (MenuItem2 item : menuItems)
            {
                switch (item.getType())
                {
                    case 0:
                        item.setHighlighted(value);
                        return;
                }
            }

            if (menuAdapter != null)
            {
                menuAdapter.notifyDataSetChanged();
            }
            else
            {
                menuAdapter = new TicketItemAdapter2();
                menuAdapter.setData(context, menuItems);
            }
        }
    }

    /**
     * Passed to WalletStats.loadCounts in onResume, and bound to this instance.
     */
    private Handler refreshHandler = new MapUpdateHandler(this);

    /**
     * Refreshes the static "new" flags. Coupon, membership, ticket and CPG come from WalletStats;
     * the others come from stored WalletProperties statuses. It also shows the header badge while
     * the stored home status is set and hides it otherwise.
     */
    private void loadCounts()
    {
        final WalletProperties properties = WalletProperties.getInstance();

        newCoupon = WalletStats.hasNewItems(ProductType.COUPON);
        newMembership = WalletStats.hasNewItems(ProductType.MEMBERSHIP);
        newCard = properties.isCardNewStatus(WalletApplication.getInstance());
        newTicket = WalletStats.hasNewItems(ProductType.TICKET);
        showBadge = properties.isHomeNewStatus(WalletApplication.getInstance());
        newPwgCard = properties.isMultiPgNewStatus(WalletApplication.getInstance());
        newEseCard = properties.isEseNewStatus(WalletApplication.getInstance());
        newStamp = properties.isStampNewStatus(WalletApplication.getInstance());
        newCardLinkedOffer = properties.isCloNewStatus(WalletApplication.getInstance());
        newCpg = WalletStats.hasNewItems(ProductType.MEMBERSHIP_CPG);

        if (newBadgeView != null)
        {
            if (showBadge)
            {
                newBadgeView.setVisibility(View.VISIBLE);
            }
            else
            {
                newBadgeView.setVisibility(View.GONE);
            }
        }
    }

    private Handler pendingHandler = new QuickMenuCountHandler(this);

    /**
     * Rebuilds the companion app list from two sources on every call. First come the packages
     * named by ESE cards, when ESE is on or the debug launch mode is "demo". Second come the
     * package names from the companion content provider, kept only when a launch intent exists.
     * Packages that are not installed are dropped through NameNotFoundException. Icons are set
     * only when the icon is a BitmapDrawable.
     */
    public void loadAppList()
    {
        if (context != null)
        {
            appItems = new ArrayList<ListItem>();


            if (esePaymentEnabled || (DebugConfig.launchMode != null && DebugConfig.launchMode.equals("demo")))
            {
                ArrayList<CardDetails> cardDetailses = EseManager.getInstance(context).getCardList();

                if (cardDetailses != null && cardDetailses.size() > 0)
                {
                    for (CardDetails cardDetails : cardDetailses)
                    {
                        if (cardDetails.getPackageName() != null &&
                                cardDetails.getPackageName().length() != 0)
                        {
                            ListItem item = new ListItem(cardDetails.getPackageName());

                            boolean sameItem = false;

                            // Duplicate checking covers only the ESE-sourced items. Companion rows
                            // below are added without this check.
                            for (ListItem listItem : appItems)
                            {
                                if (listItem.getPackageName().equals(item.getPackageName()))
                                {
                                    sameItem = true;

                                    break;
                                }
                            }

                            if (!sameItem)
                            {
                                PackageManager packageManager = context.getPackageManager();

                                try
                                {
                                    ApplicationInfo info = packageManager.getApplicationInfo(item.getPackageName(), 0);
                                    Drawable drawable = info.loadIcon(packageManager);
                                    if (drawable instanceof BitmapDrawable)
                                    {
                                        item.setIcon(((BitmapDrawable) drawable).getBitmap());
                                    }
                                    item.setLabel(info.loadLabel(packageManager).toString());

                                    appItems.add(item);
                                }
                                catch (PackageManager.NameNotFoundException nameNotFoundException)
                                {
                                }
                            }
                        }
                    }
                }
            }

            // A null cursor skips the companion source. A cursor that is not null is closed after
            // the loop, even when it holds no rows.
            Cursor cursor = WalletApplication.getInstance().getContentResolver().query(WalletContentProvider.COMPANION_URI,
                    new String[]{"APP_NAME",
                            "PCKG_NAME"},
                    null, null, null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            String pkgName = cursor.getString(cursor.getColumnIndex("PCKG_NAME"));

                            if (!TextUtils.isEmpty(pkgName))
                            {
                                ListItem item = new ListItem(pkgName);
                                PackageManager packageManager = WalletApplication.getInstance().getPackageManager();

                                try
                                {
                                    ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);

                                    Drawable drawable = info.loadIcon(packageManager);

                                    if (drawable instanceof BitmapDrawable)
                                    {
                                        item.setIcon(((BitmapDrawable) drawable).getBitmap());
                                    }

                                    item.setLabel(info.loadLabel(packageManager).toString());

                                    if (packageManager.getLaunchIntentForPackage(item.getPackageName()) != null)
                                    {
                                        appItems.add(item);
                                    }
                                }
                                catch (PackageManager.NameNotFoundException nameNotFoundException)
                                {
                                }
                            }
                        }
                        while (cursor.moveToNext());
                    }
                }

                cursor.close();
            }

            appAdapter = new WalletCardAdapter();

            appAdapter.setData(context, R.layout.item_row_list, appItems);

            appListView.setAdapter(appAdapter);

            // An empty list is hidden. Otherwise it gets 56 dp per entry; for example, 3 apps give
            // 168 dp converted to pixels.
            if (appItems.size() == 0)
            {
                appListView.setVisibility(View.GONE);
            }
            else
            {
                appListView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams params = appListView.getLayoutParams();
                params.height = appItems.size() * ImageUtils.dpToPx(WalletApplication.getInstance(), 56.0F);
                appListView.setLayoutParams(params);
            }

            appAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops and empties the flipper, then drops the reference. Later promotion calls check for
     * null and skip their flipper work.
     */
    public void releasePromotions()
    {
        if (promotionFlipper != null)
        {
            if (promotionFlipper.isFlipping())
            {
                promotionFlipper.stopFlipping();
            }

            promotionFlipper.clearAnimation();
            promotionFlipper.setAnimation(null);
            promotionFlipper.removeAllViews();
            promotionFlipper = null;
        }
    }

    /**
     * While promotions are not marked refreshed, there are three cases. With a network, it
     * requests /support/promotions, promotionHandler gets the reply, and the area is shown.
     * Without a network but with cached promotions, it resumes the existing banners or rebuilds
     * them. Without either, it hides the area. Once promotions are refreshed, it only resumes or
     * rebuilds from the cache.
     */
    private void loadPromotions()
    {
        if (!PromotionManager.isRefreshed())
        {

            if (NetworkManager.isNetworkAvailable(WalletApplication.getInstance()))
            {
                ApiRequest request = new ApiRequest("/support/promotions", HttpMethod.GET);
                request.setQueryParams(buildPromotionParams());
                NetworkManager.startRequest(promotionHandler, WalletApplication.getInstance(), request);

                promotionLayout.setVisibility(View.VISIBLE);
            }
            else if (PromotionManager.getInstance().getPromotions() != null)
            {
                if (promotionFlipper != null && !promotionFlipper.isFlipping())
                {
                    int requestCount = PromotionManager.getInstance().getPromotions().size();

                    // Existing banners are reused only when the flipper holds exactly one view per
                    // cached promotion. A single banner does not flip.
                    if (promotionFlipper.getChildCount() == requestCount && requestCount > 0)
                    {
                        if (requestCount == 1)
                        {
                            promotionFlipper.stopFlipping();
                        }
                        else
                        {
                            promotionFlipper.startFlipping();
                        }

                        promotionLayout.setVisibility(View.VISIBLE);
                        emptyPromotionLayout.setVisibility(View.GONE);

                        promotionPending = true;
                    }
                    else
                    {
                        showPromotions(PromotionManager.getInstance().getPromotions());
                    }
                }
            }
            else
            {
                promotionLayout.setVisibility(View.GONE);
                promotionPending = true;
            }
        }
        else
        {
            if (promotionFlipper != null && !promotionFlipper.isFlipping())
            {
                // Same reuse check as the offline branch above, except that the empty placeholder
                // is left unchanged.
                int requestCount = PromotionManager.getInstance().getPromotions().size();

                if (promotionFlipper.getChildCount() == requestCount && requestCount > 0)
                {
                    if (requestCount == 1)
                    {
                        promotionFlipper.stopFlipping();
                    }
                    else
                    {
                        promotionFlipper.startFlipping();
                    }

                    promotionLayout.setVisibility(View.VISIBLE);
                    promotionPending = true;
                }
                else
                {
                    showPromotions(PromotionManager.getInstance().getPromotions());
                }
            }
        }
    }

    /**
     * Shows the banner area with custom in and out animations, and flips only when more than one
     * promotion is cached. promotionPending is set back even when the flipper is gone, so a later
     * onResume may load again.
     */
    private void startPromotionFlip()
    {
        if (promotionFlipper != null)
        {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionFlipper.setVisibility(View.VISIBLE);
            emptyPromotionLayout.setVisibility(View.GONE);

            promotionFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_animation_custom));
            promotionFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_animation_custom));

            if (PromotionManager.getInstance().getPromotions() != null && PromotionManager.getInstance().getPromotions().size() > 1)
            {
                promotionFlipper.startFlipping();
            }
            else
            {
                promotionFlipper.stopFlipping();
            }
        }

        promotionPending = true;
    }

    /**
     * Rebuilds the flipper from promotions. If the flipper already holds one view per promotion
     * and is flipping, it returns unchanged. If it holds the same number but is idle, flipping is
     * adjusted and the views are still removed and rebuilt. A null or empty list hides the area
     * and marks a reload as pending.
     */
    void showPromotions(ArrayList<PromotionItem> promotions)
    {
        if (promotionFlipper != null && promotions != null)
        {
            promotionFlipper.setVisibility(View.VISIBLE);
            emptyPromotionLayout.setVisibility(View.GONE);


            if(promotionFlipper.getChildCount() > 0){
                if(promotionFlipper.getChildCount() == promotions.size()){
                    if (promotionFlipper.isFlipping())
                    {
                        return;
                    }
                    else{

                        if(promotionFlipper.getChildCount() == 1){
                            promotionFlipper.stopFlipping();
                        }else{
                            promotionFlipper.startFlipping();
                        }

                    }
                }
                promotionFlipper.removeAllViews();
            }
        }



        if (promotions != null && promotions.size() > 0)
        {
            LayoutInflater inflater = LayoutInflater.from(WalletApplication.getInstance());
            if (inflater != null)
            {
                int size = promotions.size();

                for (int i = 0; i < size; i++)
                {
                    PromotionItem promotion = promotions.get(i);
                    View item = inflater.inflate(R.layout.item_promotion, null);



                    // Each banner gets its image URL from getText8, its button's content
                    // description from getText7, and a click listener bound to that promotion.
                    String url = promotion.getText8();

                    CachedImageView itemImage = (CachedImageView) item.findViewById(R.id.promotion_image);
                    itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    itemImage.setImageUrl(url);

                    Button promotionButton = (Button) item.findViewById(R.id.promotion_button);

                    // Banner buttons take no focus, so key focus stays on the menu.
                    promotionButton.setFocusable(false);

                    promotionButton.setContentDescription(promotion.getText7());

                    promotionButton.setOnClickListener(new ItemClickListener6(this, promotion));

                    if (promotionFlipper != null)
                    {
                        promotionFlipper.addView(item);
                    }
                }

                // Called after all banners are added, so the choice to flip sees the full set.
                startPromotionFlip();
            }
        }
        else
        {
            promotionLayout.setVisibility(View.GONE);

            promotionPending = true;
        }
    }

    /**
     * On the home screen, it just closes the menu. In ManageActivity it clears the badge of the
     * shown type, pauses that fragment and selects the matching row id, the reverse of the
     * onMenuItemClick mapping. It then highlights the manage button, clears the stored home status
     * and closes the menu. FinishActivityHandler runs 400 ms later.
     */
    final void returnToCurrentType()
    {
        if (context instanceof MainHomeActivity)
        {
            closeMenu();
        }
        else if (context instanceof ManageActivity)
        {
            CardType activeType = ((ManageActivity)context).getCurrentType();

            clearMenuBadge(activeType, true);

            ((ManageActivity)context).pauseFragment(activeType);

            switch (activeType)
            {
                case COUPON:
                    selectedMenuType = 0;
                    break;
                case ONLINEPAYMENT:
                    selectedMenuType = 5;
                    break;
                case MEMBERSHIP:
                    selectedMenuType = 1;
                    break;
                case TICKET:
                    selectedMenuType = 3;
                    break;
                case PAYMENT:
                    selectedMenuType = 2;
                    break;
                case STAMP:
                    selectedMenuType = 9;
                    break;
                case CARD_LINKED_OFFER:
                    selectedMenuType = 11;
                    break;
                case CPG:
                    selectedMenuType = 12;
                    break;
                case YLP_TRANSFER:
                    selectedMenuType = 10;
                    break;
                default:
                    selectedMenuType = -1;
                    break;
            }

            setHighlighted(true);

            WalletProperties.getInstance().setHomeNewStatus(WalletApplication.getInstance(), false);

            closeMenu();

            new FinishActivityHandler(this).sendEmptyMessageDelayed(0, 400);
        }
    }

    /**
     * Unregisters the content observer and releases handlers, rows and adapters, then sets context
     * and countMap to null. The instance must not be used afterwards, because most methods read
     * context or the lists. promotionHandler and pendingHandler lose their pending what-0 messages
     * before they are set to null.
     */
    public void onDestroy()
    {
        WalletApplication.getInstance().getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = null;

        ViewRecycler.recycle(menuListView);
        ViewRecycler.recycle(appListView);
        ViewRecycler.recycle(manageButton);
        ViewRecycler.recycle(menuScrollView);

        if (menuListView != null)
        {
            menuListView.setOnKeyListener(null);
            menuListView.setOnItemClickListener(null);
        }

        if (appListView != null)
        {
            appListView.setOnKeyListener(null);
            appListView.setOnItemClickListener(null);
        }

        if (promotionHandler != null)
        {
            promotionHandler.removeMessages(0);
            promotionHandler = null;
        }

        if (pendingHandler != null)
        {
            pendingHandler.removeMessages(0);
            pendingHandler = null;
        }

        if (menuItems != null)
        {
            menuItems.clear();
            menuItems = null;
        }

        if (appItems != null)
        {
            appItems.clear();
            appItems = null;
        }

        if (menuAdapter != null)
        {
            menuAdapter.recycleViews();
            menuAdapter = null;
        }

        if (appAdapter != null)
        {
            appAdapter.recycleViews();
            appAdapter = null;
        }

        context = null;
        countMap = null;
    }

    public void stopPromotionFlip()
    {
        if (promotionFlipper != null && promotionFlipper.isFlipping())
        {
            promotionFlipper.stopFlipping();
        }
    }

    ListView appListView;

    /**
     * Restarts banner flipping when it is idle and more than one promotion is cached. It then
     * refreshes the rows, sets the manage button's background from isHighlighted, and updates the
     * sync time. setHighlighted only records the flag; this call makes it visible.
     */
    public void updateLayout()
    {
        if (promotionFlipper != null && !promotionFlipper.isFlipping())
        {
            if (PromotionManager.getInstance().getPromotions() != null && PromotionManager.getInstance().getPromotions().size() > 1)
            {
                promotionFlipper.startFlipping();
            }
            else
            {
                promotionFlipper.stopFlipping();
            }
        }

        if (menuAdapter != null)
        {
            menuAdapter.notifyDataSetChanged();
        }

        if (manageButton != null)
        {
            if (isHighlighted)
            {
                manageButton.setBackgroundResource(R.drawable.wallet_quick_menu_selected);
            }
            else
            {
                manageButton.setBackgroundResource(R.drawable.wallet_quick_menu_unselected);
            }
        }

        updateLastUpdate();
    }

    /**
     * A valid URL opens with ACTION_VIEW, through startActivityWithGate on the home screen. A null
     * or invalid URL shows an error dialog instead. Both paths need a BaseActivity context.
     */
    private void openUrl(String url)
    {
        if (url != null)
        {
            Uri uri = Uri.parse(url);

            if (URLUtil.isValidUrl(url))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                if (context instanceof MainHomeActivity)
                {
                    ((MainHomeActivity)context).startActivityWithGate(intent, false);
                }
                else
                {
                    ((BaseActivity)context).startActivity(intent);
                }
            }
            else
            {
                ((BaseActivity)context).showErrorDialog(context.getString(2131296420), context.getString(2131296298), false);
            }
        }
        else
        {
            ((BaseActivity)context).showErrorDialog(context.getString(2131296420), context.getString(2131296298), false);
        }
    }

    /**
     * Applies fixed string resources to the header and subtitle again and refreshes the row texts.
     * Views that are not bound yet are skipped.
     */
    public void updateTexts()
    {
        if (headerText != null)
        {
            headerText.setText(2131296303);
        }

        if (subtitleText != null)
        {
            subtitleText.setText(2131296421);
        }

        if (menuAdapter != null)
        {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the flag only once the manage button is bound, so a call before bindViews is lost.
     * The button's look changes at the next updateLayout.
     */
    public void setHighlighted(boolean highlighted)
    {
        if (manageButton != null)
        {
            isHighlighted = highlighted;
        }
    }

    /**
     * Maps a CardType to its menu id, using the same ids as buildMenuItems, and selects that row.
     * A type with no case leaves -1, which deselects every row.
     */
    public void selectType(CardType type)
    {
        int menuType = -1;

        switch (type)
        {
            case COUPON:
                menuType = 0;
                break;
            case ONLINEPAYMENT:
                menuType = 5;
                break;
            case MEMBERSHIP:
                menuType = 1;
                break;
            case TICKET:
                menuType = 3;
                break;
            case PAYMENT:
                menuType = 2;
                break;
            case STAMP:
                menuType = 9;
                break;
            case CARD_LINKED_OFFER:
                menuType = 11;
                break;
            case CPG:
                menuType = 12;
                break;
            case YLP_TRANSFER:
                menuType = 10;
                break;
            default:
                break;
        }

        selectedMenuType = menuType;
        selectMenuItem(menuType);
    }

    /**
     * Clears the in-memory "new" flag for one type. For payment, online payment, stamp and CPG it
     * also clears the stored status. For example, PAYMENT with both sources on clears newPwgCard
     * and newEseCard and, by falling through, newCard as well. It ends with loadCounts, which
     * re-reads every flag and updates the header badge.
     */
    public void clearMenuBadge(CardType type, boolean done)
    {
        final WalletProperties properties = WalletProperties.getInstance();

        switch (type)
        {
            case TICKET:
                newTicket = false;
                break;
            case MEMBERSHIP:
                newMembership = false;
                break;
            case COUPON:
                WalletQuickMenu.newCoupon = false;
                break;
            case PAYMENT:

                if(paymentCardEnabled)
                {
                    newPwgCard = false;
                    properties.setMultiPgNewStatus(WalletApplication.getInstance(), false);
                }

                if(esePaymentEnabled)
                {
                    newEseCard = false;
                    properties.setEseNewStatus(WalletApplication.getInstance(), false);
                }
                // falls through: payment also clears the card badge
            case ONLINEPAYMENT:
                newCard = false;
                properties.setCardNewStatus(WalletApplication.getInstance(), false);
                break;
            case STAMP:
                newStamp = false;
                // For stamps, StampManager is also asked to turn the menu badge off, with null as
                // its second argument.
                StampManager.getInstance().requestMenuBadgeOff(WalletApplication.getInstance(), null);
                properties.setStampNewStatus(WalletApplication.getInstance(), false);
                break;
            case CPG:
                newCpg = false;
                properties.setCpgNewStatus(WalletApplication.getInstance(), false);
                break;
        }

        loadCounts();
    }

    /**
     * Re-reads the flags, then redraws the rows. Several methods end here, so every redraw sees
     * fresh flags.
     */
    public void refreshAdapters()
    {
        loadCounts();

        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }


    /**
     * Only ever switches rows off: an enabled row is turned off when its type's flag is false. A
     * payment row stays on only if both newPwgCard and newEseCard are set. For example, newPwgCard
     * true and newEseCard false turns it off through the second check. Stamp rows are not checked
     * here.
     */
    public void updateItemEnabled()
    {
        if (menuItems != null)
        {
            for (int i = 0, size = menuItems.size(); i < size; ++i)
            {
                if (menuItems.get(i).isEnabled())
                {
                    int type = menuItems.get(i).getType();

                    if (type == 0 && !newCoupon)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if (type == 3 && !newTicket)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if (type == 1 && !newMembership)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if (type == 2 && !newPwgCard)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if (type == 2 && !newEseCard)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if (type == 5 && !newCard)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if(type == 10 && !newYlpTransfer)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if(type == 11 && !newCardLinkedOffer)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                    else if (type == 12 && !newCpg)
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }

        refreshAdapters();
    }

    /**
     * Marks every row of menuType as selected and all others as not selected; -1 clears them all.
     * It ends with refreshAdapters, which also reloads the flags.
     */
    public void selectMenuItem(int menuType)
    {
        if (menuItems != null)
        {
            for (int i = 0, size = menuItems.size(); i < size; ++i)
            {
                if (menuItems.get(i).getType() == menuType)
                {
                    menuItems.get(i).setSelected(true);
                }
                else
                {
                    menuItems.get(i).setSelected(false);
                }
            }
        }

        refreshAdapters();
    }

    /**
     * Rebuilds the rows and counts only when some service flag differs; otherwise it just
     * refreshes the cached flags. In every case it empties the promotion cache and its refreshed
     * mark, so the next load requests again. It then updates the subtitle, the wallet name and the
     * onResume state. With isRefreshed false, both promotion areas are hidden.
     */
    public void onServiceChanged(boolean isRefreshed)
    {
        if (hasServiceChanged())
        {
            LogUtil2.info("WalletQuickMenu", "service changed");
            refreshMenu();
            updateCounts(false);
        }
        else
        {
            loadServiceFlags();
        }

        // The cache is set to an empty list rather than null, so later getPromotions().size()
        // calls still work.
        PromotionManager.getInstance().setPromotions(new ArrayList<PromotionItem>());
        PromotionManager.setRefreshed(false);

        setSubtitle(CarrierInfo.countryCode);
        setWalletName();
        onResume();

        if (isRefreshed)
        {
            if (promotionPending)
            {
                loadPromotions();
            }
        }
        else
        {
            emptyPromotionLayout.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
        }

    }




    /**
     * True when any cached flag differs from a fresh read of the same sources loadServiceFlags
     * uses. It does not update the cache itself.
     */
    public boolean hasServiceChanged()
    {
        boolean hasChanged;

        hasChanged = (esePaymentEnabled != CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "05")) ||
                (onlinePaymentEnabled != (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "06") || CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "07"))) ||
                (cpgEnabled != CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "04")) ||
                (paymentCardEnabled != (DeviceUtil.isLargeScreen(WalletApplication.getInstance()) || DeviceUtil.isSmallScreen(WalletApplication.getInstance()))) ||
                (stampServiceEnabled != StampEngine.isStampAvailable()) ||
                (ylpTransferEnabled != CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "18")) ||
                (cardLinkedOfferEnabled != CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "19"));
        return hasChanged;
    }

    public void notifyAdapter()
    {
        if (menuAdapter != null)
        {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /** Sets the "new" state of the rows of one menu type (ManageActivity.enableMenuItem). */
    public void setItemEnabled(int menuType, boolean enabled)
    {
        if (menuItems != null)
        {
            for (MenuItem2 item : menuItems)
            {
                if (item.getType() == menuType)
                {
                    item.setEnabled(enabled);
                }
            }
        }

        notifyAdapter();
    }

    /**
     * True when the current rows include a stamp row (type 9). onStampServiceChanged uses it to
     * decide whether to rebuild.
     */
    public boolean hasStampItem()
    {
        if(menuItems != null)
        {
            for(MenuItem2 item : menuItems)
            {
                if(item.getType() == 9)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMenuOpen()
    {
        return menuOpen;
    }

    /**
     * Keeps menuOpen and key focus in step with the drawer. When it opens, the menu views become
     * focusable and quickMenuLayout takes focus. Needs bindViews first.
     */
    public void setMenuOpen(boolean menuOpen)
    {
        this.menuOpen = menuOpen;
        setFocusEnabled(menuOpen);
        if(menuOpen)
        {
            quickMenuLayout.requestFocus();
        }
    }

    /**
     * True only when ESE is on and both payment cards and online payment are off. It reads the
     * static flags, so it reflects the last loadServiceFlags call.
     */
    public static boolean isPaymentOnly()
    {
        return esePaymentEnabled && !(paymentCardEnabled) && !(onlinePaymentEnabled);
    }



    /**
     * Acts like a tap on the first type-2 row. If there is no such row, for example when only
     * online payment (type 5) is offered, nothing happens.
     */
    public void selectPaymentItem()
    {
        if (menuItems != null)
        {
            for (int i = 0; i < menuItems.size(); i++)
            {
                MenuItem2 item = menuItems.get(i);

                if (item.getType() == 2)
                {
                    onMenuItemClick(menuItems, i);
                    return;
                }
            }
        }
    }

    /**
     * Opens ManageActivity on the payment type, marked as coming from the drawer, with a flag
     * saying whether the caller is the home screen. FLAG_ACTIVITY_CLEAR_TOP clears any activities
     * above an existing ManageActivity in the task.
     */
    public void openManage()
    {
        Intent intent = new Intent(context, ManageActivity.class);
        intent.putExtra("MANAGE_EXTRA_TYPE", CardType.PAYMENT.toString());
        intent.putExtra("INTENT_IS_DRAWER", true);
        intent.putExtra("INTENT_FROM_MAIN", context instanceof MainHomeActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Records a stamp total and "new" state. A new stamp also sets the stored home status and
     * reloads the flags. The stored stamp status is written only when it changes. For example,
     * count 4 with isNew true sets the stamp row's count to 4 and enables it; count 0 with isNew
     * false disables it.
     */
    public void setStampState(int count, boolean isNew)
    {
        // Read before loadCounts runs. loadCounts does not write the stamp status, so oldValue is
        // the value stored before this call.
        boolean oldValue = WalletProperties.getInstance().isStampNewStatus(WalletApplication.getInstance());


        if (isNew)
        {
            WalletProperties.getInstance().setHomeNewStatus(WalletApplication.getInstance(), true);

            loadCounts();

        }

        if (isNew != oldValue)
        {
            WalletProperties.getInstance().setStampNewStatus(WalletApplication.getInstance(), isNew);
            WalletQuickMenu.newStamp = isNew;
        }

        WalletQuickMenu.stampCount = count;

        if (menuItems != null)
        {
            for (MenuItem2 item : menuItems)
            {
                if (item.getType() == 9)
                {
                    item.setCount(stampCount);
                    item.setEnabled(isNew);
                }
            }
        }

        if (menuAdapter != null)
        {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Zeroes the shared "new" flags and most totals. The next applyCounts refills the totals taken
     * from countMap.
     */
    public static void resetCounts()
    {
        WalletQuickMenu.showBadge = false;
        WalletQuickMenu.newTicket = false;
        WalletQuickMenu.newMembership = false;
        WalletQuickMenu.newCoupon = false;
        WalletQuickMenu.newCard = false;
        WalletQuickMenu.newEseCard = false;
        WalletQuickMenu.newPwgCard = false;
        WalletQuickMenu.newStamp = false;
        WalletQuickMenu.newCardLinkedOffer = false;
        WalletQuickMenu.newCpg = false;

        WalletQuickMenu.couponCount = 0;
        WalletQuickMenu.creditCardCount = 0;
        WalletQuickMenu.membershipCount = 0;
        WalletQuickMenu.ticketCount = 0;
        WalletQuickMenu.multiPgCardCount = 0;
        WalletQuickMenu.stampCount = 0;

        WalletQuickMenu.cpgCount = 0;
        WalletQuickMenu.storeCount = 0;
    }

    /**
     * Rebuilds the rows only when there is no stamp row yet; otherwise it only refreshes the
     * cached flags.
     */
    public void onStampServiceChanged()
    {
        if (!hasStampItem())
        {
            LogUtil2.info("WalletQuickMenu", "stamp service changed");
            refreshMenu();
            updateCounts(false);
        }
        else
        {
            loadServiceFlags();
        }
    }

    /**
     * Gets the /support/promotions reply requested in loadPromotions.
     */
    private Handler promotionHandler = new PromotionListHandler(this);

    /**
     * Gets the reply to the banner click count posted in onPromotionClick.
     */
    private Handler promotionCountHandler = new QuickMenuHandler(this);

    /**
     * Gets the /log/download reply requested in requestLogDownload.
     */
    private Handler logHandler = new QuickMenuLogHandler(this);

    /**
     * One listener shared by the menu list and the app list.
     */
    private View.OnTouchListener touchListener = new MultiTouchListener(this);

    /**
     * Acts only when LoginState is -1. It first reports the click to /support/promotions/count,
     * when online and the promotion has an id in getText1. Then it picks one target in order.
     * First is a package in getText5, opened through the external promotion action with the market
     * URL from getText6. Next is an in-app class in getText3. Last, when getText4 is empty, is a
     * web URL from getText9, or from getText2 if getText9 is empty.
     */
    void onPromotionClick(final PromotionItem promotion)
    {
        if (LoginState.getState() == -1)
        {
            String promotionId = promotion.getText1();

            if (NetworkManager.isNetworkAvailable(WalletApplication.getInstance()) && promotionId != null && promotionId.length() > 0)
            {
                ApiRequest request = new ApiRequest("/support/promotions/count", HttpMethod.POST);
                request.setQueryParams(buildPromotionCountParams(promotionId));
                NetworkManager.startRequest(promotionCountHandler, WalletApplication.getInstance(), request);
            }

            String externalUrl = promotion.getText9();

            if (externalUrl == null || externalUrl.length() == 0)
            {
                externalUrl = promotion.getText2();
            }

            if (promotion.getText5() != null && promotion.getText5().length() > 0)
            {
                Intent intent = new Intent("com.sec.android.wallet.action.EXTERNAL_PROMOTION_APP");
                intent.putExtra("callActivity", "banner");

                String marketUrl = promotion.getText6();

                intent.putExtra("marketUrl", marketUrl);
                intent.putExtra("packageName", promotion.getText5());

                if (context instanceof MainHomeActivity)
                {
                    ((MainHomeActivity)context).startActivityWithGate(intent, false);
                }
                else
                {
                    context.startActivity(intent);
                }
            }
            else if (promotion.getText3() != null && promotion.getText3().length() > 0)
            {
                try
                {
                    String pcn = promotion.getText3();

                    // The in-app target has the form class name, "?", keywords, and is split at
                    // the last "?". For example, "pkg.SomeActivity?abc" gives the class
                    // "pkg.SomeActivity" and the keywords "abc". No "?" at all, or one only at
                    // index 0, skips the launch. The string must also contain the app's own
                    // package name.
                    if (pcn.contains("com.sec.android.wallet"))
                    {
                        int index = pcn.lastIndexOf("?");
                        if (index > 0)
                        {
                            String className = pcn.substring(0, index);
                            String keywords = pcn.substring(index + 1, pcn.length());

                            try
                            {
                                // A class that cannot be loaded is replaced by
                                // SearchManufactureCouponActivity, and the keywords are kept.
                                Class.forName(className);
                            }
                            catch (Exception e)
                            {
                                className = SearchManufactureCouponActivity.class.getPackage().getName() + "." +
                                        SearchManufactureCouponActivity.class.getSimpleName();
                            }

                            Intent intent = new Intent();

                            intent.setClassName(context, className);

                            intent.putExtra("pg_promotion_banner_parameter_key", keywords);

                            if (context instanceof MainHomeActivity)
                            {
                                ((MainHomeActivity)context).startActivityWithGate(intent, true);
                            }
                            else
                            {
                                // Outside the home screen, the activity starts directly and
                                // RefreshHandler2 runs after 1 s. ReloadHandler runs after 1 s in
                                // both cases.
                                context.startActivity(intent);

                                new RefreshHandler2(this).sendEmptyMessageDelayed(0, 1000);
                            }

                            new ReloadHandler(this).sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
            else if ((promotion.getText4() == null || promotion.getText4().length() <= 0)
                    && externalUrl != null && externalUrl.length() > 0)
            {
                openUrl(externalUrl);
            }
        }
    }

    /**
     * Query for the promotion list: the wallet account id and the device model.
     */
    private ArrayList<NameValuePair> buildPromotionParams()
    {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("userId", WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance())));
        params.add(new BasicNameValuePair("modelName", CarrierInfo.model));

        return params;
    }

    /**
     * Query for a click count: the account id and the promotion's sequence id.
     */
    private ArrayList<NameValuePair> buildPromotionCountParams(String promotionId)
    {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("userId", WalletProperties.getInstance().getSwalletId(WalletApplication.getInstance())));
        params.add(new BasicNameValuePair("promotionSequence", promotionId));

        return params;
    }

    private RelativeLayout featureLayout;

    private TextView headerText;

    /**
     * Moves keyboard focus between the drawer and the host screen. The menu views become focusable
     * when enabled, and the host's own focus targets get the opposite value. The platform action
     * bar is found by its system id. Its first child's down-focus goes to quickMenuLayout while
     * enabled and is set to 0 otherwise. Needs bindViews first and a BaseActivity context.
     */
    private void setFocusEnabled(boolean enabled)
    {
        manageButton.setFocusable(enabled);
        quickMenuLayout.setFocusable(enabled);
        if(menuListView != null)
            menuListView.setFocusable(enabled);
        appListView.setFocusable(enabled);
        if(context instanceof MainHomeActivity)
        {
            ((MainHomeActivity) context).setActionBarFocus(!enabled);
        }
        else if (context instanceof ManageActivity)
        {
            ((ManageActivity)context).setMembershipSelected(!enabled);
        }

        ViewGroup group = (ViewGroup)((BaseActivity)context)
                .findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));

        if (group != null)
        {
            View view = group.getChildAt(0);

            if (view != null)
            {
                if (enabled)
                {
                    view.setNextFocusDownId(R.id.quick_menu_layout);
                }
                else
                {
                    view.setNextFocusDownId(0);
                }
            }
        }
    }

    /**
     * When online, posts status "open" with the given companion app id to /log/download. The retry
     * count is set from the ordinal of TicketAction.SAVE_LOG, and logHandler gets the reply.
     */
    private void requestLogDownload(String smxid)
    {
        if(NetworkManager.isNetworkAvailable(WalletApplication.getInstance()))
        {

            ApiRequest request = new ApiRequest("/log/download", HttpMethod.POST);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("status", "open"));
            params.add(new BasicNameValuePair("companionAppId" , smxid));

            request.setQueryParams(params);

            request.setRetryCount(TicketAction.SAVE_LOG.ordinal());

            NetworkManager.startRequest(logHandler, WalletApplication.getInstance(), request);
        }
    }

    private WalletCardAdapter appAdapter;
    /**
     * Replaced with a new list on every loadAppList call, and set to null by onDestroy.
     */
    List<ListItem> appItems;
    /**
     * Wallet account id read once in the constructor.
     */
    String accountId = "";

    /**
     * Boxed, so applyCounts can store the map value directly; intValue() unboxes it again for the
     * check.
     */
    private Integer newStoreCount = 0;
    private ImageButton settingsButton;




    /**
     * Unregistered and set to null in onDestroy.
     */
    private ContentObserver contentObserver = new ContentChangeObserver(this);

}
