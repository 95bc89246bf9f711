/*
 * Finishes McomMembershipAddActivity when the dialog is cancelled rather than answered, for
 * example with the back key, so backing out of the dialog also leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class FinishOnCancelListener
  implements DialogInterface.OnCancelListener
{
  final McomMembershipAddActivity activity;
  
  public FinishOnCancelListener(McomMembershipAddActivity activity)
  {
    this.activity = activity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    activity.finish();
  }
}
