/*
 * Routes every link tapped in the ticket's WebView to another app instead of loading it in place.
 * The URL is unwrapped from a quoted form and sent as an ACTION_VIEW intent, and a missing handler
 * is ignored.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
	final TicketExpandedFragment owner;

	LinkWebViewClient(TicketExpandedFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String targetUrl = url;

		// %22 is an encoded double quote, so for example data:/%22tel:123%22 becomes tel:123.
		if (targetUrl.startsWith("data:/%22")) {
			targetUrl = targetUrl.substring("data:/%22".length());
		}

		if (targetUrl.endsWith("%22")) {
			targetUrl = targetUrl.substring(0, targetUrl.length() - "%22".length());
		}

		Intent act = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));

		try {
			owner.startActivity(act);
		} catch (ActivityNotFoundException e) {
		}

		return true;
	}
}
