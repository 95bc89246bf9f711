/*
 * Runs the wallet's manage screen for one card category at a time, chosen by `currentType` from
 * the launch intent or from saved state. Ticket items come from an asynchronous
 * `TicketCursorLoader` query that posts to `cursorLoadHandler` and fill the activity's own
 * `ListView`. Every other category is a fragment added to a shared container under a tag.
 * `onCreate` reads the type and then builds the drawer, the views, the title and the data, in that
 * order. `switchType` cancels the old type's pending work, then reruns the same setup for the new
 * type. The static accessors let listener and handler objects, each built with `this` in the
 * constructor, read and write the private state. The `reloadRequested` flag, raised by activity
 * results and by login changes, is consumed once in `onResume`.
 */
package com.sec.android.wallet.v25.manage.common.view.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.customview.CustomCabSpinner;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloAddActivity;
import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;
import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;
import com.sec.android.wallet.v25.nonpayment.search.view.ItemSearchActivity;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;
import com.nortadex.echossSdkViewLib.BrandListActivity;

import java.lang.reflect.Field;
import java.util.Collection;

import unnamed.ManagePaymentFragment;
import unnamed.ManagePaymentEmptyFragment;
import unnamed.SecureKeyStore;
import unnamed.CloListFragment;
import unnamed.CouponListFragment;
import unnamed.CpgMembershipFragment;
import unnamed.MembershipManagePartnershipFragment;
import unnamed.SearchConstants;
import unnamed.StampEngine;
import unnamed.ToggleCallback;
import unnamed.StampListFragment;
import unnamed.ProductType;
import unnamed.TicketListAdapter;
import unnamed.ItemClickListener3;
import unnamed.ActionListener2;
import unnamed.SelectionListener;
import android.support.v4.app.ActionBarDrawerToggle;
import android.widget.Toast;
import unnamed.CustomDialogFragment;
import unnamed.AppInfo;
import unnamed.TicketManageEngine;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;
import unnamed.ToastHelper;
import unnamed.DeviceUtil;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;
import unnamed.WalletQuickMenu;
import unnamed.TicketCursorLoader;
import unnamed.CardType;
import unnamed.EditCabAdapter;
import unnamed.StampHereClickListener4;
import unnamed.CursorLoadHandler;
import unnamed.ManageListRefreshHandler;
import unnamed.ManageProgressHandler;
import unnamed.SortOrderDialogListener2;
import unnamed.DismissDialogListener7;
import unnamed.DeleteConfirmListener2;
import unnamed.CancelDialogListener3;
import unnamed.DialogCancelListener6;
import unnamed.ManageMessageHandler;
import unnamed.ManageActionModeCallback;
import unnamed.ManageStateListener;
import unnamed.ConfirmDialogListener;
import unnamed.DismissListener2;
import unnamed.ManageCallbackHandler;
import unnamed.ManageBackListener;
import unnamed.ManageSwitchListener;
import unnamed.ManageSelectionListener2;
import unnamed.ManageDrawerToggle;
import unnamed.ManageClickListener2;
import unnamed.ManageScrollListener;
import unnamed.ManageReceiver;
import unnamed.ManagePackageReceiver;
import unnamed.ManageFragment;

public class ManageActivity extends BaseActivity implements View.OnClickListener {
    private static int requestCodeBase = 1010010;
    private MembershipManagePartnershipFragment membershipFragment;
    private StampListFragment stampFragment;
    /**
     * Fragment for the `YLP_TRANSFER` type; it also receives results for request codes 10301 in
     * `onActivityResult`.
     */
    private ManagePaymentEmptyFragment ylpTransferFragment;
    private CpgMembershipFragment cpgFragment;
    private WalletQuickMenu navigationHelper;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private EditCabAdapter spinnerAdapter;
    private View spinnerView;
    private CustomCabSpinner cabSpinner;
    private MenuItem actionMenuItem;
    private TicketManageEngine ticketDeleter;
    /**
     * Written and read only through the static `setLastQuery`/`getLastQuery` accessors.
     */
    private String lastQuery;
    /**
     * Written only through the static `setPendingTag` accessor.
     */
    private String pendingTag;
    private ImageView floatingButton;
    private CustomDialogFragment deleteDialog;
    /**
     * Category currently shown; `initUi`, `initTitle`, `loadTicketList` and most menu and result
     * handling switch on it, and it is saved by ordinal across recreation.
     */
    private CardType currentType;
    private ListView listView;
    private TicketListAdapter cursorAdapter;
    private ImageView headerImage;
    private ScrollView scrollView;
    private ImageView shadowImage;
    private View headerView;
    /**
     * Login-key state at the last check; `onResume` compares it against `WalletProperties` and
     * requests a reload when the two differ.
     */
    private boolean lastWalletState;
    /**
     * Snapshot of `StampEngine.isInitialized()` taken in `onCreate`; `onRetryResult` uses it so
     * that the first-time engine setup runs at most once per activity.
     */
    private boolean initialized;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FrameLayout fragmentContainer;
    private CouponListFragment couponFragment;
    private ManagePaymentFragment onlinePaymentFragment;
    private ManageFragment paymentFragment;
    private CloListFragment cardLinkedOfferFragment;
    private final String tag;
    /**
     * True when launched from the drawer; it makes `startAddFromDrawer` open the add screen and
     * makes the next `onResume` skip the drawer refresh once.
     */
    private boolean fromDrawer;
    /**
     * Read from the `BLOCK_CALL_API` intent extra in `initState`; only `clearBlockCallApi` resets
     * it, and it removes the extra at the same time.
     */
    private boolean blockCallApi;
    /**
     * Set by `onBackPressed` just before `finish()`, so that a late `onRetryResult` no longer
     * updates the drawer.
     */
    private boolean isBackPressed;
    /**
     * One-shot guard: when true, the next `onDataChanged` only clears it and skips the drawer
     * adapter refresh.
     */
    private boolean suppressNextReload;
    /**
     * Set by results and login changes and cleared in `onResume` after the per-type reload has
     * run.
     */
    private boolean reloadRequested;
    private int sortOption;
    /**
     * Index of the checked entry in the ticket sort dialog, taken from the stored sort string by
     * `getSortIndex`.
     */
    private int currentSortIndex;
    private ActionMode actionMode;
    /**
     * One-element arrays filled from resources in `initUi`; `updateSelection` swaps between them
     * to fill the selection spinner.
     */
    private String[] selectTitles;
    private String[] deselectTitles;
    private final int defaultRequestCode;
    /**
     * Number of selected tickets with a non-empty id in the last `deleteSelected`;
     * `onDeleteCompleted` uses it to choose between singular and plural messages.
     */
    private int validTicketCount;
    /**
     * Scroll state written by the ticket list's scroll listener through `setSelectedCount`.
     */
    private int lastScrollState;
    /**
     * Reset to 0 by `deleteSelected` and raised by callers of `addAccumulatedCount`.
     */
    private int accumulatedCount;
    private View.OnClickListener floatingClickListener;
    private ToggleCallback walletCallback;
    public ItemClickListener3 eventListener;
    private SelectionListener cursorListener;
    private CustomDialogFragment confirmDialog;
    private BroadcastReceiver onlineMessage;
    private BroadcastReceiver packageReceiver;
    /**
     * Receives the ticket cursor from `TicketCursorLoader.queryAndSend`; `cancelTicketQuery`
     * removes its pending messages with what 1001.
     */
    private Handler cursorLoadHandler;
    private Handler deleteHandler;
    private ActionMode.Callback actionModeCallback;
    /**
     * Gets message 0 one second after `launchForResult` is called with delayed true.
     */
    private Handler launchHandler;
    private ActionListener2 actionListener;

    /**
     * Fields are set here instead of in declarations; each listener and handler gets `this` so it
     * can reach private state through the static accessors.
     */
    public ManageActivity() {
        tag = "ManageActivity";
        fromDrawer = false;
        blockCallApi = false;
        isBackPressed = false;
        suppressNextReload = false;
        reloadRequested = false;
        sortOption = 0;
        currentSortIndex = 0;
        actionMode = null;
        // The single slots are filled with resource strings in `initUi` before the spinner adapter
        // uses them.
        selectTitles = new String[1];
        deselectTitles = new String[1];
        defaultRequestCode = 551;
        validTicketCount = 0;
        accumulatedCount = 0;
        floatingClickListener = new StampHereClickListener4(this);
        walletCallback = new ManageStateListener(this);
        eventListener = new ManageSwitchListener(this);
        cursorListener = new ManageSelectionListener2(this);
        confirmDialog = null;
        onlineMessage = new ManageReceiver(this);
        packageReceiver = new ManagePackageReceiver(this);
        cursorLoadHandler = new CursorLoadHandler(this);
        deleteHandler = new ManageMessageHandler(this);
        actionModeCallback = new ManageActionModeCallback(this);
        launchHandler = new ManageCallbackHandler(this);
        actionListener = new ManageBackListener(this);
    }

