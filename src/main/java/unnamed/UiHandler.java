package unnamed;

import android.os.Handler;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** The QR scan screen's main-thread handler (work is posted to it). */
public class UiHandler extends Handler {
    final ExternalQRCodeActivity activity;

    public UiHandler(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }


}
