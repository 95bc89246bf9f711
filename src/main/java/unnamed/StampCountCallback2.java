/*
 * Receives the stamp-count outcome. An error result is logged and StampEngine registers its
 * content observer; a count result stores the new total, reloads the list, posts what 1 to the
 * main handler and may show a toast.
 */
package unnamed;

import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class StampCountCallback2 implements ResultListener {
   final MainHomeActivity activity;


   public StampCountCallback2(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onResult(final String resultCode, final String resultMessage) {
      LogUtil2.info(MainHomeActivity.class.getSimpleName(), "getStampCount errorCode : " + resultCode + ", errorMessage : " + resultMessage);
      StampEngine.getInstance().registerContentObserver();
   }

   public void onCount(final int totalCount, final boolean isMoreCoupon) {
      LogUtil2.info(MainHomeActivity.class.getSimpleName(), "delete Stamp success - count : " + totalCount + ", isNew : " + isMoreCoupon);
      // The total is stored in StampEngine before the list reloads and the main handler is
      // notified.
      StampEngine.getInstance().setStampCount(totalCount);
      this.activity.reloadList();
      if (MainHomeActivity.getMainHandler(this.activity) != null) {
         MainHomeActivity.getMainHandler(this.activity).sendEmptyMessage(1);
      }

      // The toast shows only while the activity is not finishing and its delete-stamp flag is set;
      // any exception from it is swallowed so the count update above still stands.
      if (!this.activity.isFinishing() && MainHomeActivity.isDeleteStamp(this.activity)) {
         try {
            ToastHelper.showToast(this.activity, 2131296294, Toast.LENGTH_SHORT);
         } catch (Exception e) {
         }
      }

   }
}
