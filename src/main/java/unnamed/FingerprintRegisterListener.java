/*
 * Forwards the Spass registration-finished event to the owning FingerprintManager's
 * registerCallback when one is set.
 */
package unnamed;

import com.samsung.android.sdk.pass.SpassFingerprint;

class FingerprintRegisterListener implements SpassFingerprint.RegisterListener
{
	final FingerprintManager owner;

	FingerprintRegisterListener(FingerprintManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFinished()
	{
		// 지문 등록 완료
		if (owner.registerCallback != null)
		{
			owner.registerCallback.onComplete();
		}
	}
}
