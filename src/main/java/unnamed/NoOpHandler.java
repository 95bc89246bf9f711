/*
 * Handler that discards every message, used where network responses are not needed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class NoOpHandler extends Handler {
	
	/**
	 * No-op implementation
	 */
	@Override
	public void handleMessage(Message message) {
		// No-op
	}
}
