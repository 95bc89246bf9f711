/*
 * Passes numbers from the recognizer on to EchossManager's static listener and drops them when no
 * listener is set; start and stop events are ignored.
 */
package unnamed;

class SdkCallbackAdapter implements RecognizerListener {
	final EchossManager sdk;

	SdkCallbackAdapter(EchossManager echo) {
		this.sdk = echo;
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onNumber(String response) {
		if (EchossManager.listener == null)
			return;
		EchossManager.listener.onNumber(response);
	}
}
