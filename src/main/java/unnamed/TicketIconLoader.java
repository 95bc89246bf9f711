/*
 * Receives a downloaded icon file and sets it, rounded, as the ticket detail action bar icon. The
 * key is ignored. A null file, or a bitmap that fails to load, leaves the current icon in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import java.io.File;

public class TicketIconLoader implements FileCallback
{
	final TicketDetailActivity activity;

	public TicketIconLoader(TicketDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFileReady(String key, File file)
	{
		Bitmap bitmap = null;
		if (file != null)
		{
			bitmap = ImageUtils.loadRoundedBitmap(file, WalletApplication.getInstance());
		}

		if (bitmap != null)
		{
			activity.getActionBar().setIcon(new BitmapDrawable(activity.getResources(), bitmap));
		}
	}
}
