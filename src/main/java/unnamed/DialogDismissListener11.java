/*
 * Button listener for a StampView dialog: a press on any button, whatever its which value,
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.nortadex.echossSdkViewLib.StampView;

public class DialogDismissListener11 implements DialogInterface.OnClickListener {

	final StampView stampView;

	public DialogDismissListener11(StampView view) {
		this.stampView = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
