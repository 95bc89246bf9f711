/*
 * After each page load, fills the action bar from the page when the activity has no title label.
 * The page title becomes the title, and when no title icon is set either, the home icon is shown
 * using the page favicon.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketWebViewActionActivity;

public class TicketWebViewClient extends WebViewClient
{
	final TicketWebViewActionActivity activity;

	public TicketWebViewClient(TicketWebViewActionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);

		if (TextUtils.isEmpty(TicketWebViewActionActivity.getTitleLabel(activity)))
		{
			activity.getActionBar().setTitle(webView.getTitle());

			if (TextUtils.isEmpty(TicketWebViewActionActivity.getTitleIcon(activity)))
			{
				activity.getActionBar().setDisplayShowHomeEnabled(true);
				activity.getActionBar().setIcon(new BitmapDrawable(activity.getResources(), webView.getFavicon()));
			}
		}
	}
}
