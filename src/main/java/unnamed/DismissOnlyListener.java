/*
 * Closes the dialog whose button was pressed, whatever the button, and leaves
 * McomMembershipAddActivity open; FinishActivityListener does the same and then also finishes the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class DismissOnlyListener
  implements DialogInterface.OnClickListener
{
  final McomMembershipAddActivity activity;
  
  public DismissOnlyListener(McomMembershipAddActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
