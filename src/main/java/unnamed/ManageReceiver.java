/*
 * Receives the notification broadcast for ManageActivity and stores its type and param extras on
 * the activity. When the type is SET_MAIN, it passes that type to the online payment fragment's
 * onSelectedCompany.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageReceiver
  extends BroadcastReceiver
{
  final ManageActivity activity;

  public ManageReceiver(ManageActivity manageActivity)
  {
    this.activity = manageActivity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("com.nice.appcard.NOTIFICATION"))
    {
      ManageActivity.setLastQuery(this.activity, intent.getStringExtra("type"));
      ManageActivity.setPendingTag(this.activity, intent.getStringExtra("param"));
      // The stored type, not the param, is what gets passed on.
      if ("SET_MAIN".equals(ManageActivity.getLastQuery(this.activity))) {
        ManageActivity.getOnlinePaymentFragment(this.activity).onSelectedCompany(ManageActivity.getLastQuery(this.activity));
      }
    }
  }
}
