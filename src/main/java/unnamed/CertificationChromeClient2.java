/*
 * Handles JavaScript console messages from the certification web page. A message starting with
 * "CRM" carries the page's HTML, which is parsed into JSON and posted to the server as a
 * certification request. While that request runs, the web view is hidden and a progress dialog is
 * shown through the activity's shared dialog slot. The activity's handler receives the result.
 */
package unnamed;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersCertificationWebViewActivity;

import org.json.JSONObject;

public class CertificationChromeClient2 extends WebChromeClient {
	final SamsungMembersCertificationWebViewActivity activity;

	public CertificationChromeClient2(SamsungMembersCertificationWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		boolean result = false;
		
		// Only messages with the three-character "CRM" prefix are consumed. The web view client's
		// injected console.log writes that prefix, so substring(3) strips exactly it.
		if(consoleMessage.message().startsWith("CRM")) {
			SamsungMembersCertificationWebViewActivity.getWebView(activity).setVisibility(View.GONE);
			
			String responseString = consoleMessage.message().substring(3);
			JSONObject data = SamsungMembersCertificationWebViewActivity.parseResponseBody(activity, responseString);
			
	        // An existing dialog is reused, so a repeated message does not stack a second progress
	        // dialog.
	        if(SamsungMembersCertificationWebViewActivity.getDialog(activity) == null) {
	            SamsungMembersCertificationWebViewActivity.setDialog(activity, CustomDialogFragment.newInstance(2));
	            SamsungMembersCertificationWebViewActivity.getDialog(activity).show(activity.getFragmentManager(), null);
	        }

			WalletProperties properties = WalletProperties.getInstance();
			String swalletId = properties.getSwalletId(activity);
			MembersClubEngine engine = MembersClubEngine.getInstance();
			engine.requestCertification(activity, swalletId, data, activity.handler);
			
			// Returning true marks the message as handled; any other message returns false.
			result = true;
		}
		
		return result;
    }
}
