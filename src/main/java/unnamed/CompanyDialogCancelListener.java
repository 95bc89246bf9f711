/*
 * Negative-button listener for the PIN policy dialog that CompanyItemClickListener opens; pressing
 * that button runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

class CompanyDialogCancelListener implements DialogInterface.OnClickListener {
	
	final CompanyItemClickListener clickListener;
	
	CompanyDialogCancelListener(CompanyItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		return;
	}
}
