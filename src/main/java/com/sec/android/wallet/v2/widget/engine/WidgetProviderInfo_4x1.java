/*
 * Drives a home-screen widget that shows up to nine stored cards, three per page, with left and
 * right arrows to page through them. onReceive reads the carrier payment flag and the persisted
 * page, then dispatches on the action. Update broadcasts rebuild everything through onUpdate,
 * which resets the slots, binds click targets and calls refreshCards. refreshCards filters the
 * nine WidgetCardStore slots against provider rows, compacts and writes them back, and queues
 * bitmaps, card indexes and subtitles in static parallel lists. Arrow broadcasts change the
 * persisted page and redraw from those static lists through movePage or movePageForPayment, and
 * slot taps launch activities. views, widgetName and appWidgetManager must be set before
 * updateArrows or hideOtherItems push the views.
 */
package com.sec.android.wallet.v2.widget.engine;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.widget.view.activity.WidgetBarcodePopupActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetPaymentPayActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

import unnamed.ProductType;
import unnamed.WidgetCardStore;
import unnamed.PaymentMethodDao;
import unnamed.AppInfo;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;
import unnamed.CardType;

/**
 * Extends AppWidgetProvider but overrides onReceive without calling super, so every broadcast,
 * including the standard widget actions, is routed only by the branches written here.
 */
public class WidgetProviderInfo_4x1 extends AppWidgetProvider {
    /**
     * Number of WidgetCardStore slots that refreshCards scans, and the length of the arrays
     * written back with setCardIds: three pages of three slots.
     */
    private static int maxCards = 9;
    /**
     * Evaluated at class load, so WalletApplication.getInstance() must already return the
     * application by then. getDir creates the private resource directory if needed, and File.toURI
     * ends a directory's URI with a slash, so loadCardImage can append a stored relative image
     * path directly.
     */
    private static final Uri resourceUri = Uri.parse(WalletApplication.getInstance().getDir("resource", 0 /* MODE_PRIVATE */).toURI().toString());
    /**
     * Card id per absolute slot, reread from the store after a non-payment refresh has written
     * back the compacted list; movePage tests these for empty strings. Being static, it outlives
     * this instance for the life of the process.
     */
    private static String[] slotIds;
    /**
     * Only tested for null in movePage, where a non-null value shows that a non-payment refresh
     * has already run in this process; its elements are never filled.
     */
    private static Bitmap[] slotBitmaps;
    /**
     * Queue of decoded card images filled by addPaymentCard and addTicketCard. bitmaps,
     * bitmapIndexes and subtitles grow together, so position k in each describes the same card.
     */
    private static java.util.ArrayList<android.graphics.Bitmap> bitmaps;
    /**
     * Position in cardIds of the card behind each queued bitmap; findBitmapIndex maps an absolute
     * slot back to a queue position through it.
     */
    private static java.util.ArrayList<java.lang.Integer> bitmapIndexes;
    /**
     * Text per queued bitmap, used as the view's content description; it may hold null for a
     * payment card whose method lookup failed.
     */
    private static java.util.ArrayList<java.lang.String> subtitles;
    /**
     * Set by onUpdate, movePage and movePageForPayment. updateArrows and hideOtherItems push views
     * through these three fields, so they must be set before either runs.
     */
    private AppWidgetManager appWidgetManager;
    private ComponentName widgetName;
    private Context context = null;
    /**
     * Built fresh for each full redraw; updateAppWidget with a component name applies it to every
     * instance of this provider.
     */
    private RemoteViews views = null;
    /**
     * Zero-based page in the range 0 to getPageCount()-1, reloaded from WalletProperties by
     * loadState and written back whenever it changes. Slot s (0 left, 1 middle, 2 right) on page p
     * shows absolute card index p*3+s.
     */
    private int currentPage = 0;
    /**
     * Card count. loadState takes it from WidgetCardStore, and refreshCards replaces it with the
     * size of the filtered list. It drives getPageCount, updateEmptyView and the last-page
     * handling.
     */
    private int itemCount = 0;
    /**
     * Set on each onReceive from carrier function "12"; it selects the payment-aware paths for
     * taps, refresh and paging.
     */
    private boolean paymentSupported = false;
    /**
     * Pixel size of the card thumbnails, set in bindClickActions from 89 by 58 dp. It stays zero
     * until then, and Bitmap.createScaledBitmap rejects zero sizes, so bindClickActions must run
     * before any image is scaled.
     */
    private int iconWidth;
    private int iconHeight;
    private int itemLimit = 0;
    /**
     * Filtered card ids in display order, rebuilt by refreshCards. imagePaths is kept parallel to
     * it, with the same length and order, which removeCard and loadCardImage rely on.
     */
    private java.util.ArrayList<java.lang.String> cardIds;
    /**
     * Ticket ids among cardIds. Only payment mode fills it, and addTicketCard drops hidden types
     * from it.
     */
    private ArrayList<String> ticketIds;
    /**
     * Ids with the appcard prefix among cardIds, filled only in payment mode; addPaymentCard only
     * checks that it is non-null.
     */
    private ArrayList<String> paymentIds;
    /**
     * Relative image path for each cardIds entry, read from the store slot the card came from.
     */
    private ArrayList<String> imagePaths;

    static {
        // The three static lists exist from class load and are never reassigned, so the null
        // checks on them elsewhere always pass. 9 is only an initial capacity.
        bitmaps = new java.util.ArrayList<android.graphics.Bitmap>(9);
        bitmapIndexes = new java.util.ArrayList<java.lang.Integer>(9);
        subtitles = new java.util.ArrayList<java.lang.String>(9);
    }

    /**
     * Each instance starts with empty id and path lists, which refreshCards fills.
     */
    public WidgetProviderInfo_4x1() {
        this.cardIds = new ArrayList<String>();
        this.ticketIds = new ArrayList<String>();
        this.paymentIds = new ArrayList<String>();
        this.imagePaths = new ArrayList<String>();
    }

