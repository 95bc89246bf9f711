/*
 * Receives network results for the certification request. It first dismisses and clears the
 * activity's shared progress dialog. It then either finishes the activity with RESULT_OK or shows
 * an error dialog that names the failure's tag.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersCertificationWebViewActivity;

public class CertificationHandler extends Handler {
    final SamsungMembersCertificationWebViewActivity activity;
    /**
     * Starts as RESULT_CANCELED and becomes RESULT_OK on completion, even when the activity is not
     * closed.
     */
    int resultCode = Activity.RESULT_CANCELED;

    public CertificationHandler(SamsungMembersCertificationWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(SamsungMembersCertificationWebViewActivity.getDialog(activity) != null) {
            SamsungMembersCertificationWebViewActivity.getDialog(activity).dismiss();
            SamsungMembersCertificationWebViewActivity.setDialog(activity, null);
        }

        switch(msg.what) {
            case 17: // request completed
                resultCode = Activity.RESULT_OK;
                // The activity finishes only when its close flag is "true". The flag is reset to
                // "false" first, so a later completion will not finish it again. Otherwise the
                // code is recorded but not set on the activity.
                if(SamsungMembersCertificationWebViewActivity.getCloseValue(activity).equals("true")) {
                    SamsungMembersCertificationWebViewActivity.setCloseValue(activity, "false");
                    activity.setResult(resultCode);
                    activity.finish();
                }
                break;

            case 273: // request failed
                // On failure msg.obj holds the ApiResult, and its tag is appended in parentheses
                // to the error message.
                ApiResult result = (ApiResult)msg.obj;
                String title = activity.getString(R.string.upi_error_title);
                String message = activity.getString(R.string.crm_error_message) + " (" + result.getTag() + ")";

                activity.showErrorDialog(title, message, true);
                break;

            default:
                break;
        }
    }
}
