/*
 * Stand-in for the device's calendar app and its provider (package com.android.providers.calendar,
 * authority com.android.calendar), which a Robolectric run doesn't have: calendars and events in
 * an in-memory SQLite database, reached through CalendarContract's URIs (calendars, events,
 * events/#). An app's delete removes the event (a local one: no sync id to keep it marked deleted);
 * a change notifies observers of the events URI.
 * install() registers it and the provider's package with the run's package manager.
 */
package com.android.providers.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

public class CalendarProviderStandIn extends ContentProvider {
    public static final String PACKAGE = "com.android.providers.calendar";
    private static final int CALENDARS = 1, EVENTS = 2, EVENT = 3;
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    /** Registers the provider and its package; returns it. */
    public static CalendarProviderStandIn install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.sourceDir = "/data/app/" + info.packageName + "/base.apk";
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        return Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        matcher.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        matcher.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        matcher.addURI(CalendarContract.AUTHORITY, "events/#", EVENT);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, calendar_displayName TEXT)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT,"
                + " allDay INTEGER DEFAULT 0, hasAlarm INTEGER DEFAULT 0, hasAttendeeData INTEGER DEFAULT 0,"
                + " customAppPackage TEXT, deleted INTEGER DEFAULT 0)");
        ContentValues phone = new ContentValues();
        phone.put("name", "My calendar");
        phone.put("calendar_displayName", "My calendar");
        db.insert("Calendars", null, phone);
        return true;
    }

    private String table(Uri uri) {
        switch (matcher.match(uri)) {
            case CALENDARS:
                return "Calendars";
            case EVENTS:
            case EVENT:
                return "Events";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The selection, narrowed to the row an events/# URI names. */
    private static String where(Uri uri, String selection, String[] args, String[][] outArgs) {
        if (uri.getPathSegments().size() < 2) {
            outArgs[0] = args;
            return selection;
        }
        String[] all = new String[(args == null ? 0 : args.length) + 1];
        if (args != null) {
            System.arraycopy(args, 0, all, 0, args.length);
        }
        all[all.length - 1] = uri.getLastPathSegment();
        outArgs[0] = all;
        return (selection == null ? "" : "(" + selection + ") AND ") + "_id = ?";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[][] args = new String[1][];
        String w = where(uri, selection, selectionArgs, args);
        return db.query(table(uri), projection, w, args[0], null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[][] args = new String[1][];
        String w = where(uri, selection, selectionArgs, args);
        int n = db.update(table(uri), values, w, args[0]);
        changed();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[][] args = new String[1][];
        String w = where(uri, selection, selectionArgs, args);
        int n = db.delete(table(uri), w, args[0]);
        changed();
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
    }
}
