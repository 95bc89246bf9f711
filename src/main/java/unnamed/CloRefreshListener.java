/*
 * CLO notification hook that logs and posts an empty what-1 message to the activity's main handler
 * when that handler exists; otherwise the notification is dropped.
 */
package unnamed;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class CloRefreshListener implements CloListener {
   final MainHomeActivity activity;


   public CloRefreshListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onNotify() {
      if (MainHomeActivity.getMainHandler(this.activity) != null) {
         LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "onCLORefreshed()");
         MainHomeActivity.getMainHandler(this.activity).sendEmptyMessage(1);
      }
   }
}
