/*
 * Closes a given custom dialog fragment when a view is clicked. The activity passed in is stored,
 * but the click only dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

public class ActivityDismissClickListener
    implements android.view.View.OnClickListener
{

    final AddCardPaymentMobileActivity activity;
    final CustomDialogFragment dialog;

    public ActivityDismissClickListener(AddCardPaymentMobileActivity activity, CustomDialogFragment dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The view argument is not consulted, so any clicked view closes the same dialog.
     */
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
