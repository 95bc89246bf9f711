/*
 * Wraps a ticket's alert array and picks out one date alert and one geofence alert when
 * constructed, so the getters can read their nested fields with fallbacks instead of throwing. The
 * on/off flags are kept apart from the JSON and stay null until set. While null they read as
 * false, and Ticket writes an alert column only for a flag that has been set.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertList 
{
	private JSONArray alertsArray;

	private JSONObject dateAlert = null;
	private JSONObject geofenceAlert = null;

	/**
	 * Package-private so Ticket can tell an unset flag (null) from false when building
	 * ContentValues.
	 */
	Boolean dateOn = null;
	Boolean geofenceOn = null;

	public AlertList(JSONArray json) 
	{
		alertsArray = json;
		
		for (int i = 0; i < alertsArray.length(); i++) 
		{
			JSONObject alert = alertsArray.optJSONObject(i);
			if (alert != null) 
			{
				// An element with both keys counts only as a date alert, and when several elements
				// carry the same key the last one wins.
				if (alert.has("date"))
					dateAlert = alert;
				else if (alert.has("geofence"))
					geofenceAlert = alert;
			}
		}
	}

	public boolean hasDateAlert() 
	{
		return dateAlert != null;
	}

	public String getDateValue() 
	{
		JSONObject dateInfo = dateAlert != null? dateAlert.optJSONObject("date"): null;
		return dateInfo != null? dateInfo.optString("value"): null;
	}

	public String getDateFormat() 
	{
		JSONObject dateInfo = dateAlert != null? dateAlert.optJSONObject("date"): null;
		return dateInfo != null? dateInfo.optString("format"): null;
	}

	public int getDateBeforeMinutes() 
	{
		JSONObject dateInfo = dateAlert != null? dateAlert.optJSONObject("date"): null;
		// Gives -1 when there is no date alert or no beforeinmin number; a 0 in the JSON is
		// returned as 0.
		return dateInfo != null? dateInfo.optInt("beforeinmin", -1): -1;
	}

	public JSONObject getDateAlertJson() 
	{
		return dateAlert;
	}
	
	public boolean isDateOn() 
	{
		return dateOn != null? dateOn.booleanValue() : false;
	}
	
	public void setDateOn(boolean on)
	{
		dateOn = Boolean.valueOf(on);	
	}

	public boolean hasGeofenceAlert() 
	{
		return geofenceAlert != null;
	}

	public double getLatitude() 
	{
		JSONObject geofenceInfo = geofenceAlert != null? geofenceAlert.optJSONObject("geofence") : null;
		// NaN marks a missing coordinate, and NaN never compares equal to itself with ==.
		return geofenceInfo != null? geofenceInfo.optDouble("latitude", Double.NaN) : Double.NaN;
	}

	public double getLongitude() 
	{
		JSONObject geofenceInfo = geofenceAlert != null? geofenceAlert.optJSONObject("geofence"): null;
		return geofenceInfo != null? geofenceInfo.optDouble("longitude", Double.NaN) : Double.NaN;
	}

	public int getRangeMeters() 
	{
		JSONObject geofenceInfo = geofenceAlert != null? geofenceAlert.optJSONObject("geofence"): null;
		return geofenceInfo != null? geofenceInfo.optInt("rangeinmeter", -1) : -1;
	}

	public JSONObject getGeofenceAlertJson() 
	{
		return geofenceAlert;
	}

	public boolean isGeofenceOn() 
	{
		return geofenceOn != null? geofenceOn.booleanValue() : false;
	}
	
	public void setGeofenceOn(boolean on)
	{
		geofenceOn = Boolean.valueOf(on);
	}

	@Override
	public String toString() 
	{
		return alertsArray.toString();
	}

	public void mergeFrom(JSONArray json)
	{
		// The date and geofence alerts chosen in the constructor are not rescanned, so the getters
		// keep reading them while toString shows the merged array.
		this.alertsArray = CardDataUtil.mergeArrays(this.alertsArray, json);
	}
	
}
