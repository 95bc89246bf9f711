/*
 * Click listener that opens BarcodeScannerActivity from MembershipAddActivity, started for a
 * result so that the scan comes back to the activity's result callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class BarcodeScanClickListener implements View.OnClickListener {

    final MembershipAddActivity activity;

    public BarcodeScanClickListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is both the context that launches the scanner and the one that receives its
        // result.
        Intent intent = new Intent(activity, BarcodeScannerActivity.class);
        // A scanner already on top is reused. The scan
        // result returns under request code 15.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 15);
    }
}
