/*
 * Shows loading, then starts the ticket sync screen in AutoSync mode for a result when the network
 * is available, or shows a short toast when it is not. The dialog is closed in both cases.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class TicketSyncClickListener2 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;

   public TicketSyncClickListener2(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Loading is shown before the network check, so it is also shown on the offline path, where
      // only a toast follows.
      this.activity.showLoading();
      // The network is checked through the application context before any intent is built.
      if(NetworkManager.isNetworkAvailable(this.activity.getApplicationContext())) {
         Intent intent = new Intent(this.activity.getApplicationContext(), TicketSyncActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra("menuName", "AutoSync");
         // The result returns under request code 8080, and CLEAR_TOP reuses an existing instance
         // of the sync screen in the task.
         this.activity.startActivityForResult(intent, 8080);
      } else {
         // The message is a raw string resource ID shown with LENGTH_SHORT. Only the toast is
         // shown, and no sync is attempted.
         ToastHelper.showToast(MainHomeActivity.getContext(this.activity), 2131296306, Toast.LENGTH_SHORT);
      }

      // The dialog is dismissed after either branch, so it never stays open.
      dialog.dismiss();
   }
}
