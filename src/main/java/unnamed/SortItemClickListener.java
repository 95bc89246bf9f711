/*
 * Row listener for the built-in single-choice sort dialog: it closes the dialog on the first tap
 * and forwards the sort code to the page.
 */
package unnamed;

import android.content.DialogInterface;

class SortItemClickListener implements DialogInterface.OnClickListener {

	final StampViewClient client;
	private final String functionName;
	
	SortItemClickListener(StampViewClient client, String functionName) {
		this.client = client;
		this.functionName = functionName;
	}

	/**
	 * 항목을 선택하면 다이얼로그를 닫고 선택한 정렬값을 웹으로 전달한다.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String val = "";
		// Row 0 gives "2", row 1 gives "1" and row 2 gives "3", the inverse of the selectsort
		// mapping in StampViewClient.
		switch(which) {
		case 0: val = "2"; break;
		case 1: val = "1"; break;
		case 2: val = "3"; break;
		}
		client.stampView.webView.loadUrl("javascript:" + functionName + "('" + val + "')");
	}

}
