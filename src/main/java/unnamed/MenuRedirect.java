/*
 * Redirect handler that opens StartActivity from a link, and asks it to open the drawer when the
 * link's openMenu parameter is exactly "Y".
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;

public class MenuRedirect implements RedirectHandler {
    public MenuRedirect() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri uri) {
        if (uri != null) {
            String openMenu = uri.getQueryParameter("openMenu");
            Intent intent = new Intent();
            // The match is case-sensitive. "Y" adds openDrawer=true, while "y", any other value or
            // a missing parameter adds no extra. A null uri starts nothing.
            if ("Y".equals(openMenu)) {
                intent.putExtra("openDrawer", true);
            }

            intent.setClass(activity, StartActivity.class);
            activity.startActivity(intent);
        }

    }

    public MenuRedirect(RedirectAccessMarker marker) {
        this();
    }
}
