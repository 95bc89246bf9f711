/*
 * Runs when a downloaded file is ready, decodes it as an image and sets it as the activity's
 * action bar icon, ignoring the url argument.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketWebViewActionActivity;

import java.io.File;

public class ActionBarIconSetter implements FileCallback
{
	final TicketWebViewActionActivity activity;

	public ActionBarIconSetter(TicketWebViewActionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFileReady(String url, File file)
	{
		if (file == null)
			return;

		Drawable icon = BitmapDrawable.createFromPath(file.getAbsolutePath());
		// A missing file or one that cannot be decoded leaves the action bar unchanged.
		if (icon == null)
			return;

		this.activity.getActionBar().setDisplayShowHomeEnabled(true);
		this.activity.getActionBar().setIcon(icon);
	}
}
