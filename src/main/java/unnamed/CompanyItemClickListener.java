/*
 * Reacts to a tap on a row in the PIN company list, using the row's tag to load a company from the
 * activity. If the company's PIN policy is "Y", it shows a non-cancelable dialog: the positive
 * button (CompanyPaymentDialogListener) leads to PIN code setup and the negative button does
 * nothing. Otherwise type "12" goes to YeloPayUtils.changePin, and any other type goes to
 * NiceAppCardUtils.updatePassword, both with the user mapping key and the company code.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCompanyListActivity;

public class CompanyItemClickListener implements View.OnClickListener {
	
	final SettingPinCompanyListActivity activity;
	
	public CompanyItemClickListener(SettingPinCompanyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		// The tag must be an Integer index into the companies list; it is stored on the activity
		// first and then read back on the next line.
		SettingPinCompanyListActivity.setSelectedIndex(activity,(Integer) v.getTag());
		
		CompanyInfo companyInfo = (CompanyInfo) SettingPinCompanyListActivity.getCompanies(activity).get(SettingPinCompanyListActivity.getSelectedIndex(activity));

		if (companyInfo != null) {
			
			if (companyInfo.getPinPolicy().equals("Y")) {
				
				CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
				String msg = String.format(activity.getString(2131297116), companyInfo.getCompanyName(), companyInfo.getCompanyName());
				dialogFragment.setTitleResource(2131296272);
				dialogFragment.setMessage2(msg);
				dialogFragment.setCancelable(false);
				dialogFragment.setPositiveButton(2131296368, new CompanyPaymentDialogListener(this,companyInfo));
				dialogFragment.setNegativeButton(2131296469, new CompanyDialogCancelListener(this));
				dialogFragment.show(activity.getFragmentManager(), "payment");
				
			} else if ("12".equals(companyInfo.getCompanyType())) {
				
				YeloPayUtils.changePin(activity, activity.getWalletManager().getUserMappingKey(activity), companyInfo.getCompanyCode());
				
			} else {
				
				NiceAppCardUtils.updatePassword(activity, activity.getWalletManager().getUserMappingKey(activity),
						companyInfo.getCompanyCode());
			}

		}
	}
	
}
