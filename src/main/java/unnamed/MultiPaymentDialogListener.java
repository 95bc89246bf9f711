package unnamed;

import android.content.DialogInterface;

/** OK of the "this store registers the card" notice shown after a multi-payment page loads. */
public class MultiPaymentDialogListener implements DialogInterface.OnClickListener {
    final MembershipWebViewClient2 client;

    public MultiPaymentDialogListener(MembershipWebViewClient2 client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
