/*
 * Dismisses the dialog and then finishes McomMembershipAddActivity, whichever button was pressed,
 * so answering the dialog always closes the screen behind it as well.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class FinishActivityListener
  implements DialogInterface.OnClickListener
{
  final McomMembershipAddActivity activity;
  
  public FinishActivityListener(McomMembershipAddActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.finish();
  }
}
