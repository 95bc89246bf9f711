package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketWebViewActionActivity;

import java.io.File;

public class ActionBarIconSetter implements FileCallback
{
	final TicketWebViewActionActivity activity;

	public ActionBarIconSetter(TicketWebViewActionActivity paramTicketWebViewActionActivity)
	{
		this.activity = paramTicketWebViewActionActivity;
	}

	@Override
	public void onFileReady(String paramString, File paramFile)
	{
		// A null file, or one BitmapDrawable cannot decode, leaves the current icon in place.
		if (paramFile == null)
			return;

		Drawable localDrawable = BitmapDrawable.createFromPath(paramFile.getAbsolutePath());
		if (localDrawable == null)
			return;

		// The home area must be shown for the icon set next to appear.
		this.activity.getActionBar().setDisplayShowHomeEnabled(true);
		this.activity.getActionBar().setIcon(localDrawable);
	}
}
