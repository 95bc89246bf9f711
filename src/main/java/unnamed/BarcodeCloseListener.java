/*
 * Click handler that closes the barcode detail screen by finishing its
 * TicketDetailBarcodeActivity.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailBarcodeActivity;

public class BarcodeCloseListener implements View.OnClickListener
{
	final TicketDetailBarcodeActivity activity;

	public BarcodeCloseListener(TicketDetailBarcodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
