/*
 * Click listener that opens the system location source settings screen with startActivityForResult
 * and request code 1107, so the activity's onActivityResult receives that code when the user
 * returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class LocationSettingsClickListener2 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public LocationSettingsClickListener2(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      this.activity.startActivityForResult(i, 1107);
   }
}
