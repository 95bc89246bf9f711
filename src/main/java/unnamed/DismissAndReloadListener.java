/*
 * Button handler that closes its dialog and then asks the activity again to make its card the
 * default payment, passing true as the third argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

public class DismissAndReloadListener implements DialogInterface.OnClickListener {
    final EseBankCardDetailActivity activity;

    public DismissAndReloadListener(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The AID and target package are read from the activity at click time, not when the
        // listener is built.
        this.activity.requestDefaultPayment(EseBankCardDetailActivity.getAid(this.activity), EseBankCardDetailActivity.getTargetPackageName(this.activity), true);
    }
}
