package unnamed;

// Identity Callback Interface
public interface FingerprintIdentifyCallback
{
	/**
	 * Receives identify events relayed from FingerprintIdentifyListener, in the order the SDK
	 * delivers them.
	 */
	void onStarted();
	void onReady();
	void onFinished(int status);
}
