/*
 * Opens the add-bank-app payment screen in a new task and passes on whether the redirect asked for
 * an app download.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;

public class EseBankAppRedirectHandler implements RedirectHandler {
    public EseBankAppRedirectHandler() {}

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        // Only the exact lowercase string "true" counts, so a missing parameter, "TRUE" or "1" all
        // give false.
        boolean downloadApp = "true".equals(
                data.getQueryParameter("downloadppapp")
        );
        LogUtil2.debug("RedirectActivity", "PayPalService / downloadApp : ");
        Intent i = new Intent(activity, AddEseBankAppActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("REFRESH_DATA", true);
        i.putExtra("downloadppapp", downloadApp);
        // This path always fixes the manage payment type extra at 0.
        i.putExtra("MANAGE_PAYMENT_TYPE", 0);
        activity.startActivity(i);
    }
}
