/*
 * Forwards a beacon redirect to the beacon redirect screen with the URI as data.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectToBeaconActivity;

public class BeaconRedirectHandler implements RedirectHandler {
    public BeaconRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        Intent i = new Intent(activity, RedirectToBeaconActivity.class);
        i.setData(data);
        // The launching intent's flags and extras are copied, so the target starts the way the
        // redirect was started and sees the same extras.
        i.setFlags(activity.getIntent().getFlags());
        i.putExtras(activity.getIntent());
        activity.startActivity(i);
    }
}
