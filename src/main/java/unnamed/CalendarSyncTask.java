/*
 * Runs calendar-provider work off the main thread for a list of ticket items. Depending on the
 * task type, it inserts, updates or deletes events, or clears ticket links to events the provider
 * marks deleted. doInBackground picks the job from the type, and the Boolean outcome goes to
 * onPostExecute, which passes it with the type to the callback. Insert writes each new event id
 * back into the ticket row, and the cleanup pass reads those ids, so the two share the
 * TKT_PLANER_SAVE_ID column. Context and store are dropped once the result is delivered.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CalendarSyncTask extends AsyncTask<Object, Object, Object> {
    private SyncResultCallback callback;
    private Context context;
    private ItemList store;
    /**
     * 1 does nothing, 2 inserts, 3 updates, 4 deletes and 5 runs the deleted-event cleanup; any
     * other value inserts.
     */
    private int taskType = 0;

    public CalendarSyncTask(Context context, int type) {
        this.context = context;
        this.store = new ItemList();
        this.taskType = type;
    }

    /**
     * Defaults to type 2, so the given items are inserted.
     */
    public CalendarSyncTask(Context context, ItemList itemList) {
        this.context = context;
        this.store = itemList;
        this.taskType = 2;
    }

    public CalendarSyncTask(Context context, ItemList itemList, int type) {
        this.context = context;
        this.store = itemList;
        this.taskType = type;
    }

    /**
     * Runs on the main thread before the work starts; any failure here is swallowed so it never
     * stops the task.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (context != null && (context instanceof BaseActivity)) {
                ((BaseActivity) this.context).dismissProgress();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Type 1 leaves result false, so its callback reports failure.
     */
    protected Object doInBackground(Object... params) {
        boolean result = false;
        switch (taskType) {
            case 1:
                break;
            case 2:
                result = insertEvents();
                break;
            case 3:
                result = updateEvents();
                break;
            case 4:
                result = deleteEvents();
                break;
            case 5:
                result = cleanUpDeletedEvents();
                break;
            default:
                result = insertEvents();
                break;
        }
        return Boolean.valueOf(result);
    }

    /**
     * Only a Boolean result reaches the callback; anything else is just logged. The fields are
     * cleared afterwards, so the task keeps no reference to the activity once delivery is done.
     */
    protected void onPostExecute(Object result) {
        try {
            if (context != null && (context instanceof BaseActivity)) {
                ((BaseActivity) this.context).hideLoadingDialog();
            }
            if (callback != null) {
                if (result != null && (result instanceof Boolean)) {
                    callback.onResult(this.taskType, ((Boolean) result).booleanValue());
                } else {
                    LogUtil2.debug("SplannerUtilTask", "onPostExecute(Object result) result error");
                }
            }
        } catch (Exception e) {
        }
        this.context = null;
        this.store = null;
        super.onPostExecute(result);
    }

    // Id of the first calendar that has a name, or 0.
    private int queryCalendarId() {
        // Zero means no usable calendar was found; the insert path replaces it with 1.
        int id = 0;
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            LogUtil2.info("SplannerUtilTask", "No Calendars");
        } else {
            int colNameIndex = cursor.getColumnIndex("name");
            int colIdIndex = cursor.getColumnIndex("_id");
            do {
                // Rows with a null name are skipped. The first named row ends the loop, and an
                // unparsable id also ends it, leaving 0.
                if (cursor.getString(colNameIndex) != null) {
                    try {
                        id = Integer.parseInt(cursor.getString(colIdIndex));
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }
        // Runs on both the found and the not-found paths, so the cursor is always released.
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    /**
     * Each event is built from one item: the start comes from item.size parsed with the pattern in
     * item.align, and the end from item.caption parsed with item.actionType. Any exception, such
     * as a parse failure or a null actionValue, stops the loop and returns false. Items processed
     * before it stay inserted.
     */
    private boolean insertEvents() {
        boolean result = false;
        try {
            ArrayList<LabelItem> items = store.getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                int calId;
                LabelItem item = items.get(i);
                if (item != null) {
                    Calendar startDateTime = Calendar.getInstance();
                    startDateTime.setTime(new SimpleDateFormat(item.align, Locale.getDefault()).parse(item.size));
                    Calendar endDateTime = Calendar.getInstance();
                    endDateTime.setTime(new SimpleDateFormat(item.actionType, Locale.getDefault()).parse(item.caption));
                    ContentValues event = new ContentValues();
                    // The calendar is looked up again for every item.
                    calId = queryCalendarId();
                    if (calId <= 0) {
                        calId = 1;
                    }
                    event.put("calendar_id", Integer.valueOf(calId));
                    event.put("title", item.text);
                    event.put("description", item.weight + "\nSent from Card Keeper");
                    if ("coupon".equals(item.separator)) {
                        // Coupons use the end time as their start, so the event starts and ends at
                        // the same moment.
                        event.put("dtstart", Long.valueOf(endDateTime.getTimeInMillis() + ((long) endDateTime.getTimeZone().getRawOffset())));
                    } else {
                        // Adding the zone's raw offset writes the local wall-clock time as the
                        // same digits in UTC, which matches eventTimezone UTC. For example, 10:00
                        // parsed at UTC+9 is 01:00 UTC; adding 9 hours gives 10:00 UTC. The raw
                        // offset leaves out daylight saving.
                        event.put("dtstart", Long.valueOf(startDateTime.getTimeInMillis() + ((long) startDateTime.getTimeZone().getRawOffset())));
                    }
                    if (item.color != null && item.color.trim().length() > 0) {
                        event.put("eventLocation", item.color);
                    }
                    event.put("dtend", Long.valueOf(endDateTime.getTimeInMillis() + ((long) endDateTime.getTimeZone().getRawOffset())));
                    event.put("eventTimezone", "UTC");
                    // actionValue must be non-null, and only exactly "Y" marks an all-day event.
                    event.put("allDay", Integer.valueOf((item.actionValue.equals("Y")) ? 1 : 0));
                    event.put("hasAlarm", Integer.valueOf(0));
                    event.put("hasAttendeeData", Integer.valueOf(0));
                    // This column is written only on API 16 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        event.put("customAppPackage", this.context.getPackageName());
                    }
                    Uri uri = this.context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
                    ContentValues updateValues = new ContentValues();
                    // The last segment of the returned URI is the new event id. Storing it in the
                    // ticket row links the ticket to its event for later cleanup. A null URI
                    // throws here and fails the batch.
                    updateValues.put("TKT_PLANER_SAVE_ID", Integer.valueOf(Integer.parseInt(uri.getLastPathSegment())));
                    // The ticket row is addressed by appending item.key to the ticket URI.
                    this.context.getContentResolver().update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, item.key), updateValues, null, null);
                }
            }
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Deletes, for each item, the event whose id is item.position. It returns false as soon as one
     * delete removes no row or the resolver is null. An empty list yields true.
     */
    private boolean deleteEvents() {
        boolean result = false;
        try {
            ArrayList<LabelItem> items = store.getItems();
            int size = items.size();
            boolean result2 = true;
            for (int i = 0; i < size; i++) {
                LabelItem item = items.get(i);
                if (item != null) {
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, item.position);
                    if (uri != null) {
                        if (!(this.context.getContentResolver() == null || this.context.getContentResolver().delete(uri, null, null) > 0)) {
                            return result;
                        }
                    } else {
                        result2 = false;
                    }
                }
            }
            result = result2;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Rewrites the same fields as insert, apart from the calendar, on the event whose id is
     * item.position. Unlike insert, separator must be non-null here because equals is called on
     * it.
     */
    private boolean updateEvents() {
        boolean result = false;
        try {
            ArrayList<LabelItem> items = store.getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                LabelItem item = items.get(i);
                if (item != null) {
                    Calendar startDateTime = Calendar.getInstance();
                    startDateTime.setTime(new SimpleDateFormat(item.align, Locale.getDefault()).parse(item.size));
                    Calendar endDateTime = Calendar.getInstance();
                    endDateTime.setTime(new SimpleDateFormat(item.actionType, Locale.getDefault()).parse(item.caption));
                    ContentValues event = new ContentValues();
                    int calId = queryCalendarId();
                    if (calId <= 0) {
                    }
                    event.put("title", item.text);
                    event.put("description", item.weight + "\r\n Sent from Card Keeper");
                    if (item.separator.equals("coupon")) {
                        event.put("dtstart", Long.valueOf(endDateTime.getTimeInMillis() + ((long) endDateTime.getTimeZone().getRawOffset())));
                    } else {
                        event.put("dtstart", Long.valueOf(startDateTime.getTimeInMillis() + ((long) startDateTime.getTimeZone().getRawOffset())));
                    }
                    if (item.color != null && item.color.trim().length() > 0) {
                        event.put("eventLocation", item.color);
                    }
                    event.put("dtend", Long.valueOf(endDateTime.getTimeInMillis() + ((long) endDateTime.getTimeZone().getRawOffset())));
                    event.put("eventTimezone", "UTC");
                    event.put("allDay", Integer.valueOf((item.actionValue.equals("Y")) ? 1 : 0));
                    event.put("hasAlarm", Integer.valueOf(0));
                    event.put("hasAttendeeData", Integer.valueOf(0));
                    event.put("customAppPackage", this.context.getPackageName());
                    // The number of rows updated is not checked; only an exception makes the
                    // result false.
                    this.context.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, item.position), event, null, null);
                }
            }
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    // Resets the saved event id of tickets whose calendar event was marked deleted.
    private boolean cleanUpDeletedEvents() {
        // Only tickets already linked to an event are read.
        Cursor cursor = this.context.getContentResolver().query(WalletContentProvider.TICKET_URI, null, "TKT_PLANER_SAVE_ID > 0", null, null);
        if (cursor != null) {
            HashMap<String, Long> ticketIds = null;
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("TKT_ID");
                int splannerIdIndex = cursor.getColumnIndex("TKT_PLANER_SAVE_ID");
                // Maps ticket id to event id; a repeated ticket id keeps its last event id.
                ticketIds = new HashMap<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ticketIds.put(cursor.getString(idIndex), Long.valueOf(cursor.getLong(splannerIdIndex)));
                }
            }
            // The ticket cursor is closed before the event lookups start, because every needed
            // value is already in the map.
            cursor.close();
            if (!(ticketIds == null || ticketIds.entrySet() == null)) {
                Iterator<Map.Entry<String, Long>> iter = ticketIds.entrySet().iterator();
                if (iter != null) {
                    while (iter.hasNext()) {
                        Map.Entry<String, Long> entry = iter.next();
                        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, entry.getValue());
                        Cursor eventCursor = this.context.getContentResolver().query(uri, null, null, null, null);
                        if (eventCursor != null) {
                            if (eventCursor.getCount() > 0) {
                                eventCursor.moveToFirst();
                                do {
                                    // When the deleted flag is 1, the ticket is unlinked by
                                    // setting its saved id back to 0, so later cleanups no longer
                                    // select it.
                                    if (eventCursor.getInt(eventCursor.getColumnIndex("deleted")) == 1) {
                                        ContentValues cvs = new ContentValues();
                                        cvs.put("TKT_PLANER_SAVE_ID", Integer.valueOf(0));
                                        this.context.getContentResolver().update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, entry.getKey()), cvs, null, null);
                                    }
                                } while (eventCursor.moveToNext());
                            }
                            eventCursor.close();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns this so the call can be chained before execute. The callback must be set before the
     * task finishes, or no result is delivered.
     */
    public CalendarSyncTask setCallback(SyncResultCallback callback) {
        this.callback = callback;
        return this;
    }
}
