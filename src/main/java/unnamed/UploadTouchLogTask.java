/*
 * Runnable that builds one touch-log request and sends it through EchossManager.sendLog to the
 * touch-log action. The parameters combine device and SDK details, the touch fields given to the
 * constructor, and network and cell values. The network and cell values are read from
 * EchossManager's static fields when the task runs, not when it is created. Latitude and longitude
 * are added last and stay at zero when neither the GPS nor the network provider is enabled.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * 터치로그를 서버에 전달하는 Thread.
 */
class UploadTouchLogTask implements Runnable {
	final EchossManager echo;
	private final String touchType;
	private final int inputDotCount;
	private final boolean magicFingerEnabled;
	private final String touchTime;
	private final Context context;

	/**
	 * touchTime must have at least 14 characters, or run throws StringIndexOutOfBoundsException
	 * when it splits them.
	 */
	UploadTouchLogTask(EchossManager echo, String touchType, int inputDotCount, boolean magicFinger, String touchTime, Context context
		) {
		this.echo = echo;
		this.touchType = touchType;
		this.inputDotCount = inputDotCount;
		this.magicFingerEnabled = magicFinger;
		this.touchTime = touchTime;
		this.context = context;
	}

	@Override
	public void run() {
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("svcCd", EchossManager.serviceCode));
		params.add(new BasicNameValuePair("equipNo", echo.getEquipNo()));
		params.add(new BasicNameValuePair("osTyp", "A"));
		params.add(new BasicNameValuePair("osVer", Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("modlNm", Build.MODEL));
		params.add(new BasicNameValuePair("sdkVer", EchossManager.sdkVersion));

		params.add(new BasicNameValuePair("tchTyp", this.touchType));
		params.add(new BasicNameValuePair("inputDotCnt", String.valueOf(this.inputDotCount)));
		params.add(new BasicNameValuePair("mgcFgrYn", this.magicFingerEnabled ? "Y" : "N"));
		// Characters 0 to 7 become tchDt and characters 8 to 13 become tchTm; any further
		// characters are ignored.
		params.add(new BasicNameValuePair("tchDt", this.touchTime.substring(0, 8)));
		params.add(new BasicNameValuePair("tchTm", this.touchTime.substring(8, 14)));
		params.add(new BasicNameValuePair("netTyp", EchossManager.networkType));
		params.add(new BasicNameValuePair("mcc", EchossManager.mcc));
		params.add(new BasicNameValuePair("mnc", EchossManager.mnc));
		params.add(new BasicNameValuePair("lac", EchossManager.lac));
		params.add(new BasicNameValuePair("cellId", EchossManager.cellId));
		
		params.add(new BasicNameValuePair("basestationId", EchossManager.baseStationId));
		params.add(new BasicNameValuePair("cdmaLati", EchossManager.cdmaLatitude));
		params.add(new BasicNameValuePair("cdmaLongti", EchossManager.cdmaLongitude));
		
		// The location service comes from the static app context; the context passed to the
		// constructor is used only for sendLog.
		LocationManager locationManager = (LocationManager) EchossManager.appContext.getSystemService(Context.LOCATION_SERVICE);
		// This checks only whether the GPS or network provider is switched on.
		boolean isLocationPermissionEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
							  || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		// When both providers are off, the server receives "0.0" for each coordinate rather than
		// an empty value.
		double latitude = 0.0;
		double longitude = 0.0;

		if(isLocationPermissionEnabled){
			latitude = EchossManager.getInstance(EchossManager.getAppContext()).getLatitude();
			longitude = EchossManager.getInstance(EchossManager.getAppContext()).getLongitude();	
		}
		
		params.add(new BasicNameValuePair("lati", String.valueOf(latitude)));
		params.add(new BasicNameValuePair("longti", String.valueOf(longitude)));
		
		echo.sendLog(context, "/log/SL0010.action", params);
	}
}
