/*
 * Confirm-button listener for the built-in sort dialog: it dismisses the dialog and calls the
 * page's sort function.
 */
package unnamed;

import android.content.DialogInterface;

class SortPositiveListener implements DialogInterface.OnClickListener {

	final StampViewClient client;
	private final String functionName;
	
	SortPositiveListener(StampViewClient client, String functionName) {
		this.client = client;
		this.functionName = functionName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// A positive button reports which as DialogInterface.BUTTON_POSITIVE (-1), so no case
		// matches and the default "1" is sent.
		String val = "1";
		switch(which) {
		case 0: val = "2"; break;
		case 1: val = "1"; break;
		case 2: val = "3"; break;
		}
		client.stampView.webView.loadUrl("javascript:" + functionName + "('" + val + "')");
	}

}
