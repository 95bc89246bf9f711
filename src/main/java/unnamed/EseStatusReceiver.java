/*
 * Broadcast receiver that keeps the home screen in step with two events. After a secure-element
 * job alarm it updates payment cards and state, and reloads secure-element data when the broadcast
 * reports a data change. After a payment is inserted into the database it sets "new card" markers
 * for the reported payment kinds. It reads from and writes to the activity and shared singletons
 * and keeps no state of its own.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.ese.engine.EseStatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

public class EseStatusReceiver extends BroadcastReceiver {
   final MainHomeActivity activity;

   public EseStatusReceiver(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // A job-alarm broadcast is ignored completely unless the activity reports itself active.
      if(action.equals("com.sec.android.wallet.action.ESEMANAGER_JOB_ALARM")) {
         if(MainHomeActivity.isActive(this.activity)) {
            if(MainHomeActivity.isPaymentEnabled(this.activity)) {
               // Cards in the payment panel are refreshed only when payment is enabled; the later
               // state update and card refresh run either way.
               MainHomeActivity.getPaymentPanel(this.activity).updateCards();
            }

            Bundle extras = intent.getExtras();
            this.activity.updatePaymentState();
            if(extras != null) {
               // The extra is cast directly to EseStatus. Only ESE_DATA_CHANGED causes a reload,
               // and a missing extra or any other status skips it.
               EseStatus status = (EseStatus)extras.get("INTENT_KEY_ESEMANAGER_JOB_ALARM");
               if(status != null && status == EseStatus.ESE_DATA_CHANGED) {
                  SecureElementUtils.log("MainHomeActivity", "RECEIVE ESE STATUS : ESE_DATA_CHANGED");
                  MainHomeActivity.reloadEseData(this.activity);
               }
            }

            // This runs after any reload, so the refresh sees freshly loaded secure-element data.
            this.activity.refreshPaymentCards();
         }

      } else if(action.equals("com.sec.android.wallet.action.PAYMENT_INSERT_DB")) {
         // The three flags are independent; each defaults to false when absent, so a broadcast may
         // mark zero, one or several kinds as new.
         boolean onlinePayment = intent.getBooleanExtra("isOnlinePayment", false);
         boolean esePayment = intent.getBooleanExtra("isEsePayment", false);
         boolean multiPgPayment = intent.getBooleanExtra("isMultiPgPayment", false);
         if(onlinePayment) {
            // Each kind sets three things: a static quick-menu flag, a persisted status, and the
            // shared hint flag. So any one of the kinds turns hints on.
            WalletQuickMenu.newCard = true;
            WalletProperties.getInstance().setCardNewStatus(this.activity.getApplicationContext(), true);
            FlagHolder.getInstance().setHintEnabled(true);
         }

         if(esePayment) {
            WalletQuickMenu.newEseCard = true;
            WalletProperties.getInstance().setEseNewStatus(this.activity.getApplicationContext(), true);
            FlagHolder.getInstance().setHintEnabled(true);
         }

         if(multiPgPayment) {
            WalletQuickMenu.newPwgCard = true;
            WalletProperties.getInstance().setMultiPgNewStatus(this.activity.getApplicationContext(), true);
            FlagHolder.getInstance().setHintEnabled(true);
         }

      }
   }
}
