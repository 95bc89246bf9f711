/*
 * Runs the home-screen card list refresh as a chain of messages on the handler's thread. Message 1
 * starts it: it queues message 2 and shows loading on the first load. Message 2 queries the home
 * content provider and swaps the cursor into the card adapter, message 3 binds the list, and
 * message 4 updates counts, payment state, timing and loading. Message 6 starts a refresh at
 * message 2 and asks for a delayed payment-panel refresh when the chain ends. Message 5 scrolls
 * the list to the top.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class HomeRefreshHandler extends Handler {
   final MainHomeActivity activity;
   /**
    * Set by message 6 and cleared by message 4, which then schedules message 7. So a refresh
    * started with 6 ends with a payment-panel refresh 500 ms later.
    */
   boolean refreshPending;

   public HomeRefreshHandler(MainHomeActivity activity) {
      this.activity = activity;
      this.refreshPending = false;
   }

   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         // Message 2 is only queued here, so the loading state set below takes effect before the
         // query runs.
         this.sendEmptyMessage(2);
         if(MainHomeActivity.isInitialLoad(this.activity)) {
            this.activity.showLoading();
            MainHomeActivity.setLoadingState(this.activity, true);
            MainHomeActivity.sendLoadingEvent(this.activity, 129);
         }

         // The start time is read by message 4 to log the total refresh duration.
         this.activity.refreshStartTime = System.currentTimeMillis();
         return;
      case 2:
         Uri uri = WalletContentProvider.HOME_URI;
         // The stamp query parameter is always present: N when there are no stamps, Y otherwise.
         // The CLO parameter is added only when the CLO service is enabled.
         if(StampEngine.getStampCount() == 0) {
            uri = uri.buildUpon().appendQueryParameter("isShowStamp", "N").build();
         } else {
            uri = uri.buildUpon().appendQueryParameter("isShowStamp", "Y").build();
         }

         if(CloManager.isCloServiceEnabled()) {
            uri = uri.buildUpon().appendQueryParameter("isShowCLO", "Y").build();
         }

         // The query runs on this handler's thread, using the activity's current sort order.
         Cursor cursor = this.activity.getContentResolver().query(uri, (String[])null, (String)null, (String[])null, MainHomeActivity.getSortOrder(this.activity));
         MainHomeActivity.getCardAdapter(this.activity).swapCursor(cursor);
         android.widget.ListView listView;
         // A null cursor goes to the else branch, so it is treated like a non-empty list. Only an
         // empty cursor turns on placeholder mode and removes all padding.
         if(cursor != null && cursor.getCount() == 0) {
            MainHomeActivity.getCardAdapter(this.activity).setPlaceholderMode(true);
            listView = MainHomeActivity.getCardListView(this.activity);
            listView.setPadding(0, 0, 0, 0);
         } else {
            MainHomeActivity.getCardAdapter(this.activity).setPlaceholderMode(false);
            listView = MainHomeActivity.getCardListView(this.activity);
            int topPadding = 0;
            if(!this.activity.isPaymentView()) {
               // In the payment view the top padding stays 0. Otherwise it is 12 dp, and the
               // bottom padding is always 15 dp. For example, outside the payment view this gives
               // padding (0, 12dp, 0, 15dp) in pixels.
               topPadding = ImageUtils.dpToPx(MainHomeActivity.getContext(this.activity), 12.0F);
            }

            listView.setPadding(0, topPadding, 0, ImageUtils.dpToPx(MainHomeActivity.getContext(this.activity), 15.0F));
         }

         this.sendEmptyMessage(3);
         return;
      case 3:
         // If the activity is finishing, the chain stops here and message 4 is never sent.
         if(!this.activity.isFinishing()) {
            MainHomeActivity.bindCardList(this.activity);
            this.sendEmptyMessage(4);
            LogUtil2.info("VerificationLog", "Executed");
            return;
         }
         break;
      case 4:
         MainHomeActivity.updateCardCount(this.activity);
         // When a count check is pending, a count that has not grown past the previous one clears
         // the new-card status. The current count then becomes the baseline and the check is
         // switched off.
         if(MainHomeActivity.isCardCountCheckNeeded(this.activity)) {
            if(MainHomeActivity.getCardCount(this.activity) <= MainHomeActivity.getPreviousCardCount(this.activity)) {
               WalletProperties.getInstance().setCardNewStatus(this.activity.getApplicationContext(), false);
            }

            MainHomeActivity.setPreviousCardCount(this.activity, MainHomeActivity.getCardCount(this.activity));
            MainHomeActivity.setCardCountCheckNeeded(this.activity, false);
         }

         this.activity.updatePaymentState();
         this.activity.refreshEndTime = System.currentTimeMillis();
         LogUtil2.debug("MainHomeActivity", "total : " + (this.activity.refreshEndTime - this.activity.refreshStartTime));
         if(this.refreshPending) {
            this.refreshPending = false;
            // The payment-panel refresh is delayed 500 ms after the list has finished updating.
            this.sendEmptyMessageDelayed(7, 500L);
         }

         // This mirrors message 1: the loading state and overlay set on the first load are cleared
         // here.
         if(MainHomeActivity.isInitialLoad(this.activity)) {
            MainHomeActivity.setLoadingState(this.activity, false);
            MainHomeActivity.sendLoadingEvent(this.activity, 129);
            this.activity.hideLoading();
         }

         // The stamp content observer is registered only when carrier function "15" is enabled.
         if(!CarrierInfo.getInstance().isFunctionEnabled(MainHomeActivity.getContext(this.activity), "15")) {
            return;
         }

         StampEngine.getInstance().registerContentObserver();
         return;
      case 5:
         // The list is checked for null because it may not exist yet; a null list does nothing.
         android.widget.ListView cardListView = MainHomeActivity.getCardListView(this.activity);
         if(cardListView != null) {
            cardListView.setSelectionFromTop(0, 0);
            return;
         }
         break;
      case 6:
         // Sets the flag and starts at message 2, skipping message 1's loading overlay.
         this.refreshPending = true;
         this.sendEmptyMessage(2);
         this.activity.refreshStartTime = System.currentTimeMillis();
         return;
      case 7:
         MainHomeActivity.getPaymentPanel(this.activity).refresh();
         return;
      default:
         Log.i("VerificationLog", "Executed");
         return;
      }

   }
}
