/*
 * Shows a short unable_to_save toast over the activity for every message, whatever its what code,
 * on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;

public class ToastHandler extends Handler {




	final ImageModifyActivity activity;

	public ToastHandler(ImageModifyActivity imageModifyActivity) {

		super();
		this.activity = imageModifyActivity;
	}

	@Override

	public void handleMessage(Message msg) {

		ToastHelper.showToast(activity, R.string.unable_to_save, Toast.LENGTH_SHORT);
	}
}
