/*
 * Reacts to system broadcasts that affect the home screen. Time, date and time-zone changes set
 * the shared hint-shown flag. A locale change tells the activity. NFC turning on connects or
 * reuses the secure-element service. A change in connectivity initialises stamps and refreshes
 * cards when a network is active. When no network is active, it unchecks offline-only stamp and
 * CLO cards and tells the payment controller about the disconnection. All state lives in the
 * activity or shared singletons.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.ese.engine.IEseServiceConnectListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

import java.util.Iterator;

public class SystemEventReceiver extends BroadcastReceiver {
   final MainHomeActivity activity;

   public SystemEventReceiver(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      // A null intent is ignored. For any other intent, the action is compared with equals without
      // a null check.
      if(intent != null) {
         String action = intent.getAction();
         // Any of the three time-related actions skips the chain and goes straight to setting the
         // hint-shown flag at the end.
         if(!action.equals("android.intent.action.TIME_SET") && !action.equals("android.intent.action.DATE_CHANGED") && !action.equals("android.intent.action.TIMEZONE_CHANGED")) {
            if(action.equals("android.intent.action.LOCALE_CHANGED")) {
               MainHomeActivity.onLocaleChanged(this.activity);
            } else if(action.equals("android.nfc.action.ADAPTER_STATE_CHANGED")) {
               // Only the value 3, which NfcAdapter defines as STATE_ON, is acted on; all other
               // adapter states are ignored.
               if(intent.getExtras().getInt("android.nfc.extra.ADAPTER_STATE") == 3) {
                  SecureElementUtils.log("MainHomeActivity", ">> registerPackageReceiver() NFC ON");
                  // The instance is fetched first so the manager exists before the static
                  // isConnected check reads it.
                  EseManager.getInstance(this.activity.getApplicationContext());
                  if(EseManager.isConnected()) {
                     MainHomeActivity.onEseConnected(this.activity);
                  } else {
                     // If the service is not connected, the activity is passed as the connect
                     // listener, so the activity must implement IEseServiceConnectListener or the
                     // cast fails.
                     EseManager.getInstance(this.activity.getApplicationContext()).connectService((IEseServiceConnectListener)this.activity);
                  }
               }
            } else if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
               // The system service string "connectivity" is the value of
               // Context.CONNECTIVITY_SERVICE.
               NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
               // A network counts as connected only when there is active network info and its
               // state is not null. Anything else goes to the offline branch.
               if(activeNetworkInfo != null && activeNetworkInfo.getState() != null) {
                  // The stamp engine is initialised at most once: only when stamps are available
                  // and the engine is not yet initialised.
                  if(StampEngine.isStampAvailable() && !StampEngine.isInitialized()) {
                     StampEngine.getInstance().initEngine();
                  }

                  // The list is redrawn only when both the home content and the adapter exist, so
                  // a broadcast before setup changes nothing.
                  if(this.activity.getHomeContent() != null && MainHomeActivity.getCardAdapter(this.activity) != null) {
                     MainHomeActivity.getCardAdapter(this.activity).notifyDataSetChanged();
                  }

                  // Payment cards are refreshed only in the payment view with login state -1 and
                  // payment enabled.
                  if(this.activity.isPaymentView() && LoginState.getState() == -1 && MainHomeActivity.isPaymentEnabled(this.activity)) {
                     this.activity.refreshPaymentCards();
                  }
               } else {
                  Cursor item;
                  // The offline clean-up needs both the home content and the card adapter.
                  if(this.activity.getHomeContent() != null && MainHomeActivity.getCardAdapter(this.activity) != null) {
                     Iterator iterator;
                     // Uncheck the first checked stamp card while offline
                     if(StampEngine.isStampAvailable()) {
                        iterator = MainHomeActivity.getCardAdapter(this.activity).getSelectedValues().iterator();

                        while(iterator.hasNext()) {
                           int position = ((Integer)iterator.next()).intValue();
                           item = (Cursor)MainHomeActivity.getCardAdapter(this.activity).getItem(position);
                           // A card is matched by its BRND_TYPE column: "97" here and "CLO" in the
                           // next loop. A null cursor item is skipped.
                           if(item != null && "97".equals(item.getString(item.getColumnIndex("BRND_TYPE")))) {
                              MainHomeActivity.getCardAdapter(this.activity).setItemSelected(item.getPosition(), false);
                              break;
                           }
                        }
                     }

                     // Uncheck the first checked CLO card while offline
                     if(CloManager.isCloServiceEnabled()) {
                        // The selection is fetched again, so this loop sees the stamp uncheck made
                        // just above.
                        iterator = MainHomeActivity.getCardAdapter(this.activity).getSelectedValues().iterator();

                        while(iterator.hasNext()) {
                           int position = ((Integer)iterator.next()).intValue();
                           item = (Cursor)MainHomeActivity.getCardAdapter(this.activity).getItem(position);
                           if(item != null && "CLO".equals(item.getString(item.getColumnIndex("BRND_TYPE")))) {
                              MainHomeActivity.getCardAdapter(this.activity).setItemSelected(item.getPosition(), false);
                              break;
                           }
                        }
                     }

                     // The adapter is told of the changes even when no card was unchecked.
                     MainHomeActivity.getCardAdapter(this.activity).notifyDataSetChanged();
                  }

                  // The controller is told of the disconnection under the same conditions as the
                  // online card refresh, plus a non-null controller.
                  if(MainHomeActivity.isPaymentEnabled(this.activity) && this.activity.isPaymentView() && LoginState.getState() == -1 && MainHomeActivity.getPaymentController(this.activity) != null) {
                     MainHomeActivity.getPaymentController(this.activity).onNetworkDisconnected();
                  }
               }
            }
         } else {
            // All three time-related actions end here with the same result.
            FlagHolder.getInstance().setHintShown(true);
         }

      }
   }
}
