/*
 * Callback that the handler invokes, passing the service as Context, when its output check
 * matches.
 */
package net.melvivio.ap.adbobserver;

import android.content.Context;

public interface OnAdbCheckListener {
	public abstract void onAdbDetected(Context context);
}
