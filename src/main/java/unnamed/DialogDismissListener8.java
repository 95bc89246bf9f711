/*
 * Dialog button handler that only dismisses its dialog, whatever button id is passed; the activity
 * it stores plays no part in the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

public class DialogDismissListener8 implements DialogInterface.OnClickListener {
    final EseBankCardDetailActivity activity;

    public DialogDismissListener8(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
