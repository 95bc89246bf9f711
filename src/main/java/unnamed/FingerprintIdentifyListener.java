/*
 * Relays Spass identify events to the owning FingerprintManager's callback, if one is set, and
 * keeps owner.identifying true from onStarted or onReady until onFinished, which isIdentifying
 * then reports.
 */
package unnamed;

import com.samsung.android.sdk.pass.SpassFingerprint;

class FingerprintIdentifyListener implements SpassFingerprint.IdentifyListener
{
	final FingerprintManager owner;

	FingerprintIdentifyListener(FingerprintManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onStarted()
	{
		// 지문인식 sensor 동작시작
		owner.identifying = true;
		if( owner.identifyCallback != null )
		{
			owner.identifyCallback.onStarted();
		}
	}

	@Override
	public void onReady()
	{
		owner.identifying = true;
		if( owner.identifyCallback != null )
		{
			owner.identifyCallback.onReady();
		}
	}

	@Override
	public void onFinished(int status)
	{
		// 지문인식 sensor 동작종료
		owner.identifying = false;
		if( owner.identifyCallback != null )
		{
			owner.identifyCallback.onFinished(status);
		}
	}
}
