package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardDismissClickListener implements DialogInterface.OnClickListener {
    final PncCardActivity activity;

    public PncCardDismissClickListener(PncCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
