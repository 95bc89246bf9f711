/*
 * Returning true from onLongClick marks every long press as handled, so Android's default
 * long-click response, such as a context menu, does not follow.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class ConsumeLongClickListener
  implements View.OnLongClickListener
{
  final McomMembershipAddActivity activity;
  
  public ConsumeLongClickListener(McomMembershipAddActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onLongClick(View v)
  {
    return true;
  }
}
