/*
 * Wraps the Spass fingerprint SDK. The constructor initializes Spass, records whether the
 * fingerprint feature is enabled, and creates a SpassFingerprint only in that case. Any
 * initialization failure is caught and logged, leaving featureEnabled false and fingerprint null,
 * so later identify and register calls do nothing. The two listener classes report back through
 * the package-private identifyCallback, registerCallback and identifying fields, which
 * startIdentify and registerFinger set before starting the SDK operation.
 */
package unnamed;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * 지문인식 처리 로직
 *
 */
public class FingerprintManager
{
	private String tag = "FPManager";
	private Context context;

	private Spass spass;
	private boolean featureEnabled = false;
	private SpassFingerprint fingerprint;

	FingerprintIdentifyCallback identifyCallback;
	EnableCallback registerCallback;

	boolean identifying = false;
	/**
	 * Both listeners are created at field initialization with this as owner, so they exist before
	 * initialize runs.
	 */
	private SpassFingerprint.IdentifyListener identifyListener = new FingerprintIdentifyListener(this);
	private SpassFingerprint.RegisterListener registerListener = new FingerprintRegisterListener(this);

	public FingerprintManager(Context context)
	{
		initialize(context);
	}

	private void initialize(Context context)
	{
		String result = "spass initialize SUCCESS";
		this.context = context;

		try
		{
			this.spass = new Spass();
			this.spass.initialize(this.context);
			// 0: fingerprint feature
			featureEnabled = this.spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			createFingerprint();
		}
		catch (SsdkUnsupportedException e)
		{
			if (e.getType() == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED)
			{
				result = "Not Samsung device";
			}
			else if (e.getType() == 1)
			{
				result = "Not installed Spass service";
			}
		}
		catch (UnsupportedOperationException e)
		{
			result = e.toString();
		}
		catch (IllegalArgumentException e)
		{
			result = e.toString();
		}
		catch (Exception e)
		{
			result = e.toString();
		}

		LogUtil2.debug(tag, result);
	}

	public boolean isFeatureEnabled()
	{
		return featureEnabled;
	}

	/**
	 * 지문인식 기능이 활성화된 경우 SpassFingerprint 생성
	 */
	private void createFingerprint()
	{
		if (featureEnabled)
		{
			fingerprint = null;
			fingerprint = new SpassFingerprint(context);
		}
	}

	public boolean hasRegisteredFinger()
	{
		boolean result = false;
		// Returns false when the feature is off, when no fingerprint object exists, or when the
		// SDK throws UnsupportedOperationException.
		if (featureEnabled && fingerprint != null)
		{
			try
			{
				result = fingerprint.hasRegisteredFinger();
			}
			catch (UnsupportedOperationException e)
			{
				LogUtil2.debug(tag, e.getMessage());
			}
		}
		return result;
	}

	public void registerFinger(EnableCallback callback)
	{
		// The callback is stored even when no fingerprint object exists, in which case it is never
		// called.
		registerCallback = callback;
		LogUtil2.debug(tag, "registerFinger");
		if(fingerprint != null)
		{
			fingerprint.registerFinger(context, registerListener);
		}
	}

	public void release()
	{
		LogUtil2.debug(tag, "release FingerPrint");

		// After release, fingerprint is null, so startIdentify and registerFinger do nothing; the
		// identifying flag keeps its last value.
		spass = null;
		fingerprint = null;

		identifyCallback = null;
		registerCallback = null;
	}

	public void startIdentify(FingerprintIdentifyCallback callback)
	{
		this.identifyCallback = callback;

		if(fingerprint != null)
		{
			LogUtil2.debug(tag, "Start identify fingerprint with dialog + listener");
			fingerprint.startIdentifyWithDialog(context, identifyListener, true);
		}
	}

	public boolean isIdentifying()
	{
		return identifying;
	}
}
