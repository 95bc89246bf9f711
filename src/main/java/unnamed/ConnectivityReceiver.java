/*
 * On each connectivity broadcast, retries the registration request that EchossManager flagged as
 * pending, once a network is available.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.ArrayList;

public class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
			// pendingRegistration is static state on EchossManager, so any receiver instance can
			// clear it.
			if(isNetworkAvailable && EchossManager.pendingRegistration) {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(); 

				params.add(new BasicNameValuePair("equipNo", EchossManager.getSharedInstance().getEquipNo()));
				params.add(new BasicNameValuePair("modlNm", Build.MODEL));

				// addCommonParams returns the list that the remaining parameters are appended to,
				// so its result replaces params.
				params = EchossManager.getSharedInstance().addCommonParams(params);
				params.add(new BasicNameValuePair("version", EchossManager.sdkVersion));
				params.add(new BasicNameValuePair("sysGbn", EchossManager.devMode ? "D" : "R"));
				params.add(new BasicNameValuePair("equipTyp", "A"));
				params.add(new BasicNameValuePair("svcCd", EchossManager.serviceCode));
				params.add(new BasicNameValuePair("function", "SB4010"));

				// Availability is checked again just before sending. The flag is cleared before
				// the request goes out, so a later broadcast does not send it a second time.
				if(NetworkUtils.isNetworkAvailable(context)) {
					EchossManager.pendingRegistration = false;
					EchossManager.getSharedInstance().sendRequest("/app/EG1100.action", params);
				}
			}
		}
	}
}
