package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardCloseClickListener implements DialogInterface.OnClickListener {
    final PncCardActivity activity;

    public PncCardCloseClickListener(PncCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
