package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

/**
 * Dialog button handler that always dismisses the dialog and also closes the activity only when
 * finish was true.
 */
public class DismissFinishListener
        implements DialogInterface.OnClickListener
{
    final McomMembershipAddActivity activity;
    final boolean finish;

    public DismissFinishListener(McomMembershipAddActivity paramMcomMembershipAddActivity, boolean paramBoolean)
    {
        this.activity = paramMcomMembershipAddActivity;
        this.finish = paramBoolean;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();

        if (this.finish)
            this.activity.finish();
    }
}