    /**
     * Static setter for helper classes; like the other setters here, it returns the value it
     * stored so it can be used inside an expression.
     */
    public static int setSortOption(ManageActivity activity, int option) {
        activity.sortOption = option;
        return option;
    }

    public static ActionMode setActionMode(ManageActivity activity, ActionMode mode) {
        activity.actionMode = mode;
        return mode;
    }

    public static MenuItem setActionMenuItem(ManageActivity activity, MenuItem item) {
        activity.actionMenuItem = item;
        return item;
    }

    public static TicketListAdapter setCursorAdapter(ManageActivity activity, TicketListAdapter adapter) {
        activity.cursorAdapter = adapter;
        return adapter;
    }

    public static String setLastQuery(ManageActivity activity, String s) {
        activity.lastQuery = s;
        return s;
    }

    public static TicketManageEngine setTicketDeleter(ManageActivity activity, TicketManageEngine engine) {
        activity.ticketDeleter = engine;
        return engine;
    }

    public static WalletQuickMenu getNavigationHelper(ManageActivity activity) {
        return activity.navigationHelper;
    }

    public static void enableMenuItem(ManageActivity activity, int id, boolean enabled) {
        activity.setMenuItemEnabled(id, enabled);
    }

    public static int setCurrentSortIndex(ManageActivity activity, int index) {
        activity.currentSortIndex = index;
        return index;
    }

    public static TicketListAdapter getCursorAdapter(ManageActivity activity) {
        return activity.cursorAdapter;
    }

    public static String setPendingTag(ManageActivity activity, String s) {
        activity.pendingTag = s;
        return s;
    }

    /**
     * Adds `count` and returns the new total; for example, 2 plus 1 returns and stores 3.
     */
    public static int addAccumulatedCount(ManageActivity activity, int count) {
        return activity.accumulatedCount += count;
    }

    public static CardType getCardType(ManageActivity activity) {
        return activity.currentType;
    }

    public static CloListFragment getCardLinkedOfferFragment(ManageActivity activity) {
        return activity.cardLinkedOfferFragment;
    }

    public static CustomCabSpinner getCabSpinner(ManageActivity activity) {
        return activity.cabSpinner;
    }

    public static String[] getSelectTitles(ManageActivity activity) {
        return activity.selectTitles;
    }

    public static MembershipManagePartnershipFragment getMembershipFragment(ManageActivity activity) {
        return activity.membershipFragment;
    }

    public static CouponListFragment getCouponFragment(ManageActivity activity) {
        return activity.couponFragment;
    }

    public static CpgMembershipFragment getCpgFragment(ManageActivity activity) {
        return activity.cpgFragment;
    }

    public static String[] getDeselectTitles(ManageActivity activity) {
        return activity.deselectTitles;
    }

    public static int getSortOption(ManageActivity activity) {
        return activity.sortOption;
    }

    public static String getLastQuery(ManageActivity activity) {
        return activity.lastQuery;
    }

    public static ManagePaymentFragment getOnlinePaymentFragment(ManageActivity activity) {
        return activity.onlinePaymentFragment;
    }

    public static SelectionListener getCursorListener(ManageActivity activity) {
        return activity.cursorListener;
    }

    public static ActionListener2 getActionListener(ManageActivity activity) {
        return activity.actionListener;
    }

    public static ListView getListView(ManageActivity activity) {
        return activity.listView;
    }

    public static ScrollView getScrollView(ManageActivity activity) {
        return activity.scrollView;
    }

    public static int getCurrentSortIndex(ManageActivity activity) {
        return activity.currentSortIndex;
    }

    public static void queryTickets(ManageActivity activity) {
        activity.queryTickets();
    }

    public static CustomDialogFragment getDeleteDialog(ManageActivity activity) {
        return activity.deleteDialog;
    }

    public static int getValidTicketCount(ManageActivity activity) {
        return activity.validTicketCount;
    }

    public static int getAccumulatedCount(ManageActivity activity) {
        return activity.accumulatedCount;
    }

    public static TicketManageEngine getTicketDeleter(ManageActivity activity) {
        return activity.ticketDeleter;
    }

    public static void completeDelete(ManageActivity activity) {
        activity.onDeleteCompleted();
    }

    public static MenuItem getActionMenuItem(ManageActivity activity) {
        return activity.actionMenuItem;
    }

    public static View getSpinnerView(ManageActivity activity) {
        return activity.spinnerView;
    }

    /** The ticket list's last scroll state (ManageScrollListener). */
    public static int getSelectedCount(ManageActivity activity) {
        return activity.lastScrollState;
    }

    /**
     * Writes the same field that `getSelectedCount` reads.
     */
    public static void setSelectedCount(ManageActivity activity, int scrollState) {
        activity.lastScrollState = scrollState;
    }

