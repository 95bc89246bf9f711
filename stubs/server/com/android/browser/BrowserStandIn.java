/*
 * Stand-in for the phone's web browser, which a Robolectric run lacks: it opens the loopback page
 * of an http(s) VIEW intent (com.sec.android.wallet.server.WebPage), lets the user fill in and
 * submit one of its forms, and follows the page's redirects: loopback pages it opens itself, a
 * link of another scheme (an app's, such as loadtowallet://) it hands on as a VIEW intent to the
 * activity that takes it, as the system's resolver does.
 */
package com.android.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sec.android.wallet.server.WebPage;

import java.io.IOException;
import java.util.Map;

public final class BrowserStandIn {
    private final Context context;
    private WebPage page;

    public BrowserStandIn(Context context) {
        this.context = context;
    }

    /** Opens the page a VIEW intent names. */
    public WebPage open(Intent view) throws IOException {
        page = WebPage.open(view.getDataString(), null);
        follow();
        return page;
    }

    /** The user fills in the page's form (the values given) and submits it. */
    public WebPage submit(String form, Map<String, String> values) throws IOException {
        page = page.submit(form, values);
        follow();
        return page;
    }

    private void follow() throws IOException {
        for (String to = page.redirect(); to != null; to = page.redirect()) {
            if (!WebPage.isLocal(to)) {
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(to)).addCategory(Intent.CATEGORY_BROWSABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResolveInfo app = context.getPackageManager().resolveActivity(link, 0);
                if (app != null) {
                    context.startActivity(link.setClassName(app.activityInfo.packageName, app.activityInfo.name));
                }
                return;
            }
            page = WebPage.open(to, null);
        }
    }
}
