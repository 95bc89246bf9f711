/*
 * Stand-in for the WebView's web engine (Chromium), which Robolectric lacks, as a Robolectric
 * shadow a test names in @Config(shadows = ...): a URL loaded or posted on a loopback server is
 * fetched over HTTP (WebPage); the page's load is told to the WebViewClient (started, finished),
 * its refresh redirect goes through the client's shouldOverrideUrlLoading as a navigation does,
 * and a script call loaded as "javascript:name(...)" submits the page's form of that name.
 * Everything else stays as Robolectric's ShadowWebView records it.
 */
package com.sec.android.wallet.server;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    @RealObject
    private WebView real;
    /** The page on show, null before the first. */
    private WebPage page;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url);
        if (WebPage.isLocal(url)) {
            show(() -> WebPage.open(url, postData));
        }
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            if (page != null) {
                show(() -> page.call(url.substring("javascript:".length())));
            }
        } else if (WebPage.isLocal(url)) {
            show(() -> WebPage.open(url, null));
        }
    }

    /** The page on show, or null. */
    public WebPage page() {
        return page;
    }

    private interface Fetch {
        WebPage get() throws IOException;
    }

    private void show(Fetch fetch) {
        WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
        try {
            WebPage next = fetch.get();
            if (next == null) {
                return;
            }
            page = next;
            client.onPageStarted(real, next.url, null);
            client.onPageFinished(real, next.url);
            String target = next.redirect();
            if (target != null && !client.shouldOverrideUrlLoading(real, target) && WebPage.isLocal(target)) {
                loadUrl(target);
            }
        } catch (IOException e) {
            client.onReceivedError(real, WebViewClient.ERROR_CONNECT, String.valueOf(e), page == null ? null : page.url);
        }
    }
}
