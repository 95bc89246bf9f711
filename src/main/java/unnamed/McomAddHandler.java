/*
 * Turns messages for McomMembershipAddActivity into UI steps by msg.what: finishing with a result,
 * error dialogs, a JavaScript success call into the WebView, hiding progress, response handling
 * and the network timeout. Code 104 sets the activity's timed-out flag, and from then on every
 * message is dropped on arrival. The no-argument Handler constructor ties it to the looper of the
 * creating thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.Toast;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;

public class McomAddHandler
  extends Handler
{
  final McomMembershipAddActivity activity;
  
  public McomAddHandler(McomMembershipAddActivity activity)
  {
    super();
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    // Checked before the switch so results arriving after the timeout popup never finish the
    // activity or open another dialog.
    if (McomMembershipAddActivity.isTimedOut(activity)) {
      return;
    }
    Pair<String, String> codePair;
    ApiResult result;
    switch (msg.what)
    {
    // "Y" means success: a toast, the quick-menu flag and RESULT_OK. Anything else, null included,
    // gives RESULT_CANCELED.
    case 100: 
      if ("Y".equals((String)msg.obj))
      {
        ToastHelper.showToast(activity, R.string.memb_add_ok, Toast.LENGTH_SHORT);
        WalletQuickMenu.newMembership = true;
        McomMembershipAddActivity.finishWithResult(activity, Activity.RESULT_OK);
      }
      else
      {
        McomMembershipAddActivity.finishWithResult(activity, Activity.RESULT_CANCELED);
      }
      break;
    case 101: 
      // obj must be a Pair of two strings passed unchanged to showErrorDialog; arg1 equal to 1
      // turns refresh on, any other value off.
      codePair = (Pair)msg.obj;
      boolean refresh = msg.arg1 == 1;
      McomMembershipAddActivity.showErrorDialog(activity, (String)codePair.first, (String)codePair.second, refresh);
      break;
    case 102: 
      activity.hideLoadingDialog();
      McomMembershipAddActivity.getWebView(activity).loadUrl("javascript:onTicketDownloadSuccess()");
      break;
    case 103: 
      // obj must be a non-null Boolean: true dismisses the progress indicator, false hides the
      // loading dialog instead.
      if (((Boolean)msg.obj).booleanValue()) {
        activity.dismissProgress();
      } else {
        activity.hideLoadingDialog();
      }
      break;
    case 17: 
      result = (ApiResult)msg.obj;
      if (result != null) {
        McomMembershipAddActivity.handleResponse(activity, result);
      }
      break;
    case 104: 
      LogUtil2.debug("McomMembershipAddActivity", "MCOM Network Timeout!!!");
      McomMembershipAddActivity.setTimedOut(activity, true);
      // Passing null removes every pending callback and message of the handler getUiHandler
      // returns.
      McomMembershipAddActivity.getUiHandler(activity).removeCallbacksAndMessages(null);
      activity.hideLoadingDialog();
      activity.showNetworkErrorPopup(true);
      break;
    default: 
      // Any other code is treated as an API failure carrying an ApiResult; a null obj shows
      // nothing.
      result = (ApiResult)msg.obj;
      if (result != null) {
        activity.showApiError(result, true);
      }
      break;
    }
  }
}
