/*
 * Shows two kinds of dialog over the given activity, with texts read from a map keyed by title,
 * ok, cancel and message. The plain dialog ends the activity when cancelled. The layout dialog
 * first loads the saved filter flag through NFilterDataBase into filterEnabled and shows it on a
 * toggle. Toggle taps update that field, and OK writes it back. When the flag is on,
 * NFilterConnectivityManager may return a Wi-Fi warning map, which is passed to showAlert.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import java.util.Map;

public class NFilterAlert {

	Context context = null;
	/**
	 * Same object as context, cast once in the constructor, so the context passed in must be an
	 * Activity or construction throws ClassCastException.
	 */
	Activity activity  = null;
	private String packageName = null;
	/**
	 * Set by showLayoutAlert before initToggle searches it for the toggle.
	 */
	private View layoutView = null;
	/**
	 * Shared by initToggle, the toggle listener and the OK handler; it stays unchanged when
	 * reading the saved flag fails.
	 */
	boolean filterEnabled = false;
	
	public NFilterAlert(Context context, String packagename) {
		this.context = context;
		activity = (Activity) context;
		packageName = packagename;
	}
	//기본 설정 alert
	public void showAlert(Map<String, String> map){
		// Missing keys give null texts; the positive button only closes the dialog, while the
		// negative one finishes the hosting activity.
		String title = map.get("title");
		String ok = map.get("ok");
		String cancel = map.get("cancel");
		String message = map.get("message");
		new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_info) 
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		})
		.show();
	}
	
	//layout을 붙인 alert
	public void showLayoutAlert(Map<String, String> map){
		// layoutID must be a decimal resource id string; a missing or non-numeric value makes
		// parseInt throw before any dialog is built.
		int layoutID = Integer.parseInt(map.get("layoutID"));
		int viewID = Integer.parseInt(map.get("viewID"));
		String title = map.get("title");
		String ok = map.get("ok");
		String cancel = map.get("cancel");
		String message = map.get("message");
		LayoutInflater li = activity.getLayoutInflater();
		layoutView = li.inflate(layoutID, null);
			
	    // Must run after inflation, because it looks inside layoutView and sets filterEnabled
	    // before the dialog opens.
	    initToggle();
	    
		new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_info) 
		.setTitle(title)
		.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NFilterDataBase dbHandler = new NFilterDataBase(context);
				// Saves the toggle's last state even if unchanged; the Wi-Fi check follows only
				// when filtering is on, and a null map means no warning is shown.
				dbHandler.writeFilterFlag(filterEnabled);
				if(filterEnabled) {
					NFilterConnectivityManager connManager = new NFilterConnectivityManager();
					Map<String, String> wificheck = connManager.getWifiWarning(context);
					if(wificheck != null)
						showAlert(wificheck);
				}
			}
		})
		.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.setView(layoutView)
		.show();
	}
	
	@SuppressWarnings("null")
	private void initToggle(){
	    
	    // A missing or unreadable flag file is only logged, so filterEnabled keeps its prior
	    // value, false on a new instance.
	    try {
	    	NFilterDataBase dbHandler = new NFilterDataBase(context);
	        filterEnabled = dbHandler.readFilterFlag();

		} catch (Exception e) {

			NFilterLOG.log("wifipermition()" , "파일 읽기 오류"+e);
		}
	    // The inflated layout must hold a ToggleButton with the id name nf_alert_toggle in
	    // packageName; if it does not, aSwitch is null and setChecked throws.
	    int toggleID = activity.getResources().getIdentifier("nf_alert_toggle",  "id",  packageName);
	    ToggleButton aSwitch = null;
	    aSwitch = (ToggleButton) layoutView.findViewById(toggleID);
	    aSwitch.setChecked(filterEnabled);
	    aSwitch.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
	            // Only updates the shared field; nothing is stored until the dialog's OK button
	            // runs writeFilterFlag.
	            filterEnabled = ((ToggleButton) v).isChecked();
				((ToggleButton)v).setChecked(filterEnabled);
			}
	    	
	    }); 
	}
}
