/*
 * Handles ticket engine messages for McomMembershipAddActivity: 100 is only logged, 101 hides the
 * loading dialog and signals success to the WebView page, 103 shows the API error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class TicketHandler
  extends Handler
{
  final McomMembershipAddActivity activity;
  
  public TicketHandler(McomMembershipAddActivity activity)
  {
    super();
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 100: 
      LogUtil2.verbose("McomMembershipAddActivity", "WHAT_TICKET_TOTAL_COUNT");
      break;
    case 101: 
      LogUtil2.verbose("McomMembershipAddActivity", "WHAT_TICKET_INSERT_COMPLETE");
      activity.hideLoadingDialog();
      McomMembershipAddActivity.getWebView(activity).loadUrl("javascript:onTicketDownloadSuccess()");
      break;
    case 103: 
      activity.hideLoadingDialog();
      ApiResult result = (ApiResult)msg.obj;
      if (result != null) {
        activity.showApiError(result, true);
      } else {
        return;
      }
      break;
    }
    // Stops the engine for every code, unlisted ones included, except a 103 without a result.
    TicketManageEngine.getInstance().stop();
  }
}
