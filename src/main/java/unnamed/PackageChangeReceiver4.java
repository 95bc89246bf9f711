/*
 * Listens for installed and removed packages and keeps the home screen's payment apps current. For
 * either event it asks the payment panel, if present, to update its app list. When the payment
 * menu is shown, it also refreshes payment cards on non-China devices if the changed package
 * matches one specific payment-app package.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class PackageChangeReceiver4 extends BroadcastReceiver {
   final MainHomeActivity activity;

   public PackageChangeReceiver4(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String packageName;
      if(action.equals("android.intent.action.PACKAGE_ADDED")) {
         // The package name is read from the intent's data URI. Its scheme-specific part is the
         // bare package name.
         packageName = intent.getData().getSchemeSpecificPart();
         // The app list is updated for every added package, before any name is checked.
         if(MainHomeActivity.getPaymentPanel(this.activity) != null) {
            MainHomeActivity.getPaymentPanel(this.activity).updateApps();
         }

         // Card refresh is considered only while the payment menu is shown.
         if(MainHomeActivity.isPaymentMenuShown(this.activity)) {
            // On China devices a matching name only returns early, and cards are not refreshed in
            // this branch.
            if(DeviceUtil.isChinaDevice(MainHomeActivity.getContext(this.activity))) {
               if(packageName.equalsIgnoreCase("com.zihexin.payservice")) {
                  return;
               }
            } else if(packageName.equalsIgnoreCase("com.paypal.android.p2pmobile")) {
               this.activity.refreshPaymentCards();
               return;
            }
         }
      } else if(action.equals("android.intent.action.PACKAGE_REMOVED")) {
         // The remove branch repeats the add branch step for step: first the app list is updated,
         // then the same name checks are made.
         packageName = intent.getData().getSchemeSpecificPart();
         if(MainHomeActivity.getPaymentPanel(this.activity) != null) {
            MainHomeActivity.getPaymentPanel(this.activity).updateApps();
         }

         if(MainHomeActivity.isPaymentMenuShown(this.activity)) {
            if(DeviceUtil.isChinaDevice(MainHomeActivity.getContext(this.activity))) {
               if(packageName.equalsIgnoreCase("com.zihexin.payservice")) {
                  return;
               }
            } else if(packageName.equalsIgnoreCase("com.paypal.android.p2pmobile")) {
               this.activity.refreshPaymentCards();
               return;
            }
         }
      }

   }
}
