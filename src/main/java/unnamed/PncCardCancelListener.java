package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardCancelListener implements DialogInterface.OnCancelListener {
    final PncCardActivity activity;

    public PncCardCancelListener(PncCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!this.activity.isFinishing()) {
            this.activity.finish();
        }
    }
}
