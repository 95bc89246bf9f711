/*
 * Cancel listener for a StampView dialog: when the dialog is cancelled, for example by the back
 * key, it is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampView;

public class DialogCancelListener4 implements DialogInterface.OnCancelListener {

	final StampView stampView;

	public DialogCancelListener4(StampView view) {
		this.stampView = view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
