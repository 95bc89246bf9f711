/*
 * Positive-button listener for the PIN policy dialog. It opens SettingPinCodeActivity for the
 * chosen company, passing the shop id, the service provider id and the company name as extras.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

class CompanyPaymentDialogListener implements DialogInterface.OnClickListener {

	final CompanyItemClickListener clickListener;
	final CompanyInfo companyInfo;
	
	CompanyPaymentDialogListener(CompanyItemClickListener clickListener, CompanyInfo companyInfo) {
		this.clickListener = clickListener;
		this.companyInfo = companyInfo;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		String shopId = companyInfo.getShopId();
		String spId = companyInfo.getServiceProviderId();
		String companyName = companyInfo.getCompanyName();

		Intent intent = new Intent(clickListener.activity, SettingPinCodeActivity.class);
		intent.putExtra("shopId", shopId);
		intent.putExtra("serviceProviderId", spId);
		intent.putExtra("CARD_NAME", companyName);
		
		// The result comes back to the company list activity under request code 500; which dialog
		// button was pressed is not read.
		clickListener.activity.startActivityForResult(intent, 500);

		return;
	}
	
}
