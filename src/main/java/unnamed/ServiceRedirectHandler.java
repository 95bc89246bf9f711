/*
 * Delegates a redirect to the secondary handler registered under its service parameter, passing
 * along the same activity and the full URI.
 */
package unnamed;

import android.net.Uri;

import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;

public class ServiceRedirectHandler implements RedirectHandler {
    public ServiceRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        RedirectHandler handler = (RedirectHandler) RedirectActivity.getSecondaryHandlers().get(
                data.getQueryParameter("service")
        );
        // An unknown or missing service does nothing.
        if(handler != null)
            handler.handle(activity, data);
    }
}
