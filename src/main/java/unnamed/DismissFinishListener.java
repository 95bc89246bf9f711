/*
 * Dialog button handler that dismisses the dialog and, only when built with finish set to true,
 * also finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class DismissFinishListener
        implements DialogInterface.OnClickListener
{
    final McomMembershipAddActivity activity;
    final boolean finish;

    public DismissFinishListener(McomMembershipAddActivity activity, boolean finish)
    {
        this.activity = activity;
        this.finish = finish;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // With finish false the activity stays open after the dialog closes.
        if (this.finish)
            this.activity.finish();
    }
}