    /** The stamp count reached the drawer's stamp row (ManageStateListener). */
    public static void applyNavigationState(ManageActivity activity, int count, boolean isNew) {
        // Does nothing once `onDestroy` has set the drawer helper to null.
        if (activity.navigationHelper != null) {
            activity.navigationHelper.setStampState(count, isNew);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil2.debug("ManageActivity", "onCreate() call");
        setContentView(2130903065);
        // Force the overflow menu even on devices with a hardware menu key
        try {
            // Reflection writes `false` into the private `sHasPermanentMenuKey` field of the
            // shared `ViewConfiguration`; if the field is missing, the exception is swallowed and
            // the platform default stays.
            ViewConfiguration configuration = ViewConfiguration.get(this);
            Field declaredField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                declaredField.setBoolean(configuration, false);
            }
        } catch (Exception e) {
        }
        initActionBar();
        initState(bundle);
        initDrawer(bundle);
        initUi();
        initTitle();
        // Does work only when the type is `TICKET`; other types load inside their fragments.
        loadTicketList();
        registerBroadcast();
        // For `TICKET` this starts the companion app list and finishes this activity at once.
        startAddFromDrawer();
        isBackPressed = false;
        // Inherited `BaseActivity` field, set to 1100 for this screen.
        lockTimeout = 1100L;
        // Taken after setup so `onRetryResult` can tell whether it must do the first engine
        // initialisation itself.
        initialized = StampEngine.isInitialized();
        // Baseline for the login-key comparison in `onResume`.
        lastWalletState = WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        if (filter.countActions() != 0) {
            unregisterReceiver(onlineMessage);
        }
        // Maximum priority puts this receiver first when the notification action arrives as an
        // ordered broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        LogUtil2.error("ManageActivity", "bef pkgFilter = " + filter.countActions());
        filter.addAction("com.nice.appcard.NOTIFICATION");
        LogUtil2.error("ManageActivity", "aft pkgFilter = " + filter.countActions());
        // Paired with the `unregisterReceiver(onlineMessage)` at the end of `onDestroy`.
        registerReceiver(onlineMessage, filter);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // The toggle is synced after the activity has restored its state, so the drawer indicator
        // matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same `fromCloPush` extra that `onNewIntent` reacts to; `getIntent()` still
        // returns the launch intent here.
        if (getIntent().getBooleanExtra("fromCloPush", false)) {
            setIgnoreLock(true);
        }
        LogUtil2.debug("ManageActivity", "onResume() call");
        // Added on every resume and removed in `onPause`, so stamp callbacks reach this activity
        // only while it is in the foreground.
        StampEngine.getInstance().addListener(walletCallback);
        // A login-state change while the activity was away, for example a sign-in on another
        // screen, forces the reload below.
        if (lastWalletState != WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext())) {
            lastWalletState = WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext());
            setReloadRequested(true);
        }
        // Each type reloads in its own way; for example, after request 8080 returns, `TICKET`
        // re-queries or refreshes the adapter through `loadTicketList`.
        if (isReloadRequested()) {
            switch (currentType) {
                case COUPON:
                    if (couponFragment != null) {
                        couponFragment.restartIntro2();
                    }
                    break;
                case MEMBERSHIP:
                    if (membershipFragment != null) {
                        membershipFragment.refresh();
                    }
                    break;
                case TICKET:
                    loadTicketList();
                    break;
                case CPG:
                    if (cpgFragment != null) {
                        cpgFragment.initProgressDialog();
                    }
                    break;
                default:
                    break;
            }
            // The ticket menu items depend on whether the adapter is empty, so the menu is rebuilt
            // after a reload.
            invalidateOptionsMenu();
            // Cleared only after the reload has run, so each request triggers one reload.
            setReloadRequested(false);
        }
        if (navigationHelper != null) {
            // The first resume after a drawer launch leaves the drawer as it is and clears the
            // flag; later resumes fully refresh its state and selection.
            if (fromDrawer) {
                fromDrawer = false;
            } else {
                navigationHelper.setMenuOpen(false);
                navigationHelper.updateCounts(false);
                navigationHelper.refreshMenu();
                navigationHelper.updateItemEnabled();
                navigationHelper.selectType(currentType);
            }
        }
        updateFloatingButton();
        // Stamp observer registration is gated by the carrier function keyed `"15"`;
        // `onRetryResult` checks the same key.
        if (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "15")) {
            StampEngine.getInstance().registerContentObserver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the `addListener` in `onResume`.
        StampEngine.getInstance().removeListener(walletCallback);
        if (navigationHelper != null) {
            navigationHelper.onPause();
        }
    }

    public void clearBlockCallApi() {
        // The extra is removed along with the flag, because `initState` would read it again from
        // the same intent on recreation.
        if (blockCallApi) {
            blockCallApi = false;
            getIntent().removeExtra("BLOCK_CALL_API");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        LogUtil2.info("ManageActivity", "onSaveInstanceState");
        // Stored by ordinal and turned back into the enum in `initState`, so `currentType` must be
        // non-null here and the enum order must stay stable between save and restore.
        bundle.putInt("STATE_CURRENT_TYPE", currentType.ordinal());
        bundle.putBoolean("INTENT_IS_DRAWER", fromDrawer);
    }

    @Override
    protected void onDestroy() {
        // The drawer helper is torn down first, and every null check on `navigationHelper`
        // elsewhere depends on it being set to null here.
        if (navigationHelper != null) {
            navigationHelper.onDestroy();
            navigationHelper = null;
        }
        if (confirmDialog != null && confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
        // The list is detached from its empty view, drawables and adapter before the reference is
        // dropped.
        listView.setEmptyView(null);
        ViewRecycler.unbindDrawables(listView);
        ViewRecycler.unbindAdapter(listView);
        listView = null;
        if (cursorAdapter != null) {
            // Swapping in a null cursor detaches the current cursor from the adapter before the
            // adapter reference is dropped.
            cursorAdapter.swapCursor((Cursor) null);
        }
        cursorAdapter = null;
        ViewRecycler.unbindDrawables(headerView);
        ViewRecycler.unbindDrawables(shadowImage);
        ViewRecycler.unbindDrawables(headerImage);
        ViewRecycler.unbindDrawables(scrollView);
        ViewRecycler.unbindDrawables(fragmentContainer);
        ViewRecycler.unbindDrawables(tab1Text);
        ViewRecycler.unbindDrawables(tab2Text);
        ViewRecycler.unbindDrawables(tab3Text);
        headerView = null;
        shadowImage = null;
        headerImage = null;
        scrollView = null;
        fragmentContainer = null;
        tab1Text = null;
        tab2Text = null;
        tab3Text = null;
        ViewRecycler.unbindDrawables(spinnerView);
        ViewRecycler.unbindDrawables(cabSpinner);
        if (spinnerAdapter != null) {
            spinnerAdapter.clear();
            spinnerAdapter = null;
        }
        selectTitles = null;
        deselectTitles = null;
        actionMenuItem = null;
        // Paired with `registerBroadcast` in `onCreate`.
        unregisterReceiver(packageReceiver);
        System.gc();
        super.onDestroy();
        // Called after `super.onDestroy()`; it pairs with the registration at the end of
        // `onCreate`.
        unregisterReceiver(onlineMessage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only `TICKET` keeps the inflated menu; every other type returns false, which keeps the
        // options menu from being shown.
        boolean handled = true;
        getMenuInflater().inflate(2131427334, menu);
        switch (currentType) {
            case TICKET: {
                MenuItem item = menu.findItem(2131494137);
                MenuItem item1 = menu.findItem(2131494138);
                MenuItem item2 = menu.findItem(2131494133);
                MenuItem item3 = menu.findItem(2131494129);
                // With the drawer open, the ticket actions and their group are hidden and an open
                // overflow is closed.
                if (isDrawerOpen()) {
                    item.setVisible(false);
                    item3.setVisible(false);
                    menu.setGroupVisible(2131494130, false);
                    menu.close();
                } else {
                    item.setVisible(true);
                    item3.setVisible(true);
                    menu.setGroupVisible(2131494130, true);
                    // With no adapter or zero rows, the selection, sort and search items are
                    // disabled; `onPrepareOptionsMenu` rechecks this each time the menu is shown.
                    if (cursorAdapter == null || cursorAdapter.getCount() == 0) {
                        item1.setEnabled(false);
                        item2.setEnabled(false);
                        item3.setEnabled(false);
                    }
                }
                // This item stays hidden in the ticket menu whether or not the drawer is open.
                item1.setVisible(false);
                break;
            }
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each display of the menu, so enabling follows the current adapter count, for
        // example 0 rows disables and 4 rows enables.
        MenuItem item = menu.findItem(2131494138);
        MenuItem item1 = menu.findItem(2131494133);
        MenuItem item2 = menu.findItem(2131494129);
        if (currentType == CardType.TICKET) {
            if (cursorAdapter != null && cursorAdapter.getCount() != 0) {
                item.setEnabled(true);
                item1.setEnabled(true);
                item2.setEnabled(true);
            } else {
                item.setEnabled(false);
                item1.setEnabled(false);
                item2.setEnabled(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The superclass handler runs first and its result is ignored; only the drawer toggle and
        // the switch below decide the return value.
        super.onOptionsItemSelected(item);
        // The drawer toggle consumes the home item itself; the switch handles only items it did
        // not consume.
        if (!drawerToggle.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Home toggles the drawer: it closes when open and opens otherwise.
                    if (navigationHelper != null && navigationHelper.isMenuOpen()) {
                        navigationHelper.closeDrawer(true);
                    } else if (navigationHelper != null) {
                        navigationHelper.openDrawer(true);
                    }
                    break;
                case 2131494129: {
                    // The search item goes on to search for every type except `STAMP` and `CPG`,
                    // which return unhandled; for `PAYMENT`, for example, the search opens with no
                    // category extra.
                    if (currentType != CardType.COUPON && currentType != CardType.MEMBERSHIP) {
                        if (currentType == CardType.STAMP) {
                            handled = false;
                            break;
                        }
                        if (currentType == CardType.CPG) {
                            handled = false;
                            break;
                        }
                    }
                    Intent intent = new Intent(this, ItemSearchActivity.class);
                    switch (currentType) {
                        case COUPON: {
                            intent.putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, ProductType.COUPON.name());
                            break;
                        }
                        case MEMBERSHIP: {
                            intent.putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, ProductType.MEMBERSHIP.name());
                            intent.putExtra(SearchConstants.EXTRA_ITEM_TYPE, false);
                            break;
                        }
                        case TICKET: {
                            intent.putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, ProductType.TICKET.name());
                            break;
                        }
                        default:
                            break;
                    }
                    // `CLEAR_TOP` reuses a search activity that is already on the back stack
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case 2131494133:
                    switch (currentType) {
                        case COUPON:
                        case MEMBERSHIP:
                        case CPG:
                        case PAYMENT:
                        case ONLINEPAYMENT:
                        case STAMP:
                        case CARD_LINKED_OFFER:
                            handled = false;
                            break;
                        case TICKET:
                            // Only the ticket list has its sort dialog here; the other types
                            // return unhandled so their fragments can handle the item.
                            showSortDialog();
                            break;
                        default:
                            break;
                    }
                    break;
                case 2131494134:
                    // Only `CARD_LINKED_OFFER` leaves this item unhandled; every other type
                    // consumes it with no action.
                    switch (currentType) {
                        case CARD_LINKED_OFFER:
                            handled = false;
                            break;
                        default:
                            break;
                    }
                    break;
                case 2131494137:
                    switch (currentType) {
                        case COUPON:
                        case MEMBERSHIP:
                        case CPG:
                        case PAYMENT:
                        case ONLINEPAYMENT:
                        case STAMP:
                        case CARD_LINKED_OFFER:
                        case YLP_TRANSFER:
                            handled = false;
                            break;
                        case TICKET: {
                            // Pending ticket cursor messages are dropped before the companion app
                            // list is opened.
                            cancelTicketQuery();
                            Intent intent = new Intent(getApplicationContext(),
                                    ManageCompanionAppListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case 2131494138:
                    switch (currentType) {
                        case COUPON:
                        case MEMBERSHIP:
                        case CPG:
                        case PAYMENT:
                        case ONLINEPAYMENT:
                        case STAMP:
                        case CARD_LINKED_OFFER:
                            handled = false;
                            break;
                        case TICKET:
                            // Starts ticket selection mode; `actionModeCallback` builds the
                            // selection action bar.
                            actionMode = startActionMode(actionModeCallback);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    // The tab fragments' own items (payment edit, CPG select and sort) go on to them.
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Nothing happens while the inherited grace period is active or when the press only closed
        // an open drawer.
        if (!isWithinGracePeriod() && (navigationHelper == null || !navigationHelper.closeIfOpen())) {
            if (navigationHelper != null) {
                // Records which drawer entry matches the current type in the static
                // `selectedMenuType`, for example `TICKET` as 3 and `STAMP` as 9, and -1 for an
                // unmapped type.
                CardType type = getCurrentType();
                switch (type) {
                    case COUPON:
                        WalletQuickMenu.selectedMenuType = 0;
                        break;
                    case MEMBERSHIP:
                        WalletQuickMenu.selectedMenuType = 1;
                        break;
                    case TICKET:
                        WalletQuickMenu.selectedMenuType = 3;
                        break;
                    case PAYMENT:
                        WalletQuickMenu.selectedMenuType = 2;
                        break;
                    case ONLINEPAYMENT:
                        WalletQuickMenu.selectedMenuType = 5;
                        break;
                    case STAMP:
                        WalletQuickMenu.selectedMenuType = 9;
                        break;
                    case CARD_LINKED_OFFER:
                        WalletQuickMenu.selectedMenuType = 11;
                        break;
                    case YLP_TRANSFER:
                        WalletQuickMenu.selectedMenuType = 10;
                        break;
                    default:
                        WalletQuickMenu.selectedMenuType = -1;
                        break;
                }
            }
            // Cancels the current type's in-flight work before finishing.
            pauseFragment(currentType);
            isBackPressed = true;
            WalletProperties.getInstance().setManageActive(getApplicationContext(), false);
            WalletQuickMenu.isShowing = false;
            // Static flags shared with the drawer and the home screen: the manage screen is marked
            // closed, and the home screen is told to refresh.
            MainHomeActivity.needsRefresh = true;
            finish();
        }
    }

    /**
     * Uses the same per-type cancellation as `switchType`; the payment-related types have nothing
     * to cancel here.
     */
    public void pauseFragment(CardType type) {
        switch (type) {
            case COUPON:
                if (couponFragment != null) {
                    couponFragment.cancelCursorLoad();
                }
                break;
            case MEMBERSHIP:
                if (membershipFragment != null) {
                    membershipFragment.cancelRequest();
                }
                break;
            case TICKET:
                cancelTicketQuery();
                break;
            case STAMP:
                if (stampFragment != null) {
                    stampFragment.cancelRequest();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive here because children are started through this activity, so each request
        // code is routed to the fragment or reload that owns it.
        switch (requestCode) {
            case 51:
                // Only a successful result while on `TICKET` marks the list for reload in the next
                // `onResume`.
                if (resultCode == RESULT_OK) {
                    switch (currentType) {
                        case TICKET:
                            setReloadRequested(true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 53:
                switch (currentType) {
                    case PAYMENT: {
                        // The result code selects the payment fragment's tab, but only when the
                        // carrier function keyed `"05"` is on and the device is a primary or
                        // secondary multi-PG device.
                        boolean featureEnabled = CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "05");
                        boolean isMultiPg = DeviceUtil.isMultiPgPrimary(getApplicationContext())
                                || DeviceUtil.isMultiPgSecondary(getApplicationContext());
                        if (featureEnabled && isMultiPg && paymentFragment != null) {
                            paymentFragment.selectTab(resultCode);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            // Includes 1000, the code that `startAddFromDrawer` uses for the payment and online
            // payment add screens.
            case 1000:
            case 2001:
            case 10101:
            case 10202:
            case 10203:
            case 10204:
            case 10205:
            case 10206:
                if (onlinePaymentFragment != null) {
                    onlinePaymentFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // 2006 is the code used when the coupon download screen is opened from the drawer.
            case 2006:
                if (couponFragment != null) {
                    couponFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 4444:
                if (paymentFragment != null) {
                    paymentFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 8080:
                // Both flags are set: the next `onResume` reloads, and the `onDataChanged` that
                // follows skips its drawer refresh once.
                setReloadRequested(true);
                suppressNextReload = true;
                switch (resultCode) {
                    case RESULT_OK:
                        ToastHelper.showToast(getApplicationContext(), 2131296433, Toast.LENGTH_SHORT);
                        break;
                    case RESULT_CANCELED:
                        ToastHelper.showToast(getApplicationContext(), 2131296482, Toast.LENGTH_SHORT);
                        break;
                    case 1000:
                        ToastHelper.showToast(getApplicationContext(), 2131296837, Toast.LENGTH_SHORT);
                        break;
                    case 1001:
                        ToastHelper.showToast(getApplicationContext(), 2131296482, Toast.LENGTH_SHORT);
                        break;
                    // Result 1002 shows a one-button dialog instead of a toast.
                    case 1002: {
                        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
                        dialog.setTitle(getString(2131296326));
                        dialog.setMessage2(getString(2131296763));
                        dialog.setPositiveButton(getString(2131296368), null);
                        dialog.show(getFragmentManager(), null);
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 10001:
            case 10004:
                // The first existing payment fragment takes the result; if neither exists, the
                // screen switches to `PAYMENT`, which creates one.
                if (onlinePaymentFragment != null) {
                    onlinePaymentFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                if (paymentFragment != null) {
                    paymentFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                switchType(CardType.PAYMENT);
                break;
            case 10301:
                // Both fragments get this result when they exist.
                if (ylpTransferFragment != null) {
                    ylpTransferFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (onlinePaymentFragment != null) {
                    onlinePaymentFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 10101010:
                if (resultCode == RESULT_OK) {
                    switchType(CardType.YLP_TRANSFER);
                }
                break;
            case 100150000:
                if (resultCode == RESULT_OK) {
                    // The agreement text is passed into a JavaScript call in the stamp fragment's
                    // web content.
                    String stringExtra = data.getStringExtra("termsAgreeData");
                    // Escape the value before embedding it in a JavaScript string literal
                    if (stringExtra != null) {
                        // Backslashes are doubled before quotes are escaped, so the added
                        // backslashes are not doubled again; for example, it's becomes it\'s. A
                        // null extra is concatenated as the text null.
                        stringExtra = stringExtra.replace("\\", "\\\\").replace("'", "\\'");
                    }
                    if (stampFragment != null) {
                        stampFragment.loadUrl("javascript:onAgree('Y', '" + stringExtra + "');");
                    }
                }
                break;
            default:
                break;
        }
        // The superclass sees every result after the routing above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(14);
            ImageView view = (ImageView) findViewById(android.R.id.home);
            if (view != null) {
                try {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The home icon's parent is given a fixed width of 54 dp above API 19 and 31
                    // dp otherwise; any failure here is swallowed and leaves the layout unchanged.
                    layoutParams.width = ImageUtils.dpToPx(getApplicationContext(), sdkInt > 19 ? 54.0F : 31.0F);
                    parent.setLayoutParams(layoutParams);
                } catch (Exception e) {
                }
                // The icon itself is hidden while its parent keeps the width set above.
                view.setVisibility(View.GONE);
            }
        }
    }

    private void initState(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is matched against each type's `toString()`; an absent or unmatched value
            // leaves `currentType` as it was, which is null on a fresh activity.
            String stringExtra = intent.getStringExtra("MANAGE_EXTRA_TYPE");
            if (stringExtra != null) {
                if (stringExtra.equals(CardType.COUPON.toString())) {
                    currentType = CardType.COUPON;
                } else if (stringExtra.equals(CardType.MEMBERSHIP.toString())) {
                    currentType = CardType.MEMBERSHIP;
                } else if (stringExtra.equals(CardType.PAYMENT.toString())) {
                    currentType = CardType.PAYMENT;
                } else if (stringExtra.equals(CardType.ONLINEPAYMENT.toString())) {
                    currentType = CardType.ONLINEPAYMENT;
                } else if (stringExtra.equals(CardType.TICKET.toString())) {
                    currentType = CardType.TICKET;
                } else if (stringExtra.equals(CardType.STAMP.toString())) {
                    currentType = CardType.STAMP;
                } else if (stringExtra.equals(CardType.YLP_TRANSFER.toString())) {
                    currentType = CardType.YLP_TRANSFER;
                } else if (stringExtra.equals(CardType.CARD_LINKED_OFFER.toString())) {
                    currentType = CardType.CARD_LINKED_OFFER;
                } else if (stringExtra.equals(CardType.CPG.toString())) {
                    currentType = CardType.CPG;
                }
            }
            fromDrawer = getIntent().getBooleanExtra("INTENT_IS_DRAWER", false);
            this.blockCallApi = getIntent().getBooleanExtra("BLOCK_CALL_API", false);
            if (bundle != null) {
                // A saved bundle overrides the drawer flag from the intent.
                fromDrawer = bundle.getBoolean("INTENT_IS_DRAWER", false);
            }
            // A drawer launch sets the direct-add extra when the carrier function keyed `"04"` is
            // off; `switchType` removes this extra again.
            if (fromDrawer && !CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "04")) {
                getIntent().putExtra("MANAGE_EXTRA_DIRECT_GO_ADD", 1);
            }
            // The flag is cleared in the stored intent, so a later recreation relies on the saved
            // bundle value instead of relaunching the add flow from the intent.
            getIntent().putExtra("INTENT_IS_DRAWER", false);
        }
        if (bundle != null) {
            // -1 marks a bundle with no saved type; a saved ordinal overrides the type from the
            // intent.
            int ordinal = bundle.getInt("STATE_CURRENT_TYPE", -1);
            if (ordinal >= 0) {
                currentType = CardType.values()[ordinal];
            }
        }
    }

    private void initDrawer(Bundle bundle) {
        drawerLayout = (DrawerLayout) findViewById(2131493015);
        // The toggle also serves as the drawer listener, so drawer slides and open or close events
        // drive its indicator.
        drawerToggle = new ManageDrawerToggle(this, this, drawerLayout, 2130838050, 2131296821, 2131296821);
        drawerLayout.setDrawerListener(drawerToggle);
        navigationHelper = new WalletQuickMenu(this);
        navigationHelper.setDrawerLayout(drawerLayout);
        // Views are bound before listeners are set on them.
        navigationHelper.bindViews();
        navigationHelper.setListeners();
    }

    /**
     * Runs in `onCreate` and again on each `switchType`; views are looked up only while their
     * fields are null, but the tabs, spinner and fragment are rebuilt on every call.
     */
    private void initUi() {
        if (headerView == null) {
            headerView = findViewById(2131493016);
        }
        if (listView == null) {
            listView = (ListView) findViewById(2131493020);
        }
        if (scrollView == null) {
            scrollView = (ScrollView) findViewById(2131493036);
        }
        if (fragmentContainer == null) {
            fragmentContainer = (FrameLayout) findViewById(2131493045);
        }
        if (headerImage == null) {
            headerImage = (ImageView) findViewById(2131493046);
        }
        tab1Text = (TextView) findViewById(2131493037);
        tab2Text = (TextView) findViewById(2131493040);
        tab3Text = (TextView) findViewById(2131493042);
        // Each tab shows the same format string filled with its number: 1, 2 and 3.
        tab1Text.setText(String.format(getString(2131296606), Integer.valueOf(1)));
        tab2Text.setText(String.format(getString(2131296606), Integer.valueOf(2)));
        tab3Text.setText(String.format(getString(2131296606), Integer.valueOf(3)));
        floatingButton = (ImageView) findViewById(2131493047);
        floatingButton.setOnClickListener(floatingClickListener);
        listView.setEmptyView(null);
        // `INVISIBLE` keeps the ticket list's layout space, while other types remove it with
        // `GONE` and use the fragment container instead.
        if (currentType == CardType.TICKET) {
            listView.setVisibility(View.INVISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        // Ends any selection mode left from the previous type.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        // No fragment work is done once the activity is finishing.
        if (!isFinishing()) {
            // Drop any fragment left over from the previous type before adding the new one
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = getFragmentManager().findFragmentByTag(CardType.CPG.toString());
            if (fragment != null) {
                transaction.remove(fragment);
            }
            Fragment fragment1 = getFragmentManager().findFragmentByTag(CardType.COUPON.toString());
            if (fragment1 != null) {
                transaction.remove(fragment1);
            }
            Fragment fragment2 = getFragmentManager().findFragmentByTag("MANAGE_MEMBERSHIP_PTN");
            if (fragment2 != null) {
                transaction.remove(fragment2);
            }
            Fragment fragment3 = getFragmentManager().findFragmentByTag("MANAGE_PAYMENT_NFC");
            if (fragment3 != null) {
                transaction.remove(fragment3);
            }
            Fragment fragment4 = getFragmentManager().findFragmentByTag("MANAGE_PAYMENT_ONLINE");
            if (fragment4 != null) {
                transaction.remove(fragment4);
            }
            Fragment fragment5 = getFragmentManager().findFragmentByTag(CardType.MEMBERSHIP.toString());
            if (fragment5 != null) {
                transaction.remove(fragment5);
            }
            Fragment fragment6 = getFragmentManager().findFragmentByTag(CardType.PAYMENT.toString());
            if (fragment6 != null) {
                transaction.remove(fragment6);
            }
            Fragment fragment7 = getFragmentManager().findFragmentByTag(CardType.ONLINEPAYMENT.toString());
            if (fragment7 != null) {
                transaction.remove(fragment7);
            }
            Fragment fragment8 = getFragmentManager().findFragmentByTag(CardType.STAMP.toString());
            if (fragment8 != null) {
                transaction.remove(fragment8);
            }
            Fragment fragment9 = getFragmentManager().findFragmentByTag(CardType.YLP_TRANSFER.toString());
            if (fragment9 != null) {
                transaction.remove(fragment9);
            }
            Fragment fragment10 = getFragmentManager().findFragmentByTag(CardType.CARD_LINKED_OFFER.toString());
            if (fragment10 != null) {
                transaction.remove(fragment10);
            }
            // The select and deselect labels that `updateSelection` chooses between.
            selectTitles[0] = getResources().getString(2131296507);
            deselectTitles[0] = getResources().getString(2131296806);
            // A fresh spinner view and adapter are created on each call; other classes reach them
            // through `getSpinnerView` and `getCabSpinner`.
            spinnerView = LayoutInflater.from(this).inflate(2130903158, null);
            cabSpinner = (CustomCabSpinner) spinnerView.findViewById(2131493518);
            spinnerAdapter = new EditCabAdapter(this, getString(2131296506), selectTitles);
            cabSpinner.setAdapter(spinnerAdapter);
            spinnerAdapter.setOnItemViewClickListener(new ManageClickListener2(this));
            if (currentType == CardType.TICKET) {
                // For `TICKET`, the transaction only removes old fragments, and the list gets its
                // padding, 6 dp dividers and scroll listener.
                transaction.commit();
                headerView.setBackgroundResource(2130837600);
                headerImage.setVisibility(View.VISIBLE);
                listView.setPadding(listView.getPaddingLeft(), ImageUtils.dpToPx(getApplicationContext(), 12.0F),
                        listView.getPaddingRight(), ImageUtils.dpToPx(getApplicationContext(), 12.0F));
                listView.setFocusable(false);
                listView.setItemsCanFocus(true);
                listView.setDividerHeight(ImageUtils.dpToPx(getApplicationContext(), 6.0F));
                listView.setBackgroundColor(0);
                listView.setOnScrollListener(new ManageScrollListener(this));
                fragmentContainer.setVisibility(View.GONE);
            } else {
                // These references are cleared so that only the new type's fragment is non-null;
                // `dispatchTouchEvent` and `onActivityResult` route by which of them exists.
                couponFragment = null;
                onlinePaymentFragment = null;
                paymentFragment = null;
                membershipFragment = null;
                stampFragment = null;
                ylpTransferFragment = null;
                cardLinkedOfferFragment = null;
                switch (currentType) {
                    case COUPON: {
                        transaction.add(2131493045,
                                couponFragment = (CouponListFragment) Fragment.instantiate(this,
                                        CouponListFragment.class.getName(), null),
                                CardType.COUPON.toString());
                        break;
                    }
                    case MEMBERSHIP: {
                        transaction.add(2131493045,
                                membershipFragment = (MembershipManagePartnershipFragment) Fragment.instantiate(this,
                                        MembershipManagePartnershipFragment.class.getName(), null),
                                CardType.MEMBERSHIP.toString());
                        break;
                    }
                    case CPG: {
                        transaction.add(2131493045,
                                cpgFragment = (CpgMembershipFragment) Fragment.instantiate(this,
                                        CpgMembershipFragment.class.getName(), null),
                                CardType.CPG.toString());
                        break;
                    }
                    case PAYMENT: {
                        transaction.add(2131493045,
                                paymentFragment = (ManageFragment) Fragment.instantiate(this,
                                        ManageFragment.class.getName(), null),
                                CardType.PAYMENT.toString());
                        break;
                    }
                    case ONLINEPAYMENT: {
                        transaction.add(2131493045,
                                onlinePaymentFragment = (ManagePaymentFragment) Fragment.instantiate(this,
                                        ManagePaymentFragment.class.getName(), null),
                                CardType.ONLINEPAYMENT.toString());
                        // Arguments are set before commit, so the fragment sees them when it is
                        // created: `ISMULTIPG` only on multi-PG devices, and `ISADD` from the
                        // drawer flag.
                        Bundle bundle = new Bundle();
                        if (DeviceUtil.isMultiPgPrimary(this) || DeviceUtil.isMultiPgSecondary(this)) {
                            bundle.putBoolean("ISMULTIPG", true);
                        }
                        bundle.putBoolean("ISADD", fromDrawer);
                        onlinePaymentFragment.setArguments(bundle);
                        break;
                    }
                    case STAMP: {
                        transaction.add(2131493045,
                                stampFragment = (StampListFragment) Fragment.instantiate(this,
                                        StampListFragment.class.getName(), null),
                                CardType.STAMP.toString());
                        break;
                    }
                    case CARD_LINKED_OFFER: {
                        transaction.add(2131493045,
                                cardLinkedOfferFragment = (CloListFragment) Fragment.instantiate(this,
                                        CloListFragment.class.getName(), null),
                                CardType.CARD_LINKED_OFFER.toString());
                        break;
                    }
                    case YLP_TRANSFER: {
                        transaction.add(2131493045,
                                ylpTransferFragment = (ManagePaymentEmptyFragment) Fragment.instantiate(this,
                                        ManagePaymentEmptyFragment.class.getName(), null),
                                CardType.YLP_TRANSFER.toString());
                        break;
                    }
                    default:
                        break;
                }
                transaction.commit();
                // Runs the transaction now, so the new fragment is attached before later calls
                // such as `onResume` or `onActivityResult` use it.
                getFragmentManager().executePendingTransactions();
                fragmentContainer.setVisibility(View.VISIBLE);
                // The header image is shown only for `COUPON` and `CPG`.
                if (currentType != CardType.COUPON && currentType != CardType.CPG) {
                    headerImage.setVisibility(View.GONE);
                } else {
                    headerImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initTitle() {
        switch (currentType) {
            case COUPON:
                setTitle(2131297295);
                break;
            case MEMBERSHIP:
                setTitle(2131296302);
                break;
            case TICKET:
                setTitle(2131296409);
                break;
            case CPG:
                setTitle(2131297269);
                break;
            case PAYMENT:
                setTitle(2131296770);
                break;
            case ONLINEPAYMENT:
                if (!DeviceUtil.isMultiPgPrimary(this) && !DeviceUtil.isMultiPgSecondary(this)) {
                    setTitle(2131296770);
                    break;
                }
                setTitle(2131296770);
                break;
            case STAMP:
                setTitle(2131297038);
                break;
            case CARD_LINKED_OFFER:
                setTitle(2131297174);
                break;
            case YLP_TRANSFER:
                setTitle(2131297219);
                break;
            default:
                break;
        }
    }

    private void loadTicketList() {
        switch (currentType) {
            case TICKET:
                // With an adapter already present, it refreshes in place; otherwise a new query is
                // started and its cursor comes back through `cursorLoadHandler`, using the sort
                // string stored in `WalletProperties`.
                dismissProgress();
                if (cursorAdapter != null) {
                    hideLoadingDialog();
                    cursorAdapter.refresh();
                    break;
                }
                TicketCursorLoader.queryAndSend(getContentResolver(), getProductTypeName(currentType),
                        WalletProperties.getInstance().getManageTicketSort(getApplicationContext()), cursorLoadHandler);
                break;
            default:
                break;
        }
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package added and removed broadcasts carry a `package:` data URI, so the filter needs
        // this scheme to match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    /**
     * Opens the add screen for the current type only after a drawer launch; the request codes used
     * here are routed again in `onActivityResult`.
     */
    private void startAddFromDrawer() {
        if (fromDrawer) {
            switch (currentType) {
                case COUPON: {
                    Intent intent = new Intent(this, DownloadCouponTabListActivity.class);
                    intent.putExtra("INTENT_IS_DRAWER", fromDrawer);
                    // `INTENT_FROM_MAIN` is forwarded only when the launch intent carries it.
                    if (getIntent() != null && getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        intent.putExtra("INTENT_FROM_MAIN", getIntent().getBooleanExtra("INTENT_FROM_MAIN", false));
                    }
                    startActivityForResult(intent, 2006);
                    break;
                }
                case MEMBERSHIP: {
                    Intent intent = new Intent(this, MembershipRecommendActivity.class);
                    intent.putExtra("INTENT_IS_DRAWER", fromDrawer);
                    if (getIntent() != null && getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        intent.putExtra("INTENT_FROM_MAIN", getIntent().getBooleanExtra("INTENT_FROM_MAIN", false));
                    }
                    intent.putExtra("ENTER_WHOLESALE", fromDrawer);
                    intent.putExtra("ENTER_MCOM", fromDrawer);
                    startActivityForResult(intent, 53);
                    break;
                }
                case TICKET: {
                    Intent intent = new Intent(this, ManageCompanionAppListActivity.class);
                    intent.putExtra("INTENT_IS_DRAWER", false);
                    if (getIntent() != null && getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        intent.putExtra("INTENT_FROM_MAIN", getIntent().getBooleanExtra("INTENT_FROM_MAIN", false));
                    }
                    startActivity(intent);
                    // The ticket add flow replaces this screen instead of returning a result to
                    // it.
                    finish();
                    break;
                }
                case PAYMENT: {
                    Intent intent = new Intent(this, AddEseBankAppActivity.class);
                    intent.putExtra("INTENT_IS_DRAWER", fromDrawer);
                    if (getIntent() != null && getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        intent.putExtra("INTENT_FROM_MAIN", getIntent().getBooleanExtra("INTENT_FROM_MAIN", false));
                    }
                    startActivityForResult(intent, 1000);
                    break;
                }
                case ONLINEPAYMENT: {
                    Intent intent = new Intent(this, AddCardActivity.class);
                    intent.putExtra("INTENT_IS_DRAWER", fromDrawer);
                    if (getIntent() != null && getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        intent.putExtra("INTENT_FROM_MAIN", getIntent().getBooleanExtra("INTENT_FROM_MAIN", false));
                    }
                    startActivityForResult(intent, 1000);
                    break;
                }
                case STAMP:
                    startActivity(new Intent(this, BrandListActivity.class));
                    break;
                case CARD_LINKED_OFFER: {
                    Intent intent = new Intent(this, CloAddActivity.class);
                    intent.putExtra("INTENT_IS_DRAWER", fromDrawer);
                    if (getIntent() != null && getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        intent.putExtra("INTENT_FROM_MAIN", getIntent().getBooleanExtra("INTENT_FROM_MAIN", false));
                    }
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoginComplete() {
        super.onLoginComplete();
        if (navigationHelper != null) {
            navigationHelper.updateLayout();
        }
    }

    @Override
    protected void onRetryResult(boolean locked, Intent intent) {
        super.onRetryResult(locked, intent);
        // The drawer is not updated once back has been pressed.
        if (navigationHelper != null && !isBackPressed) {
            navigationHelper.onServiceChanged(locked);
        }
        updateFloatingButton();
        if (CarrierInfo.getInstance().isFunctionEnabled(this, "15")) {
            // With the stamp feature on, an empty stamp id reinitialises the engine; the first
            // call then saves merchant brands and, with an id present, initialises the engine, and
            // later calls only re-register the observer.
            String userId = WalletProperties.getInstance().getStampId(this);
            if (userId == null || userId.length() == 0) {
                StampEngine.getInstance().reinitialize();
            }
            if (!initialized) {
                initialized = true;
                StampEngine.getInstance().saveMerchantBrand(WalletApplication.getInstance().getContentResolver());
                if (userId != null && userId.length() > 0) {
                    StampEngine.getInstance().initEngine();
                }
            } else {
                StampEngine.getInstance().registerContentObserver();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any view that uses this activity as its click listener just closes the drawer.
        navigationHelper.closeDrawer(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first existing fragment among online payment, payment and stamp sees the touch;
        // exceptions are printed so the event still reaches `super`.
        try {
            if (onlinePaymentFragment != null) {
                onlinePaymentFragment.handleTouch(event);
            } else if (paymentFragment != null) {
                paymentFragment.forwardTouchEvent(event);
            } else if (stampFragment != null) {
                stampFragment.onUserInteraction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(event);
    }

    public void switchType(CardType type) {
        // Cleared even when the type does not change.
        suppressNextReload = false;
        if (this.currentType != type) {
            if (getIntent() != null) {
                try {
                    // Drops the direct-add request set in `initState`, so the new type does not
                    // open its add screen.
                    getIntent().removeExtra("MANAGE_EXTRA_DIRECT_GO_ADD");
                } catch (Exception e) {
                }
            }
            navigationHelper.setHighlighted(false);
            // Pending work of the old type is stopped; leaving `TICKET` also scrolls to the top
            // and drops the adapter, so the next ticket visit starts a new query.
            switch (this.currentType) {
                case COUPON:
                    if (couponFragment != null) {
                        couponFragment.cancelCursorLoad();
                    }
                    break;
                case MEMBERSHIP:
                    if (membershipFragment != null) {
                        membershipFragment.cancelRequest();
                    }
                    break;
                case TICKET:
                    cancelTicketQuery();
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                    ViewRecycler.unbindAdapter(listView);
                    ViewRecycler.unbindDrawables(listView);
                    cursorAdapter = null;
                    break;
                case STAMP:
                    if (stampFragment != null) {
                        stampFragment.cancelRequest();
                    }
                    break;
                default:
                    break;
            }
            // The new type is assigned before the rebuild, because `initUi`, `initTitle` and
            // `loadTicketList` all switch on it.
            this.currentType = type;
            initUi();
            initTitle();
            loadTicketList();
        }
    }

    public void setMembershipEditMode(boolean editMode) {
        // Edit mode applies only while `MEMBERSHIP` is shown and its fragment exists.
        switch (currentType) {
            case MEMBERSHIP:
                if (membershipFragment != null) {
                    membershipFragment.setEditMode(editMode);
                }
                break;
            default:
                break;
        }
    }

    private void cancelTicketQuery() {
        // Queued cursor messages are removed only while an adapter exists; before the first load,
        // a pending result is still delivered.
        if (cursorAdapter != null) {
            cursorLoadHandler.removeMessages(1001);
        }
    }

    public void refreshList() {
        // Message 0 is queued on a new handler instead of refreshing inline.
        new ManageListRefreshHandler(this).sendEmptyMessage(0);
    }

    public void refreshListDelayed(int delay) {
        // Same as `refreshList` but through another handler class; `delay` is in milliseconds.
        new ManageProgressHandler(this).sendEmptyMessageDelayed(0, delay);
    }

    public void updateMenu() {
        if (navigationHelper != null) {
            navigationHelper.refreshMenu();
        }
    }

    public CardType getCurrentType() {
        return currentType;
    }

    private void showSortDialog() {
        // Any previous dialog is dismissed, so only one dialog is kept in `confirmDialog`.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // The dialog opens with the stored sort order checked.
        currentSortIndex = getSortIndex();
        confirmDialog = CustomDialogFragment.newInstance(13);
        String[] stringArray = getResources().getStringArray(2131099667);
        confirmDialog.setTitle(getResources().getString(2131296428));
        confirmDialog.setSingleChoiceItems(stringArray, currentSortIndex, new SortOrderDialogListener2(this));
        confirmDialog.setNegativeButton(2131296469, new DismissDialogListener7(this));
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show(getFragmentManager(), null);
    }

    private void queryTickets() {
        dismissProgress();
        // Unlike `loadTicketList`, this always starts a new query, even when an adapter already
        // exists.
        TicketCursorLoader.queryAndSend(getContentResolver(), getProductTypeName(currentType),
                WalletProperties.getInstance().getManageTicketSort(getApplicationContext()), cursorLoadHandler);
    }

    /**
     * Maps the stored sort string to a dialog index: `TKT_VAL_VT DESC` gives 1 and `TKT_TITLE ASC`
     * gives 2; null, empty, `TKT_SVR_STRE_DT DESC` or any other value gives 0.
     */
    private int getSortIndex() {
        int index = 0;
        String sortOrder = WalletProperties.getInstance().getManageTicketSort(getApplicationContext());
        if (sortOrder != null && sortOrder.length() > 0 && !sortOrder.equals("TKT_SVR_STRE_DT DESC")) {
            if (sortOrder.equals("TKT_VAL_VT DESC")) {
                index = 1;
            } else if (sortOrder.equals("TKT_TITLE ASC")) {
                index = 2;
            }
        }
        return index;
    }

    public void onDataChanged() {
        // Consumes the one-shot flag set for request 8080 instead of refreshing the drawer
        // adapters.
        if (suppressNextReload) {
            suppressNextReload = false;
        } else if (navigationHelper != null) {
            navigationHelper.refreshAdapters();
        }
    }

    public boolean isDrawerOpen() {
        return navigationHelper != null && navigationHelper.isMenuOpen();
    }

    public void setActionModeEnabled(boolean enabled) {
        // Enabling starts selection mode only when none is active; the floating button is then
        // hidden, because `updateFloatingButton` hides it whenever `actionMode` is set.
        if (enabled) {
            if (actionMode == null) {
                actionMode = startActionMode(actionModeCallback);
                if (StampEngine.isInitialized()) {
                    updateFloatingButton();
                }
            }
        } else if (actionMode != null) {
            // Disabling only calls `finish()`; the field is not cleared here.
            actionMode.finish();
        }
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void updateSelection(TicketListAdapter adapter) {
        // The spinner index shows the selected count; all rows selected offers only deselect, some
        // selected offers both, and none offers only select. For example, 2 of 5 offers both
        // labels, and 5 of 5 offers only deselect.
        Collection<Integer> collection = adapter.getSelectedValues();
        if (collection != null && collection.size() > 0) {
            spinnerAdapter.setSelectedIndex(collection.size());
            if (collection.size() == adapter.getCount()) {
                spinnerAdapter.setItems(deselectTitles);
            } else {
                String[] titles = {selectTitles[0].toString(), deselectTitles[0].toString()};
                spinnerAdapter.setItems(titles);
            }
        } else {
            spinnerAdapter.setSelectedIndex(0);
            spinnerAdapter.setItems(selectTitles);
        }
        spinnerAdapter.notifyDataSetChanged();
        if (actionMenuItem != null) {
            // The action item is enabled only while at least one row is selected.
            actionMenuItem.setEnabled(collection != null && collection.size() > 0);
        }
    }

    public void showDeleteDialog(TicketListAdapter adapter) {
        showDeleteConfirmDialog(adapter);
    }

    private void showDeleteConfirmDialog(TicketListAdapter adapter) {
        if (!isFinishing()) {
            // The count chooses singular or plural texts; exactly 1 uses the single-item title and
            // message.
            int size = adapter.getSelectedValues().size();
            deleteDialog = CustomDialogFragment.newInstance(1);
            switch (currentType) {
                case COUPON:
                    if (size == 1) {
                        deleteDialog.setTitleResource(2131296279);
                        deleteDialog.setMessageResource(2131297052);
                        break;
                    }
                    deleteDialog.setTitleResource(2131296709);
                    deleteDialog.setMessageResource(2131297054);
                    break;
                case MEMBERSHIP:
                case CPG:
                    if (size == 1) {
                        deleteDialog.setTitleResource(2131296279);
                        deleteDialog.setMessageResource(2131297052);
                        break;
                    }
                    deleteDialog.setTitleResource(2131296709);
                    deleteDialog.setMessageResource(2131297054);
                    break;
                case TICKET:
                    if (size == 1) {
                        deleteDialog.setTitleResource(2131296279);
                        deleteDialog.setMessageResource(2131297052);
                        break;
                    }
                    deleteDialog.setTitleResource(2131296709);
                    deleteDialog.setMessageResource(2131297054);
                    break;
                default:
                    break;
            }
            // The confirm listener receives the count and the adapter so that it can run the
            // deletion.
            deleteDialog.setPositiveButton(getResources().getString(2131296368), new DeleteConfirmListener2(this, size, adapter));
            deleteDialog.setNegativeButton(getResources().getString(2131296469), new CancelDialogListener3(this));
            deleteDialog.setOnCancelListener(new DialogCancelListener6(this));
            deleteDialog.setCanceledOnTouchOutside(false);
            deleteDialog.show(getFragmentManager(), null);
        }
    }

    public void deleteSelected(TicketListAdapter adapter) {
        // Both counters restart for each deletion run.
        ticketDeleter = TicketManageEngine.getInstance();
        validTicketCount = 0;
        accumulatedCount = 0;
        Collection<Integer> collection = adapter.getSelectedValues();
        String[] ticketIds = new String[collection.size()];
        int index = 0;
        // Each selected position is read as a cursor row for its `TKT_ID`; a null row returns at
        // once, leaving earlier ids queued and skipping the broadcast and the engine start.
        for (Integer position : collection) {
            Cursor item = (Cursor) adapter.getItem(position);
            if (item == null) {
                return;
            }
            String ticketId = item.getString(item.getColumnIndex("TKT_ID"));
            ticketIds[index] = ticketId;
            index++;
            // Every id goes into the array sent to the provider service, but only non-empty ids
            // are queued for server deletion. For example, ids a, null and c give a
            // `validTicketCount` of 2.
            if (!TextUtils.isEmpty(ticketId)) {
                ticketDeleter.enqueueServerDelete(ticketId);
                validTicketCount++;
            }
        }
        ProviderInterfaceService.sendTicketsDeleted(ticketIds);
        // With nothing to delete on the server, the loading dialog is hidden right away.
        if (validTicketCount <= 0) {
            hideLoadingDialog();
        }
        setActionModeEnabled(false);
        // Selection mode is closed before the engine starts, and the engine reports back through
        // `deleteHandler`.
        ticketDeleter.start(this, deleteHandler);
    }

    private void onDeleteCompleted() {
        int messageId = 2131297058;
        // For `MEMBERSHIP`, a widget data-changed broadcast is sent even if the activity is
        // finishing.
        if (currentType == CardType.MEMBERSHIP) {
            Intent intent = new Intent(getApplicationContext(), WidgetProviderInfo_4x1.class);
            intent.setAction("intent.action.widget.data.changed");
            sendBroadcast(intent);
        }
        if (!isFinishing()) {
            // `validTicketCount` from `deleteSelected` decides the message; for example, 1
            // switches `MEMBERSHIP` or `TICKET` to the single-item text, and 3 keeps the default.
            int count = validTicketCount;
            switch (currentType) {
                case COUPON:
                    if (couponFragment != null) {
                        couponFragment.restartIntro2();
                        messageId = 0;
                        break;
                    }
                    messageId = 0;
                    break;
                case MEMBERSHIP:
                    if (count <= 1) {
                        messageId = 2131296294;
                    }
                    if (membershipFragment != null) {
                        membershipFragment.refresh();
                    }
                    break;
                case TICKET:
                    if (count <= 1) {
                        messageId = 2131296294;
                    }
                    loadTicketList();
                    break;
                case CPG:
                    if (cpgFragment != null) {
                        cpgFragment.initProgressDialog();
                        messageId = 0;
                        break;
                    }
                    messageId = 0;
                    break;
                default:
                    messageId = 0;
                    break;
            }
            // The drawer's enabled items are updated after the reload is started.
            updateItemCount();
            if (!isFinishing()) {
                // A failing toast is swallowed, so completion still finishes.
                try {
                    ToastHelper.showToast(this, messageId, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                }
            }
        }
    }

    public void startSelectionMode(boolean enabled) {
        currentType.ordinal();
        // Starts selection mode unconditionally, whether or not one is active; for `TICKET`,
        // `cursorAdapter` must already exist.
        actionMode = startActionMode(actionModeCallback);
        if (currentType == CardType.TICKET) {
            cursorAdapter.setSelectionMode(false);
        }
        if (StampEngine.isInitialized()) {
            updateFloatingButton();
        }
    }

    /** Focus follows the drawer (WalletQuickMenu): the action bar takes it while the drawer is closed. */
    public void setMembershipSelected(boolean focusable) {
        if (getActionBar() != null && getActionBar().getCustomView() != null) {
            getActionBar().getCustomView().setFocusable(focusable);
        }
    }

    /** A list finished loading: the drawer's counts and rows follow it. */
    public void onNavigationResume() {
        if (navigationHelper != null) {
            navigationHelper.onResume();
        }
    }

    public void updateItemCount() {
        if (navigationHelper != null) {
            navigationHelper.updateItemEnabled();
        }
    }

    public boolean isBlockCallApi() {
        return blockCallApi;
    }

    public void showEseDialog(AppInfo appInfo, boolean first, boolean second) {
        // A dialog that is still showing is replaced, so at most one is tracked in
        // `confirmDialog`.
        if (confirmDialog != null && confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = CustomDialogFragment.newInstance(1);
        confirmDialog.setTitle(EseManager.getEseTitle());
        confirmDialog.setMessage2(EseManager.getEseDescription());
        // The confirm listener gets the app info and both flags unchanged.
        confirmDialog.setPositiveButton(2131296368, new ConfirmDialogListener(this, first, second, appInfo));
        confirmDialog.setNegativeButton(2131296469, new DismissListener2(this));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show(getFragmentManager(), null);
    }

    public void updateFloatingButton() {
        if (floatingButton != null) {
            // The button is visible only with no selection mode and an initialised stamp engine.
            if (actionMode != null) {
                floatingButton.setVisibility(View.GONE);
            } else if (StampEngine.isInitialized()) {
                floatingButton.setVisibility(View.VISIBLE);
            } else {
                floatingButton.setVisibility(View.GONE);
            }
        }
    }

    private void setMenuItemEnabled(int id, boolean enabled) {
        if (navigationHelper != null) {
            navigationHelper.setItemEnabled(id, enabled);
        }
    }

    public void launchForResult(Intent intent, int requestCode, boolean delayed) {
        // Selection mode is closed before launching; with delayed true, `launchHandler` gets
        // message 0 after 1000 ms.
        setActionModeEnabled(false);
        if (delayed) {
            launchHandler.sendEmptyMessageDelayed(0, 1000L);
        }
        // Calls the superclass directly so the result comes back to `onActivityResult` under
        // `requestCode`.
        super.startActivityForResult(intent, requestCode);
    }

    public String getProductTypeName(CardType type) {
        String name;
        switch (type) {
            case COUPON:
                name = ProductType.COUPON.name();
                break;
            case MEMBERSHIP:
                name = ProductType.MEMBERSHIP.name();
                break;
            case TICKET:
                name = ProductType.TICKET.name();
                break;
            // Any type other than `COUPON`, `MEMBERSHIP` or `TICKET` falls back to the coupon
            // name.
            default:
                name = ProductType.COUPON.name();
                break;
        }
        return name;
    }

    public void setReloadRequested(boolean requested) {
        reloadRequested = requested;
    }

    public boolean isReloadRequested() {
        return reloadRequested;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A CLO push restarts the intro if `CARD_LINKED_OFFER` is already shown; otherwise it
        // clears notifications and switches to it. `getIntent()` is not replaced, so `onResume`
        // still reads the launch intent.
        if (intent.getBooleanExtra("fromCloPush", false)) {
            if (CardType.CARD_LINKED_OFFER.equals(currentType)) {
                if (cardLinkedOfferFragment != null) {
                    cardLinkedOfferFragment.restartIntro2();
                }
            } else {
                SecureKeyStore.getInstance(this).clearNotifications();
                switchType(CardType.CARD_LINKED_OFFER);
            }
        }
        super.onNewIntent(intent);
    }

    // Field accessors for the listeners and handlers of this class.
    public static CustomDialogFragment getConfirmDialog(ManageActivity a) { return a.confirmDialog; }
}
