/*
 * Opens the coupon download screen for the grouped row whose position was fixed at construction.
 * It passes that item's local path as the retailer extra and clears any activities above an
 * existing instance.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;

class CouponClickListener implements View.OnClickListener
{
	final CouponListAdapter	adapter;
	final int	position;

	CouponClickListener(CouponListAdapter adapter, int position)
	{
		 this.adapter = adapter;
		 this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		String retailerId = adapter.groupedItems.get(position).getLocalPath();

		Intent cpgIntent = new Intent(adapter.context, DownloadCPGcouponActivity.class);
		cpgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		cpgIntent.putExtra(DownloadCPGcouponActivity.RETAILER_ID_EXTRA, retailerId);
		adapter.context.startActivity(cpgIntent);
	}
}
