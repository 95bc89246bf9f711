package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** The action bar's back button of the QR scan screen. */
public class BackClickListener implements View.OnClickListener {
    final ExternalQRCodeActivity activity;

    public BackClickListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