    /**
     * Reads the payment flag and the stored page before dispatching, because tap and arrow
     * handling compute slot indexes from currentPage. Actions matched by no branch do nothing.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.paymentSupported = CarrierInfo.getInstance().isFunctionEnabled(context, "12");
        String action = intent.getAction();
        // Stored before loadState, which reads through this.context.
        this.context = context;

        loadState();

        // Data changes and system updates both return to page 0 and persist it before redrawing,
        // so the next arrow press starts from the first page.
        if ("intent.action.widget.data.changed".equals(action)) {
            this.currentPage = 0;
            WalletProperties.getInstance().setWidgetPageIndex(this.context.getApplicationContext(), this.currentPage);

            // The ids come from the standard "appWidgetIds" extra. If extras exist but carry no
            // ids, nothing is redrawn. Without extras, every instance of this provider is updated.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int[] appWidgetIds = extras.getIntArray("appWidgetIds");
                if ((appWidgetIds != null) && (appWidgetIds.length > 0)) {
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                }
            } else {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
                        WidgetProviderInfo_4x1.class)));
            }
        } else if ("android.appwidget.action.APPWIDGET_UPDATE".equals(action)) {
            // Handled the same way as the data-changed action.
            this.currentPage = 0;
            WalletProperties.getInstance().setWidgetPageIndex(this.context.getApplicationContext(), this.currentPage);

            Bundle extras = intent.getExtras();
            if (extras != null) {
                int[] appWidgetIds = extras.getIntArray("appWidgetIds");
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                }
            } else {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
                        WidgetProviderInfo_4x1.class)));
            }
        } else if ("android.appwidget.action.APPWIDGET_DELETED".equals(action)) {
            // Only the single "appWidgetId" extra is read. onDeleted is not overridden in this
            // class, so AppWidgetProvider's default runs.
            final Bundle extras = intent.getExtras();
            if ((extras != null) && (extras.containsKey("appWidgetId"))) {
                onDeleted(context, new int[]{
                        extras.getInt("appWidgetId")
                });
            }
        } else if ("android.appwidget.action.APPWIDGET_ENABLED".equals(action)) {
            onEnabled(context);
        } else if ("android.appwidget.action.APPWIDGET_DISABLED".equals(action)) {
            // onDisabled below clears the stored card data.
            onDisabled(context);
        } else if ("intent.action.widget.top.left.card.image".equals(action)) {
            // In payment mode the tapped card is found by absolute index currentPage*3+slot; on
            // page 1 the left slot reads index 3. Ids with the appcard prefix open the payment
            // activity with the id as serialNumber. Other ids open the barcode popup with the slot
            // name and the page.
            if (this.paymentSupported) {
                Intent intentToStart;
                // Reads the slot from the store rather than from cardIds, relying on refreshCards
                // having written the compacted list back.
                String id = WidgetCardStore.getInstance().getCardId(context, this.currentPage * 3 + 0);
                if (id.contains("appcard")) {
                    intentToStart = new Intent(context, WidgetPaymentPayActivity.class);
                    intentToStart.putExtra("serialNumber", id);
                } else {
                    intentToStart = new Intent(context, WidgetBarcodePopupActivity.class);
                    intentToStart.putExtra("selectCard", "FirstCard");
                    intentToStart.putExtra("pageIndex", this.currentPage);
                }
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver
                // context. SINGLE_TOP and CLEAR_TOP reuse an instance already on top of the task
                // or in it.
                intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentToStart);
            } else {
                // Without payment support every tap goes to the barcode popup, which receives the
                // slot name and page instead of an id.
                Intent intentToStart = new Intent(context, WidgetBarcodePopupActivity.class);
                intentToStart.putExtra("selectCard", "FirstCard");
                intentToStart.putExtra("pageIndex", this.currentPage);
                intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentToStart);
            }
        } else if ("intent.action.widget.top.middle.card.image".equals(action)) {
            if (this.paymentSupported) {
                // Offset 1 selects the middle card; on page 2 this reads store slot 7.
                String id = WidgetCardStore.getInstance().getCardId(context, this.currentPage * 3 + 1);
                Intent intentToStart;
                if (id.contains("appcard")) {
                    intentToStart = new Intent(context, WidgetPaymentPayActivity.class);
                    intentToStart.putExtra("serialNumber", id);
                } else {
                    intentToStart = new Intent(context, WidgetBarcodePopupActivity.class);
                    intentToStart.putExtra("selectCard", "SecondCard");
                    intentToStart.putExtra("pageIndex", this.currentPage);
                }
                intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentToStart);
            } else {
                Intent intentToStart = new Intent(context, WidgetBarcodePopupActivity.class);
                intentToStart.putExtra("selectCard", "SecondCard");
                intentToStart.putExtra("pageIndex", this.currentPage);
                intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentToStart);
            }
        } else if ("intent.action.widget.top.right.card.image".equals(action)) {
            if (this.paymentSupported) {
                // Offset 2 selects the right card; on page 2 this reads the last store slot, 8.
                String id = WidgetCardStore.getInstance().getCardId(context, this.currentPage * 3 + 2);
                Intent intentToStart;
                if (id.contains("appcard")) {
                    intentToStart = new Intent(context, WidgetPaymentPayActivity.class);
                    intentToStart.putExtra("serialNumber", id);
                } else {
                    intentToStart = new Intent(context, WidgetBarcodePopupActivity.class);
                    intentToStart.putExtra("selectCard", "ThirdCard");
                    intentToStart.putExtra("pageIndex", this.currentPage);
                }
                intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentToStart);
            } else {
                Intent intentToStart = new Intent(context, WidgetBarcodePopupActivity.class);
                intentToStart.putExtra("selectCard", "ThirdCard");
                intentToStart.putExtra("pageIndex", this.currentPage);
                intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentToStart);
            }
        } else if ("intent.action.widget.no.card.image".equals(action)) {
            // A lock image or the membership button opens the settings screen. MANAGE_EXTRA_TYPE
            // is forwarded only when its value is MEMBERSHIP; any other value is dropped.
            Intent goingToReviewIntent = new Intent(context, WidgetSettingActivity.class);

            if (CardType.MEMBERSHIP.toString().equals(intent.getStringExtra("MANAGE_EXTRA_TYPE")))
                goingToReviewIntent.putExtra("MANAGE_EXTRA_TYPE", CardType.MEMBERSHIP.toString());

            goingToReviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(goingToReviewIntent);
        } else if ("intent.action.widget.update".equals(action)) {
            // Full redraw of every instance, then updateArrows, which runs on the views onUpdate
            // just built and pushes them again.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    WidgetProviderInfo_4x1.class)));
            updateArrows();
        } else if ("intent.action.widget.left.arrow".equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    WidgetProviderInfo_4x1.class));
            // The decremented page is persisted before the range check. Below 0 it is reset to 0,
            // persisted again, and nothing is redrawn.
            --this.currentPage;
            WalletProperties.getInstance().setWidgetPageIndex(this.context.getApplicationContext(), this.currentPage);
            if(this.currentPage < 0) {
                this.currentPage = 0;
                WalletProperties.getInstance().setWidgetPageIndex(this.context.getApplicationContext(), this.currentPage);
                return;
            }
            // The page move reuses the static bitmap queue from the last refresh and redraws only
            // the three slots.
            if(this.paymentSupported) {
                this.movePageForPayment(context, appWidgetManager, appWidgetIds, this.currentPage);
            } else {
                this.movePage(context, appWidgetManager, appWidgetIds, this.currentPage);
            }
        } else if ("intent.action.widget.right.arrow".equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProviderInfo_4x1.class));
            // Example: 4 cards give 2 pages, so pressing right on page 1 makes 2, which is clamped
            // back to 1 and returns without a redraw.
            ++this.currentPage;

            WalletProperties.getInstance().setWidgetPageIndex(this.context.getApplicationContext(), this.currentPage);
            // count comes from itemCount as loaded from the store by loadState, because no refresh
            // has run in this broadcast.
            int count = this.getPageCount();

            if (this.currentPage >= count) {
                this.currentPage = count - 1;
                if(this.currentPage < 0) {
                    this.currentPage = 0;
                }
                WalletProperties.getInstance().setWidgetPageIndex(this.context.getApplicationContext(), this.currentPage);
                return;
            }

            if (this.paymentSupported) {
                this.movePageForPayment(context, appWidgetManager, appWidgetIds, this.currentPage);
            } else {
                this.movePage(context, appWidgetManager, appWidgetIds, this.currentPage);
            }
        } else if ("intent.action.widget.clear".equals(action)) {
            clearCards();
        }
    }

    /**
     * Full rebuild: a new RemoteViews starts with every slot reset to placeholders, then click
     * targets are bound, the thumbnail size is computed, and refreshCards fills the slots before
     * the views are pushed to every instance. The order matters, because refreshCards pushes
     * intermediate states through updateArrows and hideOtherItems, which need views, widgetName
     * and appWidgetManager, and it scales images to the size bindClickActions sets.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        LogUtil2.info("WidgetProviderInfo_4x1", "[onUpdate] called");
        // Needed before bindClickActions and refreshCards, which both use this.context.
        this.context = context;

        this.views = new RemoteViews(context.getPackageName(), 2130903251);
        if (this.views == null) {
            LogUtil2.info("WidgetProviderInfo_4x1", "[onUpdate] remoteView = " + this.views);

            this.views = new RemoteViews(context.getPackageName(), 2130903251);
        }

        // Addresses all instances of this provider at once; the passed ids go only to
        // super.onUpdate.
        this.widgetName = new ComponentName(context, WidgetProviderInfo_4x1.class);
        this.appWidgetManager = AppWidgetManager.getInstance(context);

        // Clears the previous page's look before cards are drawn, so slots that get no card keep
        // their lock and empty images.
        this.resetCardViews();
        this.bindClickActions();

        this.refreshCards();

        // Final push of the complete state, after the intermediate pushes made inside
        // refreshCards.
        this.appWidgetManager.updateAppWidget(this.widgetName, this.views);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Puts all three slots in the empty state: lock and empty images shown, open cover and card
     * image hidden. showCardImage reverses this one slot at a time.
     */
    private void resetCardViews() {
        this.views.setViewVisibility(2131494074/*card1_left_lock_img*/, View.VISIBLE);
        this.views.setViewVisibility(2131494073/*card1_left_empty_img*/, View.VISIBLE);
        this.views.setViewVisibility(2131494075/*card1_open_cover*/, View.GONE);
        this.views.setViewVisibility(2131494076/*card1_left_img*/, View.GONE);
        this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.VISIBLE);
        this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.VISIBLE);
        this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.GONE);
        this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.GONE);
        this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.VISIBLE);
        this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.VISIBLE);
        this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.GONE);
        this.views.setViewVisibility(2131494086/*card1_right_img*/, View.GONE);
    }

    /**
     * Drops the stored card data through WidgetCardStore.clearData, using the application context.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        WidgetCardStore.getInstance().clearData(context.getApplicationContext());
    }

    /**
     * Ties each view to an action string through WidgetCardStore, passing this class. onReceive
     * branches on the card-image, lock, membership and arrow actions. This must run on every new
     * RemoteViews, since a freshly built one carries only what is set on it afterwards.
     */
    private void bindClickActions() {
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494076/*card1_left_img*/,
                "intent.action.widget.top.left.card.image", this.context);

        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494081/*card1_middle_img*/,
                "intent.action.widget.top.middle.card.image", this.context);

        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494086/*card1_right_img*/,
                "intent.action.widget.top.right.card.image", this.context);

        // All three lock images share one action, so onReceive cannot tell which slot was tapped;
        // every one leads to the settings screen.
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494074/*card1_left_lock_img*/,
                "intent.action.widget.no.card.image", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494079/*card1_middle_lock_img*/,
                "intent.action.widget.no.card.image", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494084/*card1_right_lock_img*/,
                "intent.action.widget.no.card.image", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494095/*widget_home_img*/,
                "intent.action.widget.go.to.home.image", this.context);

        // The membership button reuses the lock action but adds MANAGE_EXTRA_TYPE set to
        // MEMBERSHIP, which onReceive forwards to the settings screen.
        WidgetCardStore.setClickIntentWithExtra(WidgetProviderInfo_4x1.class, this.views, 2131494098/*widget_manage_membership_icon_btn*/,
                "intent.action.widget.no.card.image", this.context, "MANAGE_EXTRA_TYPE", CardType.MEMBERSHIP.toString());

        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494089/*browse_left_arrow_btn*/,
                "intent.action.widget.left.arrow", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494090/*browse_right_arrow_btn*/,
                "intent.action.widget.right.arrow", this.context);

        // The empty layouts and the tablet message all carry the same empty-event action.
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494070/*card1_left_empty_layout*/,
                "intent.action.widget.empty.event", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494071/*card2_left_empty_layout*/,
                "intent.action.widget.empty.event", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494072/*card3_left_empty_layout*/,
                "intent.action.widget.empty.event", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494077/*card1_middle_empty_layout*/,
                "intent.action.widget.empty.event", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494082/*card1_right_empty_layout*/,
                "intent.action.widget.empty.event", this.context);
        WidgetCardStore.setClickIntent(WidgetProviderInfo_4x1.class, this.views, 2131494091/*empty_view_tablet_message*/,
                "intent.action.widget.empty.event", this.context);

        // Computed here so that every path that builds views also sets the size used when
        // thumbnails are scaled.
        this.iconWidth = ImageUtils.dpToPx(this.context, 89f);
        this.iconHeight = ImageUtils.dpToPx(this.context, 58f);
    }

    /**
     * Restores state not held by a new instance: the persisted page and the store's card count.
     * refreshCards later replaces itemCount with the filtered count.
     */
    private void loadState() {
        this.currentPage = WalletProperties.getInstance().getWidgetPageIndex(this.context.getApplicationContext());
        this.itemCount = WidgetCardStore.getInstance().getCardCount(this.context);
    }

    /**
     * Rebuilds cardIds from the nine store slots, keeping in slot order only ids that still exist
     * in the provider, so gaps close up. Example: slots [appcard7, empty, T1, T9], with T9 no
     * longer listed, give cardIds [appcard7, T1], and the store is rewritten so that T1 moves to
     * slot 1. It then queues an image for each card and draws those that fall on currentPage.
     */
    private void refreshCards() {
        if (this.cardIds != null) {
            this.cardIds.clear();
            if (this.ticketIds != null) {
                this.ticketIds.clear();
            }
            // The static queue is emptied before refilling, so queue positions refer only to this
            // refresh.
            if (bitmaps != null) {
                bitmaps.clear();
            }
            if (bitmapIndexes != null) {
                bitmapIndexes.clear();
            }
            if (subtitles != null) {
                subtitles.clear();
            }

            // Payment mode validates both payment and ticket ids; the other branch validates
            // tickets only.
            if (this.paymentSupported) {
                if (this.paymentIds != null) {
                    this.paymentIds.clear();
                }
                if (this.imagePaths != null) {
                    this.imagePaths.clear();
                }

                if (this.ticketIds != null && this.paymentIds != null) {
                    ArrayList<String> payment_ids = new ArrayList<String>();
                    ArrayList<String> ticket_ids = new ArrayList<String>();
                    ContentResolver cr = WalletApplication.getInstance().
                            getContentResolver();

                    // Payment ids get the appcard prefix so they compare directly with the ids
                    // stored in the widget slots.
                    Cursor cursor = cr.query(WalletContentProvider.PAYMENT_URI, null, null, null, null);
                    if (cursor != null) {

                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                do {
                                    payment_ids.add("appcard" + cursor.getString(cursor.getColumnIndex("PAYMENT_METHOD_ID")));
                                } while (cursor.moveToNext());
                            }
                        }
                        cursor.close();
                    }

                    // Tickets come from the widget list ordered by TKT_SVR_STRE_DT descending.
                    // ticket_ids is used only for membership tests, so the order does not affect
                    // display order.
                    Cursor cursor1 = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_LIST_TYPE_URI, "widget"), null, null, null, "TKT_SVR_STRE_DT DESC");
                    if (cursor1 != null) {
                        if (cursor1.getCount() > 0) {
                            if (cursor1.moveToFirst()) {
                                do {
                                    ticket_ids.add(cursor1.getString(cursor1.getColumnIndex("TKT_ID")));
                                } while (cursor1.moveToNext());
                            }
                        }

                        cursor1.close();
                    }

                    for (int i = 0; i < maxCards; ++i) {
                        String card_id = WidgetCardStore.getInstance().getCardId(this.context, i);
                        // An id is kept when it is non-null and non-empty and is either an appcard
                        // id whose payment method still exists or another id still present in the
                        // widget ticket list.
                        if (card_id != null &&
                                (!card_id.contains("appcard") || payment_ids.contains(card_id)) &&
                                (card_id.contains("appcard") || ticket_ids.contains(card_id)) &&
                                card_id.length() != 0) {
                            // Kept ids are sorted into paymentIds or ticketIds while cardIds keeps
                            // their combined order. The image path is taken from the slot the id
                            // came from, which keeps imagePaths parallel to cardIds.
                            if (card_id.contains("appcard")) {
                                this.paymentIds.add(card_id);
                            } else {
                                this.ticketIds.add(card_id);
                            }

                            if (this.cardIds != null) {
                                this.cardIds.add(card_id);
                            }
                            if (this.imagePaths != null) {
                                this.imagePaths.add(WidgetCardStore.getInstance().getImagePath(this.context, i));
                            }
                        }
                    }
                    // Writes the compacted list back; toArray into a 9-element array leaves every
                    // position after the kept cards null.
                    WidgetCardStore.getInstance().setCardIds(this.context,
                            this.cardIds.toArray(new String[WidgetProviderInfo_4x1.maxCards]));
                }

                // itemCount now counts only valid cards, so paging and the empty view follow the
                // filtered list.
                if (this.cardIds != null) {
                    this.itemCount = this.cardIds.size();
                }
                // Pushes the arrows and the empty-view state before any card is drawn.
                this.updateArrows();

                // With no cards, hideOtherItems(0) shows only the left placeholder and hides the
                // other two slots.
                if (this.itemCount == 0) {
                    this.hideOtherItems(0);
                }

                try {
                    // Iterates a copy because addTicketCard can call removeCard, which removes
                    // entries from cardIds during the loop. An exception from any card ends the
                    // loop and is logged, and cards queued before it are still drawn below.
                    ArrayList<String> ids = new ArrayList<String>(this.cardIds);
                    for (int i = 0; i < ids.size(); ++i) {
                        String cardId = ids.get(i);
                        if (cardId.contains("appcard")) {
                            this.addPaymentCard(cardId);
                        } else {
                            this.addTicketCard(cardId);
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.error("WidgetProviderInfo_4x1", e.getMessage(), e);
                }

                // Only entries with both a bitmap and a subtitle are drawn. addPaymentCard adds a
                // null subtitle when the payment method lookup fails.
                for (int i = 0; i < bitmaps.size(); ++i) {
                    if ((bitmaps.get(i) != null) && (subtitles.get(i) != null)) {
                        // findBitmapIndex(i) is the queue position whose recorded card index is i.
                        // When every card queued an image, positions and card indexes agree, so
                        // card i goes to slot i - currentPage*3, or is skipped if it lies on
                        // another page.
                        this.showCardImage(this.findBitmapIndex(i), bitmaps.get(i), subtitles.get(i));
                    }
                }
            } else {
                // Without payment support only the ticket list is read, and appcard ids are kept
                // without checking that their payment method still exists.
                ArrayList<String> ticket_ids = new ArrayList<String>();
                ContentResolver cr = WalletApplication.getInstance().
                        getContentResolver();
                Cursor cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_LIST_TYPE_URI, "widget"), null, null, null, "TKT_SVR_STRE_DT DESC");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                ticket_ids.add(cursor.getString(cursor.getColumnIndex("TKT_ID")));
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                }

                // imagePaths is cleared here and cardIds at the top; both are then filled in step.
                this.imagePaths.clear();
                for (int i = 0; i < maxCards; ++i) {
                    String cardId = WidgetCardStore.getInstance().getCardId(this.context, i);
                    if (cardId != null && (cardId.contains("appcard") || ticket_ids.contains(cardId))
                            && (!cardId.isEmpty())) {
                        this.cardIds.add(cardId);
                        this.imagePaths.add(WidgetCardStore.getInstance().getImagePath(this.context, i));
                    }
                }
                WidgetCardStore.getInstance().setCardIds(this.context,
                        this.cardIds.toArray(new String[maxCards]));

                // Both arrays are reallocated on every non-payment refresh; movePage checks
                // whether slotBitmaps is non-null.
                slotIds = new String[9];
                slotBitmaps = new Bitmap[9];

                for (int i = 0; i < slotIds.length; ++i) {
                    slotIds[i] = "";
                }

                // Read back after setCardIds, so slotIds follow the compacted order: with cardIds
                // [A, B], slots 0 and 1 hold A and B.
                slotIds[0] = WidgetCardStore.getInstance().getCardId(this.context, 0);
                slotIds[1] = WidgetCardStore.getInstance().getCardId(this.context, 1);
                slotIds[2] = WidgetCardStore.getInstance().getCardId(this.context, 2);
                slotIds[3] = WidgetCardStore.getInstance().getCardId(this.context, 3);
                slotIds[4] = WidgetCardStore.getInstance().getCardId(this.context, 4);
                slotIds[5] = WidgetCardStore.getInstance().getCardId(this.context, 5);
                slotIds[6] = WidgetCardStore.getInstance().getCardId(this.context, 6);
                slotIds[7] = WidgetCardStore.getInstance().getCardId(this.context, 7);
                slotIds[8] = WidgetCardStore.getInstance().getCardId(this.context, 8);


                // Overwritten just below by the filtered size, since cardIds is non-null inside
                // this branch.
                this.itemCount = WidgetCardStore.getInstance().getCardCount(this.context);

                if (this.cardIds != null) {
                    this.itemCount = this.cardIds.size();
                }
                this.updateArrows();

                if (this.itemCount == 0) {
                    this.hideOtherItems(0);
                }

                try {
                    ArrayList<String> ids = new ArrayList<String>(this.cardIds);
                    for (int i = 0; i < ids.size(); ++i) {
                        // Every kept id, appcard ids included, goes through the ticket detail
                        // lookup; an id with no detail row queues nothing.
                        this.addTicketCard(ids.get(i));
                    }
                } catch (Exception e) {
                    LogUtil2.error("WidgetProviderInfo_4x1", e.getMessage(), e);
                }

                for (int i = 0; i < bitmaps.size(); ++i) {
                    // Unlike the payment branch, null subtitles are passed on here; showCardImage
                    // only skips null bitmaps.
                    this.showCardImage(this.findBitmapIndex(i), bitmaps.get(i), subtitles.get(i));
                }
            }
        }
    }

    /**
     * Queues one entry for a payment card. The id without its appcard prefix names the payment
     * method, so appcard42 looks up method 42. The stored image, or a bundled drawable, becomes
     * the bitmap, and the method's getDataDir() value becomes the subtitle. index is the card's
     * position in cardIds, which findBitmapIndex uses to map slots back.
     */
    private void addPaymentCard(String cardId) {
        if (this.paymentIds != null) {
            String payment_id = cardId.substring("appcard".length());
            PaymentMethodDao payment = PaymentMethodDao.getInstance(this.context);
            AppInfo sItem = payment.getPaymentMethod(payment_id);

            int index = this.cardIds.indexOf(cardId);
            Bitmap b = this.loadCardImage(cardId);
            // No matching cardIds entry, a missing file or a failed decode all fall back to the
            // bundled drawable, so the payment card still queues an image.
            if (b == null) {
                b = BitmapFactory.decodeResource(this.context.getResources(), 2130837869);
            }
            bitmaps.add(b);

            bitmapIndexes.add(index);
            // A null subtitle keeps the three queues the same length; the drawing loop in
            // refreshCards skips that entry.
            if (sItem != null) {
                subtitles.add(sItem.getDataDir());
            } else {
                subtitles.add(null);
            }
        }
    }

    /**
     * Looks up one ticket's detail row and queues its masked icon and first subtitle. Deleted
     * tickets are skipped with nothing changed, while tickets of a type hidden by
     * getVisibilityForType are also removed from cardIds and the store. If no row exists, nothing
     * is queued.
     */
    private void addTicketCard(final String cardId) {
        ContentResolver cr = WalletApplication.getInstance()
                .getContentResolver();
        Cursor cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, cardId), null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Only the first row is read.
                cursor.moveToFirst();

                String ticket_id = cursor.getString(cursor.getColumnIndex("TKT_ID"));
                // A positive TKT_DEL_DT marks the ticket as deleted; it is skipped here but stays
                // in the store.
                int deleted = cursor.getInt(cursor.getColumnIndex("TKT_DEL_DT"));
                if (deleted > 0) {
                    cursor.close();
                    return;
                }

                String icon = cursor.getString(cursor.getColumnIndex("TKT_ICON"));
                try {
                    // Hidden membership types are removed from ticketIds, and through removeCard
                    // from cardIds and the store, so later refreshes no longer see them.
                    if(getVisibilityForType(cursor.getString(cursor.getColumnIndex("TKT_TYPE"))) == View.GONE) {
                        if (this.ticketIds != null) {
                            this.ticketIds.remove(ticket_id);
                            removeCard(ticket_id);
                        }
                        cursor.close();
                        return;
                    }

                    Bitmap bitmap = null;
                    try {
                        // Any load failure leaves bitmap null, which selects the fallback drawable
                        // below.
                        bitmap = ImageUtils.loadBitmap(icon);
                    } catch (Exception e) {
                        // do nothing
                    }

                    if (bitmap != null) {
                        // The icon is scaled to the thumbnail size, then the nine-patch is drawn
                        // over it with DST_IN, which keeps the icon's pixels weighted by the
                        // nine-patch's alpha, so the icon takes on the nine-patch's outline.
                        Bitmap overlayBitmap = ImageUtils.getNinePatchBitmap(2130837874, this.iconWidth, this.iconHeight, this.context);
                        Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, this.iconWidth, this.iconHeight, false);

                        Canvas canvas = new Canvas(tempBitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.DST_IN));

                        canvas.drawBitmap(tempBitmap, 0, 0, null);
                        canvas.drawBitmap(overlayBitmap, 0, 0, paint);

                        paint.setXfermode(null);

                        if (overlayBitmap != null) {
                            overlayBitmap.recycle();
                        }

                        // Delete original bitmap
                        bitmap.recycle();

                        // From here bitmap refers to the masked copy that gets queued.
                        bitmap = tempBitmap;
                    } else {
                        bitmap = BitmapFactory.decodeResource(this.context.getResources(), 2130837870);
                    }

                    // The position is looked up for the TKT_ID read from the row. If that id is
                    // not in cardIds, nothing is queued, and the three queues stay the same
                    // length.
                    final int index = this.cardIds.indexOf(ticket_id);
                    if (index < 0) {
                        LogUtil2.verbose("WidgetProviderInfo_4x1", "[responseImageHandlerForPayment] index error : " + index);
                    } else {
                        bitmaps.add(bitmap);

                        bitmapIndexes.add(index);

                        subtitles.add(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01")));
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
            // Closes the cursor on the normal path; the early returns above close it themselves.
            cursor.close();
        }
    }

    /**
     * Turns an absolute card index into a slot on the current page: index 4 on page 1 gives 4-3=1,
     * the middle slot. Results outside 0 to 2, including those from a -1 index, belong to no
     * visible slot and change nothing. The last-page pass runs in every case after a non-null
     * bitmap.
     */
    private void showCardImage(int bitmapIndex, Bitmap b, String subTitle) {
        if (b == null) {
            return;
        }
        switch (bitmapIndex - this.currentPage * 3) {
            case 0: {
                this.views.setImageViewBitmap(2131494076/*card1_left_img*/, b);
                // The subtitle becomes the content description, which accessibility services read.
                this.views.setContentDescription(2131494076/*card1_left_img*/, subTitle);

                this.views.setViewVisibility(2131494074/*card1_left_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494073/*card1_left_empty_img*/, View.GONE);

                this.views.setViewVisibility(2131494075/*card1_open_cover*/, View.VISIBLE);
                this.views.setViewVisibility(2131494076/*card1_left_img*/, View.VISIBLE);
                break;
            }
            case 1: {
                this.views.setImageViewBitmap(2131494081/*card1_middle_img*/, b);
                this.views.setContentDescription(2131494081/*card1_middle_img*/, subTitle);

                this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.GONE);

                this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.VISIBLE);
                this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.VISIBLE);
                break;
            }
            case 2: {
                this.views.setImageViewBitmap(2131494086/*card1_right_img*/, b);
                this.views.setContentDescription(2131494086/*card1_right_img*/, subTitle);
                this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.GONE);

                this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.VISIBLE);
                this.views.setViewVisibility(2131494086/*card1_right_img*/, View.VISIBLE);
                break;
            }
            default:
        }

        // When currentPage is the last page, this also pushes the views through hideOtherItems,
        // once for each drawn card.
        this.refreshLastPageState();
    }

    /**
     * Removes the first cardIds entry that contains cardId, together with the imagePaths entry at
     * the same position, then rewrites all nine store slots with kept ids and paths at the front
     * and empty strings after them. Example: removing T1 from [A, T1, B] stores [A, B, "", ...]
     * with the paths shifted to match.
     */
    public void removeCard(String cardId) {
        for (int i = 0; i < this.cardIds.size(); i++) {
            // Matching is by substring, and only the first match is removed.
            if (this.cardIds.get(i).contains(cardId)) {
                this.cardIds.remove(i);
                this.imagePaths.remove(i);
                break;
            }
        }

        // Unlike the toArray calls elsewhere, unused slots here are written as empty strings.
        final String[] cards = new String[9];

        for (int i = 0; i < 9; i++) {
            if (i < this.cardIds.size()) {
                cards[i] = this.cardIds.get(i);
                WidgetCardStore.getInstance().setImagePath(this.context, i, this.imagePaths.get(i));
            } else {
                cards[i] = "";
                WidgetCardStore.getInstance().setImagePath(this.context, i, "");
            }
        }

        WidgetCardStore.getInstance().setCardIds(this.context, cards);
    }

    /**
     * Returns a masked thumbnail for the first cardIds entry containing cardId, read from the
     * private resource directory. It returns null when there is no such entry, no file, or no
     * decodable image.
     */
    public Bitmap loadCardImage(String cardId) {
        Bitmap bitmap = null;
        if (this.imagePaths != null) {
            for (int i = 0; i < this.cardIds.size(); i++) {
                if (this.cardIds.get(i).contains(cardId)) {
                    String imagePath = this.imagePaths.get(i);

                    // resourceUri already ends with a slash, so a stored path such as cards/a.png
                    // is appended straight after the directory. URI.create throws
                    // IllegalArgumentException for characters not allowed in a URI, such as a
                    // space, and it is not caught in this method.
                    String fullPath = WidgetProviderInfo_4x1.resourceUri + imagePath;
                    File fileCacheItem = new File(URI.create(fullPath));

                    Bitmap originalBitmap = null;
                    if (fileCacheItem.exists()) {
                        try {
                            // An IOException while reading leaves originalBitmap null, and the
                            // method returns null.
                            FileInputStream fis = new FileInputStream(fileCacheItem);
                            originalBitmap = BitmapFactory.decodeStream(fis);
                            fis.close();
                        } catch (IOException e) {
                        }
                    }

                    // Same DST_IN masking as addTicketCard, so payment and ticket thumbnails share
                    // the same outline and size.
                    if (originalBitmap != null) {
                        Bitmap overlayBitmap = ImageUtils.getNinePatchBitmap(2130837874, this.iconWidth, this.iconHeight, this.context);
                        Bitmap tempBitmap = Bitmap.createScaledBitmap(originalBitmap, this.iconWidth, this.iconHeight, false);
                        bitmap = tempBitmap;

                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.DST_IN));

                        canvas.drawBitmap(bitmap, 0, 0, null);
                        canvas.drawBitmap(overlayBitmap, 0, 0, paint);

                        paint.setXfermode(null);
                    }
                    // Stops at the first matching entry, whether or not an image was produced.
                    break;
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns GONE for MEMBERSHIP_CPG when carrier function "04" is off and for MEMBERSHIP_MCOM
     * when "09" is off, comparing type names case-insensitively. Any other type, including null,
     * stays VISIBLE.
     */
    private int getVisibilityForType(String productType) {
        int visibility = View.VISIBLE;
        visibility = CarrierInfo.getInstance().isFunctionEnabled(this.context, "04") == false && ProductType.MEMBERSHIP_CPG.name().equalsIgnoreCase(productType) ? View.GONE : visibility;
        visibility = CarrierInfo.getInstance().isFunctionEnabled(this.context, "09") == false && ProductType.MEMBERSHIP_MCOM.name().equalsIgnoreCase(productType) ? View.GONE : visibility;
        return visibility;
    }

    /**
     * Picks arrow drawables from the page count and current page after setting the empty view,
     * then pushes the views. With 2 pages, page 0 gets right_arrow_active and left_arrow_des, and
     * page 1 gets right_arrow and left_arrow. With 3 pages, page 1 gets right_arrow_active and
     * left_arrow, and page 2 gets right_arrow and left_arrow.
     */
    private void updateArrows() {
        int page = this.currentPage;
        int count = this.getPageCount();
        this.updateEmptyView();

        // getPageCount returns at least 1 for a non-negative itemCount, so a single page takes
        // this branch.
        if (count == 0 || count == 1) {
            this.views.setImageViewResource(2131494090/*browse_right_arrow_btn*/, 2130838136/*right_arrow*/);
            this.views.setImageViewResource(2131494089/*browse_left_arrow_btn*/, 2130838134/*left_arrow_des*/);
        } else if (count == 2) {
            if (page == 0) {
                this.views.setImageViewResource(2131494090/*browse_right_arrow_btn*/, 2130838137/*right_arrow_active*/);
                this.views.setImageViewResource(2131494089/*browse_left_arrow_btn*/, 2130838134/*left_arrow_des*/);
            } else {
                this.views.setImageViewResource(2131494090/*browse_right_arrow_btn*/, 2130838136/*right_arrow*/);
                this.views.setImageViewResource(2131494089/*browse_left_arrow_btn*/, 2130838135/*left_arrow*/);
            }
        } else if (page == 0) {
            this.views.setImageViewResource(2131494090/*browse_right_arrow_btn*/, 2130838137/*right_arrow_active*/);
            this.views.setImageViewResource(2131494089/*browse_left_arrow_btn*/, 2130838134/*left_arrow_des*/);
        } else if (page == 1) {
            this.views.setImageViewResource(2131494090/*browse_right_arrow_btn*/, 2130838137/*right_arrow_active*/);
            this.views.setImageViewResource(2131494089/*browse_left_arrow_btn*/, 2130838135/*left_arrow*/);
        } else {
            this.views.setImageViewResource(2131494090/*browse_right_arrow_btn*/, 2130838136/*right_arrow*/);
            this.views.setImageViewResource(2131494089/*browse_left_arrow_btn*/, 2130838135/*left_arrow*/);
        }

        // Requires appWidgetManager, widgetName and views from onUpdate or a page move; the push
        // reaches every instance of this provider.
        this.appWidgetManager.updateAppWidget(this.widgetName, this.views);
    }

    /**
     * Non-payment page redraw from the static queue. A slot is filled when slotIds holds a
     * non-empty id at its absolute index and findBitmapIndex finds a queued image for that index.
     * If no non-payment refresh has run in this process, it refreshes instead, drawing
     * currentPage, which onReceive has already set to pageIndex.
     */
    private void movePage(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds,
                          final int pageIndex) {
        this.context = context;
        // A fresh RemoteViews holds only what is set on it next, so click targets are bound again
        // and every slot's visibility is set in full below.
        this.views = new RemoteViews(context.getPackageName(), 2130903251);
        this.widgetName = new ComponentName(context, WidgetProviderInfo_4x1.class);
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.bindClickActions();

        if (null == WidgetProviderInfo_4x1.slotBitmaps) {
            this.refreshCards();
        } else {
            // A slot counts as occupied when its stored id is non-empty and a bitmap was queued.
            if (!WidgetProviderInfo_4x1.slotIds[pageIndex * 3 + 0].equals("") && this.findBitmapIndex(pageIndex * 3 + 0) >= 0) {
                this.views.setImageViewBitmap(2131494076/*card1_left_img*/,
                        WidgetProviderInfo_4x1.bitmaps.get(this.findBitmapIndex(pageIndex * 3 + 0)));
                this.views.setViewVisibility(2131494074/*card1_left_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494073/*card1_left_empty_img*/, View.GONE);
                this.views.setViewVisibility(2131494075/*card1_open_cover*/, View.VISIBLE);
                this.views.setViewVisibility(2131494076/*card1_left_img*/, View.VISIBLE);
            } else {
                this.views.setViewVisibility(2131494074/*card1_left_lock_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494073/*card1_left_empty_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494075/*card1_open_cover*/, View.GONE);
                this.views.setViewVisibility(2131494076/*card1_left_img*/, View.GONE);
            }

            if (!WidgetProviderInfo_4x1.slotIds[pageIndex * 3 + 1].equals("") && this.findBitmapIndex(pageIndex * 3 + 1) >= 0) {
                this.views.setImageViewBitmap(2131494081/*card1_middle_img*/,
                        WidgetProviderInfo_4x1.bitmaps.get(this.findBitmapIndex(pageIndex * 3 + 1)));
                this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.GONE);
                this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.VISIBLE);
                this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.VISIBLE);
            } else {
                this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.GONE);
                this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.GONE);
            }

            if (!WidgetProviderInfo_4x1.slotIds[pageIndex * 3 + 2].equals("") && this.findBitmapIndex(pageIndex * 3 + 2) >= 0) {
                this.views.setImageViewBitmap(2131494086/*card1_right_img*/,
                        WidgetProviderInfo_4x1.bitmaps.get(this.findBitmapIndex(pageIndex * 3 + 2)));
                this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.GONE);
                this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.VISIBLE);
                this.views.setViewVisibility(2131494086/*card1_right_img*/, View.VISIBLE);
            } else {
                this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.GONE);
                this.views.setViewVisibility(2131494086/*card1_right_img*/, View.GONE);
            }

            // Pushes the three slots along with the arrows.
            this.updateArrows();

            // Example: 7 cards give 3 pages. On page 2, 7 % 3 = 1 keeps the left card, puts the
            // middle slot in its empty state and hides the right slot. With 9 cards nothing is
            // hidden, and the value 2 is only logged.
            boolean lastPage = (this.getPageCount() - 1 == pageIndex);
            LogUtil2.verbose("WidgetProviderInfo_4x1", "[pageMove] lastPage : " + lastPage);
            if (lastPage) {
                int modItemCount = this.itemCount % 3;
                if (this.itemCount == 9) {
                    modItemCount = 2;
                } else {
                    this.hideOtherItems(modItemCount);
                }

                LogUtil2.verbose("WidgetProviderInfo_4x1", "[pageMove] modItemCount : " + modItemCount);
            }
        }
    }

    /**
     * Payment-mode page redraw. It relies on refreshCards having packed cards to the front, so a
     * slot is occupied when its absolute index is below itemCount and a bitmap is queued. With 4
     * cards on page 1, only the left slot at index 3 is filled.
     */
    private void movePageForPayment(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final int pageIndex) {
        this.context = context;
        this.views = new RemoteViews(context.getPackageName(), 2130903251);
        this.widgetName = new ComponentName(context, WidgetProviderInfo_4x1.class);
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.bindClickActions();


        // Absolute index of the left slot; it is incremented for the middle and right slots.
        int baseIndex = pageIndex * 3;
        // When the static queue is empty, as in a process where no refresh has run yet,
        // findBitmapIndex returns -1 and the slot shows its placeholder.
        if (this.itemCount > baseIndex && this.findBitmapIndex(baseIndex) >= 0) {
            this.views.setImageViewBitmap(2131494076/*card1_left_img*/,
                    WidgetProviderInfo_4x1.bitmaps.get(this.findBitmapIndex(baseIndex)));
            this.views.setViewVisibility(2131494074/*card1_left_lock_img*/, View.GONE);
            this.views.setViewVisibility(2131494073/*card1_left_empty_img*/, View.GONE);
            this.views.setViewVisibility(2131494075/*card1_open_cover*/, View.VISIBLE);
            this.views.setViewVisibility(2131494076/*card1_left_img*/, View.VISIBLE);
        } else {
            this.views.setViewVisibility(2131494074/*card1_left_lock_img*/, View.VISIBLE);
            this.views.setViewVisibility(2131494073/*card1_left_empty_img*/, View.VISIBLE);
            this.views.setViewVisibility(2131494075/*card1_open_cover*/, View.GONE);
            this.views.setViewVisibility(2131494076/*card1_left_img*/, View.GONE);
        }

        ++baseIndex;

        if (this.itemCount > baseIndex && this.findBitmapIndex(baseIndex) >= 0) {
            this.views.setImageViewBitmap(2131494081/*card1_middle_img*/,
                    WidgetProviderInfo_4x1.bitmaps.get(this.findBitmapIndex(baseIndex)));
            this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.GONE);
            this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.GONE);
            this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.VISIBLE);
            this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.VISIBLE);
        } else {
            this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.VISIBLE);
            this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.VISIBLE);
            this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.GONE);
            this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.GONE);
        }

        ++baseIndex;
        if (this.itemCount > baseIndex && this.findBitmapIndex(baseIndex) >= 0) {
            this.views.setImageViewBitmap(2131494086/*card1_right_img*/,
                    WidgetProviderInfo_4x1.bitmaps.get(this.findBitmapIndex(baseIndex)));
            this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.GONE);
            this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.GONE);
            this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.VISIBLE);
            this.views.setViewVisibility(2131494086/*card1_right_img*/, View.VISIBLE);
        } else {
            this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.VISIBLE);
            this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.VISIBLE);
            this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.GONE);
            this.views.setViewVisibility(2131494086/*card1_right_img*/, View.GONE);
        }

        this.updateArrows();

        // Example: 5 cards on page 1 give 5 % 3 = 2, which resets the right slot; its check above
        // already failed because index 5 is not below 5.
        boolean lastPage = (this.getPageCount() - 1 == pageIndex);
        LogUtil2.verbose("WidgetProviderInfo_4x1", "[pageMoveForPayment] lastPage : " + lastPage);
        if (lastPage) {
            int modItemCount = this.itemCount % 3;
            if (this.itemCount == 9) {
                modItemCount = 2;
            } else {
                this.hideOtherItems(modItemCount);
            }
            LogUtil2.verbose("WidgetProviderInfo_4x1", "[pageMoveForPayment] modItemCount : " + modItemCount);
        }
    }

    /**
     * Linear search for the queue position whose recorded card index equals index. The Integer
     * from bitmapIndexes is unboxed, so values are compared, not references. Returns -1 when no
     * queued image belongs to that index, for example after a refresh with no cards.
     */
    private int findBitmapIndex(int index) {
        if (WidgetProviderInfo_4x1.bitmapIndexes != null) {
            int size = WidgetProviderInfo_4x1.bitmapIndexes.size();
            for (int i = 0; i < size; ++i) {
                if (index == WidgetProviderInfo_4x1.bitmapIndexes.get(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Pages of three, plus one: 0 to 2 cards give 1 page, 3 give 2 (the second one empty), 8 give
     * 3, and 9 is capped at 3 instead of 4.
     */
    private int getPageCount() {
        return this.itemCount == 9 ? 3 : this.itemCount / 3 + 1;
    }

    /**
     * Resets the slots past the final card on the last page. 0 leaves the left placeholder and
     * hides the middle and right slots completely. 1 puts the middle slot in its empty state and
     * hides the right. 2 puts the right slot in its empty state. Any other value changes no slot.
     */
    private void hideOtherItems(int modItemCount) {
        switch (modItemCount) {
            case 0: {
                LogUtil2.verbose("WidgetProviderInfo_4x1", "[pageMoveForPayment] hide the other items : " + modItemCount);
                this.views.setViewVisibility(2131494074/*card1_left_lock_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494073/*card1_left_empty_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494075/*card1_open_cover*/, View.GONE);
                this.views.setViewVisibility(2131494076/*card1_left_img*/, View.GONE);
                this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.GONE);
                this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.GONE);
                this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.GONE);
                this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.GONE);
                this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.GONE);
                this.views.setViewVisibility(2131494086/*card1_right_img*/, View.GONE);
                break;
            }
            case 1: {
                LogUtil2.verbose("WidgetProviderInfo_4x1", "[pageMoveForPayment] hide the other items : " + modItemCount);
                this.views.setViewVisibility(2131494079/*card1_middle_lock_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494078/*card1_middle_empty_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494080/*card1_open_cover_middle*/, View.GONE);
                this.views.setViewVisibility(2131494081/*card1_middle_img*/, View.GONE);
                this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.GONE);
                this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.GONE);
                this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.GONE);
                this.views.setViewVisibility(2131494086/*card1_right_img*/, View.GONE);
                break;
            }
            case 2: {
                LogUtil2.verbose("WidgetProviderInfo_4x1", "[pageMoveForPayment] hide the other items : " + modItemCount);
                this.views.setViewVisibility(2131494084/*card1_right_lock_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494083/*card1_right_empty_img*/, View.VISIBLE);
                this.views.setViewVisibility(2131494085/*card1_open_cover_right*/, View.GONE);
                this.views.setViewVisibility(2131494086/*card1_right_img*/, View.GONE);
                break;
            }
            default:
        }

        // Pushes even when no case matched.
        this.appWidgetManager.updateAppWidget(this.widgetName, this.views);
    }

    /**
     * Applies the same last-page reset, using itemCount % 3 and skipping a full page of nine cards.
     * It runs after each card image is placed.
     */
    private void refreshLastPageState() {
        boolean lastPage = (this.getPageCount() - 1 == this.currentPage);
        if (lastPage && this.itemCount != 9) {
            int modItemCount = this.itemCount % 3;
            this.hideOtherItems(modItemCount);
        }
    }

    /**
     * Below 3 cards the bottom browse bar is hidden and the tablet message is shown; from 3 cards
     * on, the bar appears and the message is hidden.
     */
    private void updateEmptyView() {
        if (this.itemCount < 3) {
            this.views.setViewVisibility(2131494088/*browse_bottom_layout*/, View.GONE);
            this.views.setViewVisibility(2131494091/*empty_view_tablet_message*/, View.VISIBLE);
        } else {
            this.views.setViewVisibility(2131494088/*browse_bottom_layout*/, View.VISIBLE);
            this.views.setViewVisibility(2131494091/*empty_view_tablet_message*/, View.GONE);
        }
    }

    /**
     * Empties the in-memory list, writes nine nulls to the store through toArray on the empty
     * list, and redraws every instance through onUpdate, which then finds no cards.
     */
    private void clearCards() {
        if (cardIds != null) {
            cardIds.clear();
        } else {
            cardIds = new ArrayList<String>();
        }

        WidgetCardStore.getInstance().setCardIds(this.context, cardIds.toArray(new String[maxCards]));

        // Uses the context field that onReceive set, so it relies on onReceive having run first in
        // this instance.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                WidgetProviderInfo_4x1.class));
        onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
