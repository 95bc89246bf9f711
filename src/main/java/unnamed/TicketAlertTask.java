/*
 * Registers or cancels the alerts of one ticket in the background. Mode 1 parses a JSON array into
 * an AlertList and, independently, schedules a wake-up alarm for a date alert and a proximity
 * alert for a location alert; mode 3 cancels both; mode 2 and any other value do nothing. Both
 * kinds of alert broadcast to AlarmReceiver, and each cancel method rebuilds the same action,
 * extras and request code as its scheduler, so those pairs must change together. doInBackground
 * returns false on every path.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.alarm.engine.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

public class TicketAlertTask extends AsyncTask<Object, Object, Object> {
    private Context context;
    private String ticketId;
    private String json;
    /**
     * alertIndex picks the request codes: index times 10 plus 1 for the date alarm and plus 2 for
     * the location alert, so index 4 uses 41 and 42.
     */
    private int alertIndex;
    private int mode;
    /**
     * When true, the alarm time is compared with the last alarm time stored in WalletProperties
     * instead of the device clock.
     */
    private boolean useServerTime;

    private static final int MODE_PARSE_ALERT_JSON = 1;
    private static final int MODE_DO_NOTHING = 2;
    private static final int MODE_CANCEL_ALERTS = 3;

    public TicketAlertTask(Context context, int alertIndex, String ticketId,
                           String json, int mode, boolean confirmedTime){
        this.context = context;
        this.ticketId = ticketId;
        this.json = json;
        this.mode = mode;
        this.alertIndex = alertIndex;
        this.useServerTime = confirmedTime;
    }

    /**
     * Cancel-only constructor; json stays null, which mode 3 never reads.
     */
    public TicketAlertTask(Context context, int alertIndex, String ticketId){
        this.context = context;
        this.ticketId = ticketId;
        this.alertIndex = alertIndex;
        this.mode = MODE_CANCEL_ALERTS;
        this.useServerTime = false;
    }

    private TicketAlertTask(){}

    @Override
    protected Object doInBackground(Object... params) {
        boolean registered = false;
        switch (mode){
            case MODE_PARSE_ALERT_JSON:
                registered = parseAlertJson();
                break;
            case MODE_DO_NOTHING:
                registered = doNothing();
                break;
            case MODE_CANCEL_ALERTS:
                registered = cancelAlerts();
                break;
        }
        return registered;
    }

    private boolean parseAlertJson() {

        try {
            if (!TextUtils.isEmpty(json)){
                // A malformed array or an AlertList failure lands in the catch, which logs the raw
                // json.
                JSONArray jsonArray = new JSONArray(json);
                AlertList alertList = new AlertList(jsonArray);

                // Its not registered here.
                // Thread just delivers request to AlarmManager &
                // LocationManager to Register Alarm & PI respectively.
                boolean hasDate = alertList.hasDateAlert();
                if (hasDate){
                    scheduleAlarm(alertList);
                }

                boolean hasLocation = alertList.hasGeofenceAlert();
                if (hasLocation){
                    scheduleLocation(alertList);
                }
                return false;

            }
        } catch (Exception e){
            LogUtil2.debug("TicketAlertServiceAsynctask", json);
        }

        return false;
    }

    private void scheduleAlarm(AlertList alertList) {
        try {
            // date alarm request codes end in 1.
            int alarmId = alertIndex * 10 + 1;

            // FLAG_UPDATE_CURRENT keeps any existing PendingIntent for this request code and
            // replaces its extras, and AlarmManager.set replaces an alarm already set for the same
            // PendingIntent, so scheduling the same index again moves the alarm.
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.sec.android.wallet.action.RING_ALARM");
            intent.putExtra("INTENT_KEY_TICKET_ID", ticketId);
            intent.putExtra("INTENT_KEY_TICKET_ALERT_ID", alarmId);

            // NO FLAG_CANCEL_CURRENT
            PendingIntent operation = PendingIntent.getBroadcast(context,
                    alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);

            // The date is parsed in UTC with the pattern from the alert; a ParseException is
            // logged, not thrown.
            SimpleDateFormat dateFormat = new SimpleDateFormat(alertList.getDateFormat(), Locale.US);
            //ensure the format will be GMT time
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date alarmDate = dateFormat.parse(alertList.getDateValue());
            if (alarmDate != null) {

                // Example: 30 minutes before subtracts 60 * 30 * 1000 = 1,800,000 ms. The product
                // is computed in int, so it stays correct only up to 35,791 minutes.
                long alarmTime = alarmDate.getTime() - 60 * alertList.getDateBeforeMinutes() * 1000;
                //use the correct time
                long currentTime =  useServerTime ? WalletProperties.getInstance().getLastAlarmTime(context)
                                                      : System.currentTimeMillis();

                // A time already past is not scheduled; instead the ticket row's
                // TKT_ALERT_TIME_IS_ON is set to -1 through the content provider.
                if(alarmTime < currentTime){
                    LogUtil2.verbose("TicketAlertServiceAsynctask","Alarm Time later");
                    ContentResolver cr = WalletApplication.getInstance().getContentResolver();

                    Uri updateUri = Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId);
                    ContentValues cv = new ContentValues();
                    cv.put("TKT_ALERT_TIME_IS_ON", -1);
                    cr.update(updateUri, cv, null, null);
                } else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, operation);
            }
        } catch (ParseException e) {
            LogUtil2.error("TicketAlertServiceAsynctask", e.getMessage(), e);
        }
    }


    /**
     * Location alerts use FLAG_CANCEL_CURRENT, so any earlier PendingIntent with request code
     * index*10+2 is cancelled and replaced by a new one.
     */
    private void scheduleLocation(AlertList alertList){

        double latitude = alertList.getLatitude();
        double longitude = alertList.getLongitude();

        // location alert request codes end in 2.
        int alarmId = alertIndex * 10 + 2;

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.sec.android.wallet.action.RING_LOCATION");
        intent.putExtra("INTENT_KEY_TICKET_ID", ticketId);
        intent.putExtra("INTENT_KEY_TICKET_ALERT_ID", alarmId);

        PendingIntent operation = PendingIntent.getBroadcast(context,
                alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // An expiry of -1 means the proximity alert never expires and lasts until removed.
        long expiry = -1l;
        LocationManager locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);

        // rangeMeters is the radius around latitude and longitude inside which the broadcast is
        // sent.
        locationManager.addProximityAlert(latitude, longitude, alertList.getRangeMeters(),
                expiry, operation);
    }

    private boolean doNothing() { return false;}

    private boolean cancelAlerts(){
        cancelAlarm();
        cancelLocationAlert();
        return false;
    }

    private void cancelAlarm(){

        // date alarm request codes end in 1.
        int alarmId = alertIndex * 10 + 1;

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.sec.android.wallet.action.RING_ALARM");
        intent.putExtra("INTENT_KEY_TICKET_ID", ticketId);
        intent.putExtra("INTENT_KEY_TICKET_ALERT_ID", alarmId);

        // NO FLAG_CANCEL_CURRENT
        PendingIntent operation = PendingIntent.getBroadcast(context,
                alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        // PendingIntent matching uses action, component and request code but not extras, so this
        // removes the alarm that scheduleAlarm set for the same index.
        alarmManager.cancel(operation);
    }

    private void cancelLocationAlert(){
        // location alert request codes end in 2.
        int alarmId = alertIndex * 10 + 2;

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.sec.android.wallet.action.RING_LOCATION");
        intent.putExtra("INTENT_KEY_TICKET_ID", ticketId);
        intent.putExtra("INTENT_KEY_TICKET_ALERT_ID", alarmId);

        PendingIntent operation = PendingIntent.getBroadcast(context,
                alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        LocationManager locationManager = (LocationManager)context.
                getSystemService(Context.LOCATION_SERVICE);

        // Removal uses the PendingIntent rebuilt with the same action and request code as
        // scheduleLocation.
        locationManager.removeProximityAlert(operation);
    }

}
