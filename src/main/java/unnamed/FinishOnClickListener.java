package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

/**
 * Finishes the add activity on any button. The dialog itself is not dismissed here.
 */
public class FinishOnClickListener
  implements DialogInterface.OnClickListener
{
  final McomMembershipAddActivity activity;
  
  public FinishOnClickListener(McomMembershipAddActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    activity.finish();
  }
}
