/*
 * Opens the stamp screen directly when the stamp engine reports it is available, and otherwise
 * forwards the redirect to the stamp redirect screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectToStampHereActivity;
import com.nortadex.echossSdkViewLib.StampHereActivity;

public class StampHereRedirectHandler implements RedirectHandler {
    public StampHereRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        if(StampEngine.isStampAvailable()) {
            Intent i = new Intent();
            // The direct launch carries no URI or extras from the redirect; only the fallback
            // passes the URI as data.
            i.setClass(activity, StampHereActivity.class);
            activity.startActivity(i);
        } else {
            Intent i = new Intent(activity, RedirectToStampHereActivity.class);
            i.setData(data);
            activity.startActivity(i);
        }
    }
}
