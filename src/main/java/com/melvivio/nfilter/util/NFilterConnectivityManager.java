/*
 * Builds the texts for a Wi-Fi warning dialog, in the key layout NFilterAlert.showAlert reads, but
 * only while Wi-Fi is connected or connecting.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class NFilterConnectivityManager {

	public Map<String, String> getWifiWarning(Context ctx){
		ConnectivityManager connectivityManager =  (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		Map<String, String> wificheck = null;
		
		// Otherwise null is returned, which callers treat as no warning; the map holds a fixed
		// Korean title, message and yes/no labels.
		if( wifi.isConnectedOrConnecting()){
			wificheck = new HashMap<String, String>();
			wificheck.put("title", "알 림");
			wificheck.put("message", "무선 인터넷(WiFi)에서 입력시 보안 위협에 노출될 수 있습니다. 계속 사용하시겠습니까?");
			wificheck.put("ok", "예");
			wificheck.put("cancel", "아니오");
			
		}
		
		return wificheck;
		
	}
}
