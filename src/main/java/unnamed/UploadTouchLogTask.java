package unnamed;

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
		ArrayList<RequestParam> params;
		params = new ArrayList<RequestParam>();
		// Network and cell fields are read from EchossManager statics when the task runs, not when
		// it is created.
		params.add(new NameValueParam("svcCd", EchossManager.serviceCode));
		params.add(new NameValueParam("equipNo", echo.getEquipNo()));
		params.add(new NameValueParam("osTyp", "A"));
		params.add(new NameValueParam("osVer", Build.VERSION.RELEASE));
		params.add(new NameValueParam("modlNm", Build.MODEL));
		params.add(new NameValueParam("sdkVer", EchossManager.sdkVersion));

		params.add(new NameValueParam("tchTyp", this.touchType));
		params.add(new NameValueParam("inputDotCnt", String.valueOf(this.inputDotCount)));
		params.add(new NameValueParam("mgcFgrYn", this.magicFingerEnabled ? "Y" : "N"));
		// touchTime must hold at least 14 chars: chars 0-7 go to tchDt and 8-13 to tchTm; a
		// shorter string throws StringIndexOutOfBoundsException.
		params.add(new NameValueParam("tchDt", this.touchTime.substring(0, 8)));
		params.add(new NameValueParam("tchTm", this.touchTime.substring(8, 14)));
		params.add(new NameValueParam("netTyp", EchossManager.networkType));
		params.add(new NameValueParam("mcc", EchossManager.mcc));
		params.add(new NameValueParam("mnc", EchossManager.mnc));
		params.add(new NameValueParam("lac", EchossManager.lac));
		params.add(new NameValueParam("cellId", EchossManager.cellId));
		
		params.add(new NameValueParam("basestationId", EchossManager.baseStationId));
		params.add(new NameValueParam("cdmaLati", EchossManager.cdmaLatitude));
		params.add(new NameValueParam("cdmaLongti", EchossManager.cdmaLongitude));
		
		// This uses the static appContext, while sendLog receives the context passed in.
		LocationManager locationManager = (LocationManager) EchossManager.appContext.getSystemService(Context.LOCATION_SERVICE);
		// True when either the GPS or network provider is enabled.
		boolean isLocationPermissionEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
							  || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		// Both stay 0.0 when neither provider is enabled, so the server receives "0.0".
		double latitude = 0.0;
		double longitude = 0.0;

		if(isLocationPermissionEnabled){
			latitude = EchossManager.getInstance(EchossManager.getAppContext()).getLatitude();
			longitude = EchossManager.getInstance(EchossManager.getAppContext()).getLongitude();	
		}
		
		params.add(new NameValueParam("lati", String.valueOf(latitude)));
		params.add(new NameValueParam("longti", String.valueOf(longitude)));
		
		echo.sendLog(context, "/log/SL0010.action", params);
	}
}
