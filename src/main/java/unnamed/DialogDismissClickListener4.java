/*
 * Dialog button handler that only dismisses the dialog it belongs to, whatever button id is passed
 * and without calling into the activity it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

public class DialogDismissClickListener4 implements DialogInterface.OnClickListener {
    final EseBankCardDetailActivity activity;

    public DialogDismissClickListener4(EseBankCardDetailActivity instance) {
        super();
        this.activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
