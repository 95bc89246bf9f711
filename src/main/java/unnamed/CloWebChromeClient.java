/*
 * Chrome client for the registration activity's WebView. It keeps a reference to the activity but
 * overrides no callbacks.
 */
package unnamed;

import android.webkit.WebChromeClient;

import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloCardRegistrationActivity;

public class CloWebChromeClient extends WebChromeClient
{

    final CloCardRegistrationActivity activity;

    public CloWebChromeClient(CloCardRegistrationActivity activity) {
        this.activity = activity;
    }

}
