package unnamed;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
	final PaymentHistoryErrorHandler handler;

	ErrorDialogOkListener(PaymentHistoryErrorHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
