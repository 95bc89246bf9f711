/*
 * Keeps a single static Toast. Each show call cancels the previous toast before creating and
 * showing a new one, so messages replace each other instead of queuing. All three methods
 * synchronize on the class, so cancel-and-replace steps do not interleave.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

/**
 * ToastHelper.java
 * 멀티 토스트 방지를 위해 하나로 사용하는 토스트 메세지
 *
 */
public class ToastHelper {

	private static Toast toast = null;

	public synchronized static void showToast(Context context, String message, int duration) {
		if (toast != null) {
			toast.cancel();
		}

		// The device-default light theme wraps the caller's context so every toast is styled the
		// same way.
		Context contextWarpper = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
		toast = Toast.makeText(contextWarpper, message, duration);
		toast.show();
	}

	public synchronized static void showToast(Context context, int resId, int duration) {
		if (toast != null) {
			toast.cancel();
		}

		Context contextWarpper = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
		toast = Toast.makeText(contextWarpper, resId, duration);
		toast.show();
	}

	public static synchronized void cancelToast(){
		if(toast != null)toast.cancel();
	}
}
