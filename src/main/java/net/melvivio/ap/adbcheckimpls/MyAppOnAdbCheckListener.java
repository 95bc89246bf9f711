package net.melvivio.ap.adbcheckimpls;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import net.melvivio.ap.adbobserver.OnAdbCheckListener;

/**
 * The app's ADB listener, handed to ADBCheckObserver in its Serializable extra: when ADB is on,
 * it logs and ends the app's process.
 */
public class MyAppOnAdbCheckListener implements OnAdbCheckListener, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public void onAdbDetected(Context context) {
		Log.w("MyAppOnAdbCheckListener", "ADB is enabled");
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
