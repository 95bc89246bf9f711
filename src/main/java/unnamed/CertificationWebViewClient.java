/*
 * Follows the certification web page through its loads: a progress dialog is shown when each page
 * starts and dismissed when it finishes or fails. The finished URL decides the outcome. An OAuth
 * success page for a passport or military ID stores the certification type and closes the
 * activity. Any other success page is made to dump its HTML to the console, where the chrome
 * client parses it. A page naming an ID type closes the activity directly.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersCertificationWebViewActivity;

public class CertificationWebViewClient extends WebViewClient {
	final SamsungMembersCertificationWebViewActivity activity;

    public CertificationWebViewClient(SamsungMembersCertificationWebViewActivity activity) {
        this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
	
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The dialog slot is shared with the chrome client and the handler. A dialog is created
        // only when the slot is null, so one progress dialog spans redirects.
        if(SamsungMembersCertificationWebViewActivity.getDialog(activity) == null) {
            SamsungMembersCertificationWebViewActivity.setDialog(activity, CustomDialogFragment.newInstance(2));
            SamsungMembersCertificationWebViewActivity.getDialog(activity).show(activity.getFragmentManager(), null);
        }

        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        dismissProgress();

        // Passport is checked before military ID, so a URL containing both yields type "9".
        if(url.contains("userVerifyResultSuccessOAuth")) {
        	if(url.contains("CN_PASSPORT") || url.contains("CN_MilitaryIDCard")) {
        		String type = new String();
        		if(url.contains("CN_PASSPORT")) {
        			type = "9";
        		} else if(url.contains("CN_MilitaryIDCard")) {
        			type = "8";
        		}
        		WalletProperties.getInstance().setCrmCertificationType(activity, type);

        		SamsungMembersCertificationWebViewActivity.getWebView(activity).setVisibility(View.GONE);
                activity.finish();
                activity.setResult(Activity.RESULT_CANCELED);
        	} else {
                view.setVisibility(View.GONE);
                // Hides the page and logs its HTML with the "CRM" prefix. The chrome client's
                // onConsoleMessage picks this up and sends the certification request.
                view.loadUrl("javascript:console.log('CRM'+document.getElementsByTagName('html')[0].innerHTML);");
        	}
        } else if(url.contains("CN_IDCard") || url.contains("CN_MilitaryIDCard") || url.contains("CN_PASSPORT")) {
			if(url.contains("CN_IDCard")) {
				activity.setResult(Activity.RESULT_OK);
			}
			view.setVisibility(View.GONE);
			activity.finish();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        dismissProgress();
    }

    /**
     * Dismisses and clears the shared dialog, so the next page start can create a fresh one. It
     * does nothing when no dialog is held.
     */
    private void dismissProgress() {
        if(SamsungMembersCertificationWebViewActivity.getDialog(activity) != null) {
            SamsungMembersCertificationWebViewActivity.getDialog(activity).dismiss();
            SamsungMembersCertificationWebViewActivity.setDialog(activity, null);
        }
    }
	
}
