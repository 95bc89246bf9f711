/*
 * Serves the wallet's SQLCipher database to other components as a content provider. A static
 * UriMatcher turns each path under one authority into an integer code, and query, insert, update
 * and delete each switch on that code to choose a table, a fixed selection, or SQL built by the
 * private build helpers. Every method goes through getDatabase, which lazily fills one static
 * handle from WalletSQLiteOpenHelper and then reuses it. Ticket queries drop service codes by
 * carrier function flags, ticket deletes stop alert and planner work and then remove image files
 * that the triggers defined in createTables have flagged, and the table paths create, drop or list
 * the schema.
 */
package com.sec.android.wallet.v25.common.db.engine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CalendarSyncTask;
import unnamed.CarrierInfo;
import unnamed.FileUtils;
import unnamed.ItemList;
import unnamed.LogUtil2;
import unnamed.ProductType;
import unnamed.Schedule;
import unnamed.ScheduleMap;
import unnamed.TicketAlertTask;
import unnamed.UsageStatus;
import unnamed.WalletSQLiteOpenHelper;

/**
 * Each public Uri below is the text callers hand to a ContentResolver; the code a path resolves to
 * is fixed only by the uriMatcher registrations in the static block.
 */
public class WalletContentProvider
        extends ContentProvider {
    /**
     * Kept private, so callers build every address from the named constants; its authority must
     * stay equal to the authority string passed to every addURI call.
     */
    private static final Uri BASE_URI = Uri
            .parse("content://com.sec.android.wallet");
    public static final Uri HOME_URI = Uri.withAppendedPath(
            BASE_URI, "home");
    public static final Uri BRAND_URI = Uri.withAppendedPath(
            BASE_URI, "brand");
    /**
     * Used by insert, which writes a fixed stamp brand row, and by delete, which removes every
     * brand whose BRND_TYPE is "97".
     */
    public static final Uri BRAND_STAMP_URI = Uri.withAppendedPath(
            BASE_URI, "brand/stamp");
    public static final Uri TICKET_URI = Uri.withAppendedPath(
            BASE_URI, "ticket");
    public static final Uri TICKET_DETAIL_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/detail");
    public static final Uri TICKET_BEACON_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/beacon");
    /**
     * Registered only in insert (code 23), which writes rows of TAPP_TKT_BCON_IDS; query reads
     * those rows through the join on TICKET_BEACON_URI.
     */
    public static final Uri TICKET_BEACON_IDS_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/beaconids");
    public static final Uri TICKET_DETAIL_VIEW_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/detailview");
    public static final Uri TICKET_LIST_CURRENT_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/list/current");
    public static final Uri TICKET_LIST_BRAND_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/list/brand");
    public static final Uri TICKET_LIST_TYPE_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/list/type");
    public static final Uri TICKET_COUNT_TYPE_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/count/type");
    public static final Uri TICKET_NEW_COUNT_TYPE_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/newcount/type");
    public static final Uri TICKET_SEARCH_TYPE_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/search/type");
    public static final Uri TICKET_SYNC_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/sync");
    public static final Uri TICKET_BRAND_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/brand");
    public static final Uri TICKET_CPG_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/cpg");
    public static final Uri TICKET_CPG_EXPIRED_URI = Uri.withAppendedPath(
            BASE_URI, "ticket/cpg/expired");
    public static final Uri SKIN_URI = Uri.withAppendedPath(
            BASE_URI, "skin");
    /**
     * Holds the same path as SKIN_URI; both resolve to code 40 as they stand and to code 41 once a
     * skin id is appended.
     */
    public static final Uri SKIN_ROOT_URI = Uri.withAppendedPath(
            BASE_URI, "skin");
    public static final Uri IMAGE_URI = Uri.withAppendedPath(
            BASE_URI, "image");
    public static final Uri PRODUCT_LINK_URI = Uri.withAppendedPath(
            BASE_URI, "productlink");
    public static final Uri PRODUCT_LINK_TICKETS_URI = Uri.withAppendedPath(
            BASE_URI, "productlink/tickets");
    public static final Uri PRODUCT_LINK_COUNT_TICKETS_URI = Uri.withAppendedPath(
            BASE_URI, "productlink/count/tickets");
    public static final Uri PAYMENT_URI = Uri.withAppendedPath(
            BASE_URI, "payment");
    public static final Uri COMPANION_URI = Uri.withAppendedPath(
            BASE_URI, "companion");
    public static final Uri SECURITY_URI = Uri.withAppendedPath(
            BASE_URI, "security");
    public static final Uri PREFERENCE_URI = Uri.withAppendedPath(
            BASE_URI, "preference");

    /**
     * Reached through insert (code 1001), which runs createTables; TABLE_DROP_URI and
     * TABLE_CLEAN_URI are reached through delete instead.
     */
    public static final Uri TABLE_CREATE_URI = Uri.withAppendedPath(
            BASE_URI, "table/create");
    public static final Uri TABLE_DROP_URI = Uri.withAppendedPath(
            BASE_URI, "table/drop");
    public static final Uri TABLE_CLEAN_URI = Uri.withAppendedPath(
            BASE_URI, "table/clean");
    /**
     * Query on this path reads the table named by the tableName query parameter, or lists the
     * table names from sqlite_master when that parameter is absent.
     */
    public static final Uri TABLE_URI = Uri.withAppendedPath(
            BASE_URI, "table");
    // Names the callers read, on the paths above that answer them.
    public static final Uri ALERT_URI = TICKET_DETAIL_URI;
    public static final Uri ALERT_CONTENT_URI = TICKET_DETAIL_URI;
    public static final Uri SIMPLE_TICKET_URI = TICKET_DETAIL_URI;
    public static final Uri TICKET_CONTENT_URI = TICKET_DETAIL_VIEW_URI;
    public static final Uri TICKET_LIST_URI = TICKET_URI;
    public static final Uri TICKET_SEARCH_URI = TICKET_SEARCH_TYPE_URI;
    public static final Uri PAYMENT_METHOD_URI = PAYMENT_URI;
    /**
     * Equals the list/type path, so a caller must append a type name before querying it.
     */
    public static final Uri CONTENT_URI = TICKET_LIST_TYPE_URI;
    public static final Uri TICKET_COUNT_URI = TICKET_COUNT_TYPE_URI;
    public static final Uri CARD_URI = TICKET_URI;
    private static final String TAG = "WalletContentProvider";
    /**
     * Static, so every instance of this provider in the process shares one handle; nothing in this
     * class sets it back to null, so table drops and creates run on that same handle.
     */
    private static SQLiteDatabase database = null;
    /**
     * -1 is the code match returns for an unregistered path; no case uses it, so query falls
     * through with a null table, insert returns null, and delete and update return 0.
     */
    private static UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Set in onCreate; getDatabase reads it, so no other method can run before onCreate.
     */
    private WalletSQLiteOpenHelper dbHolder;

    static {
        // Codes are grouped by area: 1x brands, 2x and 3x tickets, 4x skins, 50 images, 6x product
        // links, 70 to 92 payment, companion, security and preferences, 1000 and up schema tools.
        uriMatcher.addURI(
                "com.sec.android.wallet", "home", 10);
        uriMatcher.addURI(
                "com.sec.android.wallet", "brand", 11);
        uriMatcher.addURI(
                "com.sec.android.wallet", "brand/stamp", 12);

        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/detail", 21);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/detailview/*", 24);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/list/current", 25);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/list/brand/*", 26);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/list/type/*", 27);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/count/type/*", 28);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/newcount/type/*", 29);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/search/type/*", 30);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/sync", 31);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/brand/*", 32);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/cpg", 33);
        // Holds the expired coupon list for a brand; the brand id is the appended segment.
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/cpg/expired/*", 34);
        // Shares code 33 with the bare ticket/cpg path, and query reads the brand id from the last
        // segment in both cases.
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/cpg/*", 33);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket", 20);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/beacon", 22);
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/beaconids", 23);
        // With the id appended, the detail path reaches code 35, which query and update restrict
        // to that TKT_ID; the bare ticket/detail path stays code 21.
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/detail/*", 35);

        uriMatcher.addURI(
                "com.sec.android.wallet", "skin", 40);
        uriMatcher.addURI(
                "com.sec.android.wallet", "skin/*", 41);

        uriMatcher.addURI(
                "com.sec.android.wallet", "image", 50);

        uriMatcher.addURI(
                "com.sec.android.wallet", "productlink", 60);
        uriMatcher.addURI(
                "com.sec.android.wallet", "productlink/tickets/*", 61);
        uriMatcher.addURI(
                "com.sec.android.wallet", "productlink/count/tickets/*", 62);

        uriMatcher.addURI(
                "com.sec.android.wallet", "companion", 80);
        uriMatcher.addURI(
                "com.sec.android.wallet", "payment", 70);
        uriMatcher.addURI(
                "com.sec.android.wallet", "security", 90);

        uriMatcher.addURI(
                "com.sec.android.wallet", "preference", 92);
        uriMatcher.addURI(
                "com.sec.android.wallet", "preference/*", 91);

        // A brand path whose last segment is not the fixed name stamp, such as brand/B1, matches
        // 101 and that segment is read as a BRND_ID.
        uriMatcher.addURI(
                "com.sec.android.wallet", "brand/*", 101);
        // Any ticket path whose single extra segment is not one of the fixed names above, such as
        // ticket/T1, matches 102 and that segment is used as the TKT_ID.
        uriMatcher.addURI(
                "com.sec.android.wallet", "ticket/*", 102);

        // The schema tools share the table prefix; table alone is a query, while the three
        // subpaths trigger schema work from insert or delete.
        uriMatcher.addURI(
                "com.sec.android.wallet", "table", 1000);
        uriMatcher.addURI(
                "com.sec.android.wallet", "table/create", 1001);
        uriMatcher.addURI(
                "com.sec.android.wallet", "table/drop", 1002);
        uriMatcher.addURI(
                "com.sec.android.wallet", "table/clean", 1003);
    }

    /**
     * Only the helper is taken here; no database is opened until the first provider call reaches
     * getDatabase.
     */
    @Override
    public boolean onCreate() {
        this.dbHolder = WalletSQLiteOpenHelper.getInstance();
        return false;
    }

    /**
     * Most codes set a table name, a selection and arguments and fall through to one
     * SQLiteDatabase.query at the end; codes 10, 61 and 62 build full SQL and return a rawQuery
     * cursor directly. Where a case replaces selection or args, the caller's own values are
     * dropped.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String sql = null;
        // Starts as the caller's arguments and is replaced by each case that binds its own values,
        // such as a path segment.
        String[] args = selectionArgs;
        // Fixed columns chosen by a case; when left empty the caller's projection is used instead.
        ArrayList<String> columnList = new ArrayList();

        switch (uriMatcher.match(uri)) {
            // Looks up one ticket by the id in the path, ignoring any caller selection and
            // arguments.
            case 102:
                sql = "TAPP_TKT";

                selection = "TKT_ID = ?";
                args = new String[]{uri.getLastPathSegment()};
                break;

            case 20:
                sql = "TAPP_TKT";
                break;
            case 21:
                sql = "TAPP_TKT_DETAIL_DAT";
                break;

            case 22:
                // callers select by BCON_ID, or by BCON_IDS and BCON_CMPGN, and read TKT_ID
                sql = "TAPP_TKT_BCON LEFT JOIN TAPP_TKT_BCON_IDS USING (TKT_ID, BCON_ID)";
                break;

            case 11:
                sql = "TAPP_BRND";
                break;

            case 101:
                sql = "TAPP_BRND";

                selection = "BRND_ID = ?";
                args = new String[]{uri.getLastPathSegment()};
                break;

            // The home screen list of brands with ticket counts; the full SQL comes from
            // buildBrandListQuery and the caller's selection is not used.
            case 10:
                boolean isShowStamp = false;
                String isStamp = uri.getQueryParameter("isShowStamp");
                // Only the exact value "Y" turns a flag on; a missing parameter or any other text,
                // such as "y", leaves it false.
                if ((!TextUtils.isEmpty(isStamp)) && ("Y".equals(isStamp))) {
                    isShowStamp = true;
                }

                boolean isShowCLO = false;
                String isCLO = uri.getQueryParameter("isShowCLO");
                if ((!TextUtils.isEmpty(isCLO)) && ("Y".equals(isCLO))) {
                    isShowCLO = true;
                }

                String getResultSQL = buildBrandListQuery(sortOrder, isShowStamp, isShowCLO);

                LogUtil2.debug(TAG, getResultSQL);

                return getDatabase().rawQuery(getResultSQL, selectionArgs);

            // Current tickets: not deleted, minus the service codes the carrier flags exclude, and
            // then the caller's own selection is joined with AND.
            case 25:
                sql = "TAPP_TKT";
                String excluded = buildExcludedServiceCodes();
                if (!TextUtils.isEmpty(excluded)) {
                    excluded = " AND " + excluded;
                }
                if (TextUtils.isEmpty(selection)) {
                    selection = "TKT_DEL_DT = 0" + excluded;
                } else {
                    // The caller's selection is wrapped in parentheses so any OR inside it stays
                    // scoped. Example with P the COUPON_PNC points value: if only that flag is off
                    // and the selection is "A OR B", the result reads TKT_DEL_DT = 0 AND (NOT
                    // TKT_SERVICE_CODE IN('P')) AND (A OR B).
                    selection = "TKT_DEL_DT = 0" + excluded + " AND (" + selection + ")";
                }
                break;

            // Lists undeleted tickets of the brand named by the last path segment; caller
            // selection and arguments are replaced.
            case 26:
                sql = "TAPP_TKT";

                selection = "BRND_ID = ? AND TKT_DEL_DT = 0";
                args = new String[]{uri.getLastPathSegment()};
                break;

            // The type filter is written into the SQL text with no placeholders, so args is set to
            // null and the caller's selection is dropped.
            case 27:
                sql = "TAPP_TKT";
                columnList.add("*");

                selection =
                        "TKT_DEL_DT = 0 AND " + buildTypeSelection(uri.getLastPathSegment());
                args = null;

                break;

            // Same filter as the list case but one count(*) column, so the cursor holds a single
            // row with one number.
            case 28:
                sql = "TAPP_TKT";
                columnList.add("count(*)");

                selection =
                        "TKT_DEL_DT = 0 AND " + buildTypeSelection(uri.getLastPathSegment());
                args = null;

                break;

            // Counts only tickets whose TKT_LAST_CLCK_DT is still below 1, such as the column
            // default 0.
            case 29:
                sql = "TAPP_TKT";
                columnList.add("count(*)");

                selection =
                        "TKT_DEL_DT = 0 AND TKT_LAST_CLCK_DT < 1 AND " + buildTypeSelection(uri.getLastPathSegment());
                args = null;

                break;

            // Title and both subtitles are matched with LIKE against the keyword that callers pass
            // as selectionArgs[0].
            case 30:
                sql = "TAPP_TKT";
                columnList.add("*");

                // the search keyword is bound as an argument for each searched column
                selection = new StringBuffer().append("TKT_DEL_DT = 0").append(" AND ").append(buildTypeSelection(uri.getLastPathSegment())).append(" AND (").append("TKT_TITLE like ?").append(" OR ").append("TKT_SUBTITLE_01 like ?").append(" OR ").append("TKT_SUBTITLE_02 like ?").append(')').toString();
                // The keyword is wrapped in percent signs so it matches anywhere in the text:
                // "abc" becomes "%abc%". A null or empty selectionArgs array throws here before
                // any SQL runs.
                String keyword = "%" + selectionArgs[0] + "%";
                args = new String[]{keyword, keyword, keyword};

                break;

            // The sync list has fixed columns: id, server store time, deletion time and the stored
            // flag; the caller's projection is ignored but its selection and arguments are kept.
            case 31:
                sql = "TAPP_TKT";
                columnList.add("TKT_ID");
                columnList.add("TKT_SVR_STRE_DT");
                columnList.add("TKT_DEL_DT");
                columnList.add("TKT_IS_STORBL");
                break;

            // Other tickets of the brand in the path: selectionArgs[0] must carry the ticket id to
            // leave out, which is bound after the brand id.
            case 33:
                selection = "BRND_ID = ? AND TKT_ID IS NOT ?";
                args = new String[]{uri.getLastPathSegment(), selectionArgs[0]};
                sql = "TAPP_TKT";
                break;

            // A brand's coupons of the COUPON_CPG category that are either marked USED or whose
            // TKT_VAL_VT is below the current time in milliseconds; the time is bound as text.
            case 34:
                selection =
                        "BRND_ID = ? AND TKT_TYPE = ? AND (TKT_STTS = ? OR TKT_VAL_VT < ?)";
                args = new String[]{uri.getLastPathSegment(), String.valueOf(ProductType.COUPON_CPG.getCategory()),
                        String.valueOf(UsageStatus.USED.getValue()), String.valueOf(System.currentTimeMillis())};
                sql = "TAPP_TKT";
                break;

            // Joins ticket, detail and skin rows for one ticket id; t and d both carry TKT_ID and
            // d and s both carry SKIN_ID, so those names appear twice in the returned cursor.
            case 24:
                columnList.add("t.*");
                columnList.add("d.*");
                columnList.add("s.*");
                selection = "t.TKT_ID = ? AND t.TKT_ID = d.TKT_ID AND d.SKIN_ID = s.SKIN_ID";
                args = new String[]{uri.getLastPathSegment()};
                sql = "TAPP_TKT AS t, TAPP_TKT_DETAIL_DAT AS d, TAPP_SKIN AS s";
                break;

            case 35:
                selection = "TKT_ID = ?";
                args = new String[]{uri.getLastPathSegment()};
                sql = "TAPP_TKT_DETAIL_DAT";
                break;

            case 50:
                sql = "TAPP_IMG_MNGE";
                break;

            // One skin by the id at the end of the skin path.
            case 41:
                selection = "SKIN_ID = ?";
                args = new String[]{uri.getLastPathSegment()};
                sql = "TAPP_SKIN";
                break;

            // Tickets linked to the product in the path; the product id is appended as the last
            // bind value to match the one placeholder that buildProductTicketQuery writes at the
            // end.
            case 61:
                String selectSQL = buildProductTicketQuery(uri.getLastPathSegment(), selection, sortOrder, false);

                LogUtil2.debug(TAG, selectSQL);

                return getDatabase().rawQuery(selectSQL, appendArg(selectionArgs, uri.getLastPathSegment()));

            // Same SQL with COUNT(*) instead of every column, so the cursor has one row.
            case 62:
                String selectCountSQL = buildProductTicketQuery(uri.getLastPathSegment(), selection, sortOrder, true);

                LogUtil2.debug(TAG, selectCountSQL);

                return getDatabase().rawQuery(selectCountSQL, appendArg(selectionArgs, uri.getLastPathSegment()));

            case 80:
                sql = "TAPP_CMPANON_APPS";
                break;

            case 70:
                sql = "TBL_PAYMENT";
                break;

            case 90:
                sql = "TBL_SECURITY_TEXT";
                break;

            case 91:
                selection = "PRPRTY_KEY = ?";
                args = new String[]{uri.getLastPathSegment()};
                sql = "TAPP_PRPRTY";
                break;

            case 92:
                sql = "TAPP_PRPRTY";
                break;

            // With a tableName parameter, any table is read with the caller's projection,
            // selection and arguments.
            case 1000:
                sql = uri.getQueryParameter("tableName");
                if (TextUtils.isEmpty(sql)) {
                    // without a table name, list the names of all tables
                    columnList.add("name");
                    selection = "type = ?";
                    args = new String[]{"table"};
                    sql = "sqlite_master";
                }

                break;

            default:
                break;
        }
        // columnList is never null here, so only its size decides: a case that added columns
        // overrides the caller's projection.
        String[] columns = columnList != null && columnList.size() > 0 ? (String[]) columnList.toArray(new String[columnList.size()]) : projection;

        // Group and having are always null on this path, and sortOrder is passed through
        // unchanged.
        return getDatabase().query(sql, columns, selection, args, null, null, sortOrder);
    }

    /**
     * Returns the URI text itself rather than a MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return uri.toString();
    }

    /**
     * Every write goes through replaceOrThrow, so a row whose primary or unique key already exists
     * is replaced rather than rejected. Returns the given URI with the new row id appended, null
     * when the path maps to no table, or the URI unchanged for table/create.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = "";
        // Set only for the detail table, whose write is followed by scheduling the ticket's
        // alerts.
        boolean update = false;

        switch (uriMatcher.match(uri)) {
            case 21:
                tableName = "TAPP_TKT_DETAIL_DAT";
                update = true;
                break;

            // Product link rows feed the link lookup in buildProductTicketQuery.
            case 60:
                tableName = "TAPP_PRDCT_LNK";
                break;

            case 11:
                tableName = "TAPP_BRND";
                break;

            // The caller's values are thrown away and a fixed stamp brand row is written; its
            // BRND_TYPE "97" is what buildBrandListQuery and delete code 12 look for.
            case 12:
                tableName = "TAPP_BRND";
                update = false;

                // the stamp brand row is always built here, the given values are ignored
                values = new ContentValues();
                values.put("BRND_ID", "979797");
                values.put("BRND_TITLE", WalletApplication.getInstance().getString(R.string.MIDS_WL_HEADER_STAMP));
                values.put("BRND_TYPE", "97");
                break;

            // The FK_TICKET_INSERT trigger raises a rollback once TAPP_TKT holds 200 rows, so
            // replaceOrThrow throws here at that size.
            case 20:
                tableName = "TAPP_TKT";
                break;

            case 22:
                tableName = "TAPP_TKT_BCON";
                break;

            case 23:
                tableName = "TAPP_TKT_BCON_IDS";
                break;

            case 40:
                tableName = "TAPP_SKIN";
                break;

            case 50:
                tableName = "TAPP_IMG_MNGE";
                break;

            case 70:
                tableName = "TBL_PAYMENT";
                break;

            case 80:
                tableName = "TAPP_CMPANON_APPS";
                break;

            // FK_SECURITY refuses any insert while the table already has a row, so this path
            // writes a first row only and throws after that.
            case 90:
                tableName = "TBL_SECURITY_TEXT";
                break;

            case 92:
                tableName = "TAPP_PRPRTY";
                break;

            // Only creates the schema; no change is notified and the URI comes back unchanged.
            case 1001:
                createTables();
                return uri;
        }
        LogUtil2.verbose(TAG, "Insert URI : " + uri.toString());
        long returnId;
        // An unmatched path leaves tableName empty, and nothing is written.
        if ((tableName != null) && (tableName.length() > 0)) {
            returnId = getDatabase().replaceOrThrow(tableName, null, values);
        } else {
            return null;
        }
        // Alerts are scheduled only when both TKT_ID and JSON_ALERT are present in the written
        // values; otherwise the detail row is stored without any task.
        if ((update) && (returnId >= 0L)) {
            String ticketId = values.getAsString("TKT_ID");

            String alerts = values.getAsString("JSON_ALERT");
            if ((!TextUtils.isEmpty(ticketId)) && (!TextUtils.isEmpty(alerts))) {
                // The _id of the row just written is read back by TKT_ID, which is UNIQUE in this
                // table, and handed to TicketAlertTask together with the alert JSON.
                Cursor cursor = getDatabase().query("TAPP_TKT_DETAIL_DAT", new String[]{"_id"}, "TKT_ID = ?", new String[]{ticketId}, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int snsId = cursor.getInt(0);

                        new TicketAlertTask(getContext(), snsId, ticketId, alerts, 1, false).execute();
                    }

                    cursor.close();
                }
            }
        }
        LogUtil2.verbose(TAG, "Insert result : " + returnId);

        // The row id becomes the last segment: writing to ticket with id 57 notifies and returns
        // ticket/57.
        Uri returnUri = Uri.withAppendedPath(uri, Long.toString(returnId));
        getContext().getContentResolver().notifyChange(returnUri, null);
        return returnUri;
    }

    /**
     * Ticket deletes (code 102) first read what the delete triggers will remove, then delete, then
     * clean up flagged image files. Returns the row count, or 0 for an unmatched path and for the
     * two schema tools, which notify no observers.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = "";
        boolean isTicketDel = false;
        boolean isImageDel = false;

        switch (uriMatcher.match(uri)) {
            case 70:
                tableName = "TBL_PAYMENT";
                break;

            // Caller selection is replaced so every stamp brand row, which carries BRND_TYPE "97",
            // is removed.
            case 12:
                selection = "BRND_TYPE = ?";
                selectionArgs = new String[]{"97"};
                tableName = "TAPP_BRND";
                break;

            // Deletes one ticket by the id in the path and turns on both the pre-delete task steps
            // and the image file cleanup.
            case 102:
                selection = "TKT_ID = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_TKT";
                isTicketDel = true;
                isImageDel = true;
                break;

            case 80:
                tableName = "TAPP_CMPANON_APPS";
                break;

            case 92:
                tableName = "TAPP_PRPRTY";
                break;

            case 91:
                selection = "PRPRTY_KEY = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_PRPRTY";
                break;

            // Both schema tools return 0 at once, whether or not their statements succeeded.
            case 1002:
                dropTables();
                return 0;

            // Despite arriving as a delete, this path removes no rows; it restarts alert and
            // calendar tasks for every ticket with a detail row.
            case 1003:
                resyncTicketPlanners();
                return 0;
        }
        LogUtil2.verbose(TAG, "Delete URI : " + uri.toString());

        // These reads must happen before the delete: FK_TICKET_DELETE removes the detail row, so
        // its _id and planner JSON are gone afterward.
        if (isTicketDel) {
            String ticketId = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(ticketId)) {
                Cursor cursor = getDatabase().query("TAPP_TKT_DETAIL_DAT", new String[]{"_id"}, "TKT_ID = ?", new String[]{ticketId}, null, null, null);

                if ((cursor != null) && (cursor.getCount() > 0) &&
                        (cursor.moveToFirst())) {
                    int snsId = cursor.getInt(0);

                    // The three-argument TicketAlertTask is started without alert JSON, unlike the
                    // six-argument form insert uses.
                    new TicketAlertTask(getContext(), snsId, ticketId).execute();
                }

                if (cursor != null) {
                    cursor.close();
                }

                // getPlannerItems returns null when the ticket has no planner id or planner JSON,
                // and then no calendar task starts.
                ItemList items = getPlannerItems(ticketId);
                if (items != null) {
                    new CalendarSyncTask(getContext(), items, 4).execute();
                }
            }
        }

        int returnCount;
        // An unmatched path leaves tableName empty, so nothing is deleted and no observer is
        // notified.
        if ((tableName != null) && (tableName.length() > 0)) {
            returnCount = getDatabase().delete(tableName, selection, selectionArgs);
            if ((returnCount > 0) && (isImageDel)) {
                // remove the image files the delete triggers have flagged
                Cursor imageCursor = getDatabase().query("TAPP_IMG_MNGE", null, "IMG_DEL_FLAG = ?", new String[]{"1"}, null, null, null);

                // Rows are flagged by the triggers, not by this method: ticket, product, brand and
                // skin images get IMG_DEL_FLAG 1 during the delete above.
                if ((imageCursor != null) && (imageCursor.getCount() > 0) &&
                        (imageCursor.moveToFirst())) {
                    do {
                        String type = imageCursor.getString(imageCursor.getColumnIndex("IMG_TYPE"));

                        String id = imageCursor.getString(imageCursor.getColumnIndex("IMG_ID"));

                        String path = imageCursor.getString(imageCursor.getColumnIndex("IMG_PATH"));
                        // A failed file deletion is only logged; the loop moves on to the next
                        // row.
                        try {
                            FileUtils.deleteFile(new File(path));
                        } catch (Exception e) {
                            LogUtil2.error(TAG, e.getMessage(), e);
                        } catch (Throwable e) {
                            LogUtil2.error(TAG, e.getMessage(), e);
                        }
                        // The management row is removed even when the file delete failed, so that
                        // path is not retried later.
                        getDatabase().delete("TAPP_IMG_MNGE", "IMG_TYPE = ? AND IMG_ID = ?", new String[]{type, id});
                    } while (imageCursor.moveToNext());
                }

                if (imageCursor != null) {
                    imageCursor.close();
                }
            }

            // Observers are told even when nothing matched and the count is 0.
            getContext().getContentResolver().notifyChange(uri, null);
            LogUtil2.verbose(TAG, "Delete result : " + returnCount);
        } else {
            return 0;
        }

        return returnCount;
    }

    /**
     * Each fixed path binds its id from the last segment and replaces the caller's selection;
     * brand and payment (11, 70) keep the caller's selection. Returns the number of rows changed,
     * and 0 with no notify for an unmatched path.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        String tableName = "";

        switch (uriMatcher.match(uri)) {
            case 101:
                selection = "BRND_ID = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_BRND";
                break;

            case 70:
                tableName = "TBL_PAYMENT";
                break;

            // Updates every ticket of the brand in the path, so one call can change many rows.
            case 32:
                selection = "BRND_ID = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_TKT";
                break;

            case 102:
                selection = "TKT_ID = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_TKT";
                break;

            case 91:
                selection = "PRPRTY_KEY = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_PRPRTY";
                break;

            // With a null selection every brand row is updated.
            case 11:
                tableName = "TAPP_BRND";
                break;

            case 35:
                selection = "TKT_ID = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_TKT_DETAIL_DAT";
                break;

            case 41:
                selection = "SKIN_ID = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                tableName = "TAPP_SKIN";
                break;
        }

        LogUtil2.verbose(TAG, "Update URI : " + uri.toString());

        if ((tableName != null) && (tableName.length() > 0)) {
            count = getDatabase().update(tableName, values, selection, selectionArgs);

            // Observers are told only when at least one row changed.
            if (count > 0)
                getContext().getContentResolver().notifyChange(uri, null);
        } else {
            return count;
        }

        return count;
    }

    /**
     * The first call loops until the helper returns a non-null database, yielding the thread
     * between tries, so that call blocks for as long as the helper keeps returning null. Later
     * calls return the stored handle with no further check.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            // wait until the helper hands out an open database
            while (true) {
                database = this.dbHolder.getWritableDatabaseSafely();
                if (database != null) {
                    break;
                }
                Thread.yield();
            }
        }
        return database;
    }

    /**
     * Turns a ProductType name or "widget" into a WHERE fragment over TKT_TYPE and
     * TKT_SERVICE_CODE. An empty or unrecognized type returns an empty string. Carrier function
     * flags decide which service codes stay out of the fragment.
     */
    private String buildTypeSelection(String type) {
        StringBuilder stb = new StringBuilder("");

        if (TextUtils.isEmpty(type)) {
            return stb.toString();
        }

        Context mContext = WalletApplication.getInstance().getApplicationContext();

        CarrierInfo carrierInfo = CarrierInfo.getInstance();

        // Coupons always leave out COUPON_CPG codes and also leave out COUPON_PNC when flag "14"
        // is off. With C, G and P standing for the category and points values: TKT_TYPE = C AND
        // NOT TKT_SERVICE_CODE IN('G','P').
        if (ProductType.COUPON.name().equals(type)) {
            stb.append("TKT_TYPE = " + ProductType.COUPON.getCategory());
            stb.append(" AND NOT TKT_SERVICE_CODE IN(");
            stb.append("'" + ProductType.COUPON_CPG.getPoints() + "'");
            if (!carrierInfo.isFunctionEnabled(mContext, "14")) {
                stb.append(',');
                stb.append("'" + ProductType.COUPON_PNC.getPoints() + "'");
            }
            stb.append(')');
        } else if (ProductType.TICKET.name().equals(type)) {
            stb.append("TKT_TYPE = " + ProductType.TICKET.getCategory());
        } else if (ProductType.MEMBERSHIP.name().equals(type)) {
            stb.append("TKT_TYPE = " + ProductType.MEMBERSHIP.getCategory());
            stb.append(" AND NOT TKT_SERVICE_CODE IN(");
            stb.append("'" + ProductType.MEMBERSHIP_CPG.getPoints() + "'");
            if (!carrierInfo.isFunctionEnabled(mContext, "09")) {
                stb.append(',');
                stb.append("'" + ProductType.MEMBERSHIP_MCOM.getPoints() + "'");
            }
            stb.append(')');
        } else if (ProductType.MEMBERSHIP_CPG.name().equals(type)) {
            stb.append("TKT_TYPE = " + ProductType.MEMBERSHIP.getCategory());
            stb.append(" AND ");
            stb.append("TKT_SERVICE_CODE = " + ProductType.MEMBERSHIP_CPG.getPoints());
        } else if (ProductType.COUPON_CPG.name().equals(type)) {
            stb.append("TKT_TYPE = " + ProductType.COUPON_CPG.getCategory());
            stb.append(" AND ");
            stb.append("TKT_SERVICE_CODE = " + ProductType.COUPON_CPG.getPoints());
        } else if (ProductType.COUPON_PNC.name().equals(type)) {
            stb.append("TKT_TYPE = " + ProductType.COUPON_PNC.getCategory());
            stb.append(" AND ");
            stb.append("TKT_SERVICE_CODE = " + ProductType.COUPON_PNC.getPoints());
        } else if ("widget".equals(type)) {
            stb.append("TKT_TYPE = " + ProductType.MEMBERSHIP.getCategory());
            boolean doFilter = false;
            boolean isSupportMM = carrierInfo.isFunctionEnabled(mContext, "09");
            boolean isSupportMCOM = carrierInfo.isFunctionEnabled(mContext, "04");
            // doFilter tracks whether a value was already written so the comma goes only between
            // values: with both flags off the list is ('G','M'); with only "09" off it is ('M').
            if ((!isSupportMCOM) || (!isSupportMM)) {
                stb.append(" AND NOT TKT_SERVICE_CODE IN(");
                if (!isSupportMCOM) {
                    stb.append("'" + ProductType.MEMBERSHIP_CPG.getPoints() + "'");
                    doFilter = true;
                }
                if (!isSupportMM) {
                    if (doFilter) {
                        stb.append(',');
                    }
                    stb.append("'" + ProductType.MEMBERSHIP_MCOM.getPoints() + "'");
                }
                stb.append(')');
            }
        }

        return stb.toString();
    }

    /**
     * Builds the service code exclusion shared by the current ticket list; all three flags on
     * gives an empty string, which query then leaves out.
     */
    private String buildExcludedServiceCodes() {
        Context mContext = WalletApplication.getInstance().getApplicationContext();

        CarrierInfo carrierInfo = CarrierInfo.getInstance();

        boolean isSupportPNC = carrierInfo.isFunctionEnabled(mContext, "14");
        boolean isSupportMCOM = carrierInfo.isFunctionEnabled(mContext, "04");
        boolean isSupportMM = carrierInfo.isFunctionEnabled(mContext, "09");

        StringBuffer stb = new StringBuffer();

        // Each flag that is off adds one quoted value. Example with only flag "04" off: (NOT
        // TKT_SERVICE_CODE IN('G')), where G stands for the MEMBERSHIP_CPG points value.
        if ((!isSupportPNC) || (!isSupportMCOM) || (!isSupportMM)) {
            stb.append("(NOT TKT_SERVICE_CODE IN(");
            boolean doFilter = false;

            if (!isSupportPNC) {
                stb.append("'" + ProductType.COUPON_PNC.getPoints() + "'");
                doFilter = true;
            }

            if (!isSupportMCOM) {
                if (doFilter) {
                    stb.append(',');
                }
                stb.append("'" + ProductType.MEMBERSHIP_CPG.getPoints() + "'");
                doFilter = true;
            }

            if (!isSupportMM) {
                if (doFilter) {
                    stb.append(',');
                }
                stb.append("'" + ProductType.MEMBERSHIP_MCOM.getPoints() + "'");
            }
            stb.append("))");
        }

        return stb.toString();
    }

    /**
     * Builds one SELECT listing each brand with tcount, its number of matching tickets, and
     * ccount, how many of them still have TKT_LAST_CLCK_DT 0. Brands with no matching ticket are
     * dropped unless the stamp or CLO options let them through. sortOrder is appended as raw text
     * after ORDER BY.
     */
    private String buildBrandListQuery(String sortOrder, boolean isShowStamp, boolean isShowCLO) {
        Context mContext = WalletApplication.getInstance().getApplicationContext();

        CarrierInfo carrierInfo = CarrierInfo.getInstance();

        boolean isAppCard = carrierInfo.isFunctionEnabled(mContext, "15");
        boolean isSupportPNC = carrierInfo.isFunctionEnabled(mContext, "14");
        boolean isSupportMCOM = carrierInfo.isFunctionEnabled(mContext, "04");
        boolean isSupportMM = carrierInfo.isFunctionEnabled(mContext, "09");
        boolean isSupportCloudStore = carrierInfo.isFunctionEnabled(mContext, "10");
        boolean isSupportCLO = carrierInfo.isFunctionEnabled(mContext, "19");

        // The left join keeps every brand, and COUNT(t.BRND_ID) ignores the nulls from brands with
        // no match, so those brands get tcount 0 and are then filtered by HAVING.
        StringBuffer stb = new StringBuffer("select TAPP_BRND.BRND_ID as brandId, *, COUNT(t.BRND_ID) as tcount, COUNT(case TKT_LAST_CLCK_DT when 0 then 1 else null end) as ccount from TAPP_BRND left join (select * from TAPP_TKT");

        stb.append(" WHERE ");
        // Flag "10" also opens the NOT IN clause but adds no value of its own; only the three
        // service code flags put values into the list.
        if ((!isSupportPNC) || (!isSupportMCOM) || (!isSupportMM) ||
                (!isSupportCloudStore)) {
            stb.append("(NOT TKT_SERVICE_CODE IN(");
            boolean doFilter = false;

            if (!isSupportPNC) {
                stb.append("'" + ProductType.COUPON_PNC.getPoints() + "'");
                doFilter = true;
            }

            if (!isSupportMCOM) {
                if (doFilter) {
                    stb.append(',');
                }
                stb.append("'" + ProductType.MEMBERSHIP_CPG.getPoints() + "'");
                doFilter = true;
            }

            if (!isSupportMM) {
                if (doFilter) {
                    stb.append(',');
                }
                stb.append("'" + ProductType.MEMBERSHIP_MCOM.getPoints() + "'");
            }
            stb.append(")) AND ");
        }
        // Deleted tickets never count toward a brand.
        stb.append("(TKT_DEL_DT = 0)");
        // Tickets that have both the COUPON_CPG category and its subcategory are also left out of
        // the counts.
        stb.append(" AND NOT (TKT_TYPE = " + ProductType.COUPON_CPG.getCategory() + " AND TKT_SUBTYPE = " + ProductType.COUPON_CPG.getSubcategory() + ")");
        stb.append(") as t on TAPP_BRND.BRND_ID = t.BRND_ID");
        stb.append(" GROUP BY brandId");

        // Example: a brand with two undeleted tickets, one never clicked, gives tcount 2 and
        // ccount 1 and passes; a brand with none passes only as a stamp brand (BRND_TYPE '97',
        // flag "15" and isShowStamp) or as a CLO brand (flag "19" and isShowCLO).
        stb.append(" HAVING (tcount > 0");
        if ((isAppCard) && (isShowStamp)) {
            stb.append(" OR BRND_TYPE IS '97'");
        }
        if ((isSupportCLO) && (isShowCLO)) {
            stb.append(" OR BRND_TYPE IS 'CLO'");
        }
        stb.append(')');

        if (!TextUtils.isEmpty(sortOrder)) {
            stb.append(" order by " + sortOrder);
        }

        return stb.toString();
    }

    /**
     * Builds SQL for tickets whose product shares a link group with the given product, as full
     * rows or one COUNT(*). The id argument is not written into the text; the single ? at the end
     * is bound by the caller, which puts the product id last after the caller's own arguments.
     */
    private String buildProductTicketQuery(String id, String selection, String sortOrder, boolean isCount) {
        Context mContext = WalletApplication.getInstance().getApplicationContext();

        CarrierInfo carrierInfo = CarrierInfo.getInstance();

        boolean isSupportPNC = carrierInfo.isFunctionEnabled(mContext, "14");
        boolean isSupportMCOM = carrierInfo.isFunctionEnabled(mContext, "04");
        boolean isSupportMM = carrierInfo.isFunctionEnabled(mContext, "09");
        boolean isSupportCloudStore = carrierInfo.isFunctionEnabled(mContext, "10");

        StringBuffer stb = new StringBuffer("select ");

        if (isCount) {
            stb.append("COUNT(*)");
        } else {
            stb.append('*');
        }

        stb.append(" from TAPP_TKT where ");

        // The same service code exclusion as the brand list; flag "10" again opens the clause
        // without adding a value.
        if ((!isSupportPNC) || (!isSupportMCOM) || (!isSupportMM) ||
                (!isSupportCloudStore)) {
            stb.append(" (NOT TKT_SERVICE_CODE IN(");
            boolean doFilter = false;

            if (!isSupportPNC) {
                stb.append("'" + ProductType.COUPON_PNC.getPoints() + "'");
                doFilter = true;
            }

            if (!isSupportMCOM) {
                if (doFilter) {
                    stb.append(',');
                }
                stb.append("'" + ProductType.MEMBERSHIP_CPG.getPoints() + "'");
                doFilter = true;
            }

            if (!isSupportMM) {
                if (doFilter) {
                    stb.append(',');
                }
                stb.append("'" + ProductType.MEMBERSHIP_MCOM.getPoints() + "'");
            }
            stb.append(")) and ");
        }
        // The caller's selection goes in parentheses before the link test, so its placeholders
        // come before the final one in binding order.
        if (!TextUtils.isEmpty(selection)) {
            stb.append("(");
            stb.append(selection);
            stb.append(") and ");
        }
        // Resolved from the inside out: link ids of the given product that has a ticket, then
        // every product in those link groups, then their tickets. Example: links (A,L1) and (B,L1)
        // with a ticket for A give L1, then products A and B, then the tickets of both.
        stb.append("PRDCT_ID in (select PRDCT_ID from TAPP_PRDCT_LNK where PRDCT_LNK_ID in (select pl.PRDCT_LNK_ID from TAPP_PRDCT_LNK as pl, TAPP_TKT as tkt where pl.PRDCT_ID = tkt.PRDCT_ID AND pl.PRDCT_ID = ?))");

        if (!TextUtils.isEmpty(sortOrder)) {
            stb.append(" order by ");
            stb.append(sortOrder);
        }

        return stb.toString();
    }

    /**
     * Returns a new array one longer with arg last, so the extra value lines up with a placeholder
     * written at the end of the SQL: {"x"} plus "A" gives {"x","A"}, and null plus "A" gives
     * {"A"}.
     */
    private static String[] appendArg(String[] args, String arg) {
        String[] result = new String[args == null ? 1 : args.length + 1];
        if (args != null) {
            System.arraycopy(args, 0, result, 0, args.length);
        }
        result[result.length - 1] = arg;
        return result;
    }

    /**
     * Reads a ticket's planner JSON and saved planner id and turns each schedule into a calendar
     * item. Returns null when the ticket has no joined detail row, no planner id above 0, no
     * planner JSON, or JSON that fails to parse.
     */
    private ItemList getPlannerItems(String ticketId) {
        ItemList items = null;
        String query = "select d.TKT_ID, d.JSON_PLNER, t.TKT_PLANER_SAVE_ID from TAPP_TKT_DETAIL_DAT as d join TAPP_TKT as t on t.TKT_ID = d.TKT_ID where t.TKT_ID = ?;";

        Cursor cursor = getDatabase().rawQuery(query, new String[]{ticketId});
        if (cursor != null) {
            // TKT_ID is UNIQUE in TAPP_TKT_DETAIL_DAT, so the loop sees at most one row.
            if ((cursor.getCount() > 0) && (cursor.getCount() > 0) &&
                    (cursor.moveToFirst())) {
                do {
                    long plannerId = cursor.getLong(cursor.getColumnIndex("TKT_PLANER_SAVE_ID"));

                    String plannerJson = cursor.getString(cursor.getColumnIndex("JSON_PLNER"));
                    // The cursor is closed before this early return because the close further down
                    // is skipped.
                    if ((plannerId <= 0L) || (TextUtils.isEmpty(plannerJson))) {
                        // nothing saved to the planner for this ticket
                        cursor.close();
                        return null;
                    }
                    try {
                        // items is created only after the JSON parses, so a JSONException leaves
                        // it null and the method returns null.
                        JSONArray jArr = new JSONArray(plannerJson);
                        ScheduleMap maps = new ScheduleMap(jArr);
                        items = new ItemList();
                        Iterator<Map.Entry<String, Schedule>> mli = maps.entries();
                        if (mli != null) {
                            while (mli.hasNext()) {
                                Schedule schedule = mli.next().getValue();
                                if (schedule != null) {
                                    items.add(schedule.toEvent(ticketId, plannerId));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil2.error(TAG, e.getMessage(), e);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return items;
    }

    /**
     * Each statement runs in its own try, so one failure is logged and the rest still run. Tables
     * use IF NOT EXISTS and can be created again safely, but the triggers do not, so on a second
     * run each CREATE TRIGGER fails as already present and is only logged.
     */
    private void createTables() {
        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_BRND ( BRND_ID TEXT PRIMARY KEY NOT NULL, BRND_TYPE TEXT, BRND_TITLE TEXT, BRND_COLOR TEXT, BRND_ICON TEXT, BRND_REGR_DT INTEGER DEFAULT (strftime('%s','now')), BRND_LAST_CLCK_DT INTEGER DEFAULT 0 );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_SKIN ( SKIN_ID TEXT PRIMARY KEY NOT NULL, SKIN_JSON TEXT );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_IMG_MNGE ( IMG_TYPE TEXT NOT NULL, IMG_ID TEXT NOT NULL, IMG_PATH TEXT NOT NULL, IMG_DEL_FLAG INTEGER, PRIMARY KEY (IMG_PATH) );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_PRDCT_LNK ( PRDCT_ID TEXT, PRDCT_LNK_ID TEXT, PRIMARY KEY (PRDCT_ID, PRDCT_LNK_ID) );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // The defaults matter to the queries: TKT_DEL_DT 0 marks a ticket as not deleted, and
            // TKT_LAST_CLCK_DT 0 is what ccount and the new-count query treat as never clicked.
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT ( TKT_ID TEXT PRIMARY KEY NOT NULL, PRDCT_ID TEXT, TKT_TYPE INTEGER, TKT_SUBTYPE INTEGER, TKT_SERVICE_CODE INTEGER, TKT_VER TEXT, TKT_SERIAL TEXT, TKT_TITLE TEXT, TKT_ICON TEXT, TKT_COLOR TEXT, TKT_SUBTITLE_01 TEXT, TKT_SUBTITLE_02 TEXT, TKT_VAL_VT TEXT, TKT_DEL_DT INTEGER DEFAULT 0, TKT_LAST_CLCK_DT INTEGER DEFAULT 0, TKT_LAST_UPDT_DT INTEGER DEFAULT 0, TKT_SVR_STRE_DT INTEGER DEFAULT 0, TKT_STTS INTEGER DEFAULT 0, TKT_ALERT_LOC_IS_ON INTEGER DEFAULT -1, TKT_ALERT_TIME_IS_ON INTEGER DEFAULT -1, TKT_PLANER_SAVE_ID INTEGER, TKT_IS_STORBL INTEGER DEFAULT 0, BRND_ID TEXT, FOREIGN KEY (BRND_ID) REFERENCES TAPP_BRND(BRND_ID) );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // TKT_ID is UNIQUE here, so insert's replace of a detail row swaps out the old row for
            // that ticket, and lookups by TKT_ID return at most one _id.
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_DETAIL_DAT ( _id INTEGER PRIMARY KEY NOT NULL, TKT_ID TEXT NOT NULL UNIQUE, SKIN_ID TEXT NOT NULL, JSON_HEAD TEXT, JSON_PRODUCT TEXT, JSON_VIEW TEXT, JSON_ALERT TEXT, JSON_PLNER TEXT, JSON_PTNER TEXT, JSON_UPDT TEXT, FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID), FOREIGN KEY (SKIN_ID) REFERENCES TAPP_SKIN(SKIN_ID) );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_BCON ( TKT_ID TEXT NOT NULL, BCON_ID TEXT NOT NULL, BCON_CMPGN TEXT, BCON_URL TEXT, PRIMARY KEY (TKT_ID, BCON_ID), FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID) );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_BCON_IDS ( TKT_ID TEXT NOT NULL, BCON_ID TEXT NOT NULL, BCON_IDS TEXT NOT NULL, PRIMARY KEY (TKT_ID, BCON_ID, BCON_IDS), FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID), FOREIGN KEY (BCON_ID) REFERENCES TAPP_TKT_BCON(BCON_ID) );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TBL_PAYMENT ( _id INTEGER NOT NULL, PAYMENT_METHOD_ID TEXT PRIMARY KEY NOT NULL, PAYMENT_METHOD_ALIAS TEXT, PAYMENT_METHOD_TYPE TEXT, MAIN_METHOD_FLAG TEXT, COMPANY_CODE TEXT, COMPANY_NAME TEXT, PAYMENT_METHOD_NAME TEXT, PAYMENT_METHOD_EXPIRE_DATE TEXT, WALLET_PACKAGE_NAME TEXT, WALLET_DOWNLOAD_URL TEXT, IMG_URL TEXT, REMOVE_URL TEXT, SMS_KEYWORD TEXT, WALLET_KEY TEXT, LIST_ORDER INTEGER NOT NULL, CUSTOM_ORDER_FLAG TEXT, LAST_CLICK_DATE INTEGER NOT NULL, DELETE_DATE INTEGER NOT NULL, REG_DATE INTEGER NOT NULL, DESCRIPTION TEXT, THUMB_URL TEXT, ICON_URL TEXT, IS_NEW TEXT, LAST_CLICK_DATE_1 INTEGER NOT NULL DEFAULT 0, PAYMENT_SUPPORT_TYPE TEXT, SHOP_ID TEXT, SERVICE_PROVIDER_ID TEXT, WALLET_ID TEXT );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_CMPANON_APPS ( CMPANON_APP_ID TEXT PRIMARY KEY, PCKG_NAME TEXT, APP_NAME TEXT, DWNLD_URL TEXT, LOGO_URL TEXT, DSCR TEXT, TKT_CTGRY TEXT, REG_DT TEXT );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TBL_SECURITY_TEXT ( _id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL, SECURITY_TEXT TEXT NOT NULL, REG_DATE INTEGER NOT NULL );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS TAPP_PRPRTY ( PRPRTY_KEY TEXT, PRPRTY_TYPE TEXT, PRPRTY_VAL TEXT, PRIMARY KEY (PRPRTY_KEY) );");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // Deleting a skin only flags its image rows; the file and row are removed later by
            // delete's cleanup loop.
            getDatabase().execSQL("CREATE TRIGGER FK_SKIN_DELETE BEFORE DELETE ON TAPP_SKIN FOR EACH ROW BEGIN UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.SKIN_ID AND IMG_TYPE = 'skin';END;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("CREATE TRIGGER FK_BRAND_DELETE BEFORE DELETE ON TAPP_BRND FOR EACH ROW BEGIN UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.BRND_ID AND IMG_TYPE = 'group';END;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // BEFORE DELETE, so the ticket being removed still counts: a brand with two tickets
            // survives the first delete (count 2) and is removed with the second (count 1);
            // product images follow the same rule. Its delete from the detail table fires
            // FK_TICKET_DETAIL_DELETE, and its brand delete fires FK_BRAND_DELETE.
            getDatabase().execSQL("CREATE TRIGGER FK_TICKET_DELETE BEFORE DELETE ON TAPP_TKT FOR EACH ROW BEGIN DELETE FROM TAPP_TKT_DETAIL_DAT WHERE TKT_ID = OLD.TKT_ID;DELETE FROM TAPP_TKT_BCON WHERE TKT_ID = OLD.TKT_ID;DELETE FROM TAPP_TKT_BCON_IDS WHERE TKT_ID = OLD.TKT_ID;DELETE FROM TAPP_BRND WHERE BRND_ID = OLD.BRND_ID AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT WHERE BRND_ID = OLD.BRND_ID);UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.TKT_ID AND IMG_TYPE = 'ticket';UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.PRDCT_ID AND IMG_TYPE = 'product' AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT WHERE PRDCT_ID = OLD.PRDCT_ID);END;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // The count is taken before the new row goes in, so inserts stop once 200 tickets
            // exist; the rollback makes the write throw.
            getDatabase().execSQL("CREATE TRIGGER FK_TICKET_INSERT BEFORE INSERT ON TAPP_TKT FOR EACH ROW BEGIN SELECT RAISE(ROLLBACK, 'Do Not insert') WHERE (SELECT COUNT(*) FROM TAPP_TKT) >= 200; END;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // Without FOR EACH ROW SQLite still runs this once per deleted row; the skin goes only
            // with the last detail row using it, and its delete fires FK_SKIN_DELETE.
            getDatabase().execSQL("CREATE TRIGGER FK_TICKET_DETAIL_DELETE BEFORE DELETE ON TAPP_TKT_DETAIL_DAT BEGIN DELETE FROM TAPP_SKIN WHERE SKIN_ID = OLD.SKIN_ID AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT_DETAIL_DAT WHERE SKIN_ID = OLD.SKIN_ID);END;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // Allows only one row in TBL_SECURITY_TEXT; any insert while one exists is rolled
            // back.
            getDatabase().execSQL("CREATE TRIGGER FK_SECURITY BEFORE INSERT ON TBL_SECURITY_TEXT FOR EACH ROW BEGIN SELECT RAISE(ROLLBACK, 'Do Not insert') WHERE (SELECT COUNT(*) FROM TBL_SECURITY_TEXT) > 0; END;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Drops eleven of the twelve tables that createTables makes; TAPP_PRPRTY is kept, so stored
     * preferences survive a drop followed by a create. Triggers on a dropped table go with it and
     * come back on the next createTables.
     */
    private void dropTables() {
        try {
            getDatabase().execSQL("DROP TABLE TAPP_BRND;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TAPP_SKIN;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TAPP_IMG_MNGE;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TAPP_PRDCT_LNK;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            // A table that is already gone throws here; the failure is logged and the remaining
            // drops still run.
            getDatabase().execSQL("DROP TABLE TAPP_TKT;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TAPP_TKT_DETAIL_DAT;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TAPP_TKT_BCON;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TAPP_TKT_BCON_IDS;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TBL_PAYMENT;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TAPP_CMPANON_APPS;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        try {
            getDatabase().execSQL("DROP TABLE TBL_SECURITY_TEXT;");
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * For every ticket with a detail row, starts the same alert task and calendar task that a
     * single ticket delete starts. Any failure outside the per-row parse is caught by the outer
     * try, which skips the remaining rows.
     */
    private void resyncTicketPlanners() {
        try {
            String query = "select d.TKT_ID, d._id, d.JSON_PLNER, t.TKT_PLANER_SAVE_ID, d.JSON_ALERT " + " from TAPP_TKT_DETAIL_DAT as d join TAPP_TKT as t on t.TKT_ID = d.TKT_ID";

            Cursor cursor = getDatabase().rawQuery(query, null);

            if (cursor != null) {
                ItemList items = null;

                if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
                    do {
                    // Reset for each row so a parse failure never reuses the previous ticket's
                    // items.
                    items = null;
                    String ticketId = cursor.getString(cursor.getColumnIndex("TKT_ID"));

                    int snsId = cursor.getInt(cursor.getColumnIndex("_id"));

                    long plannerId = cursor.getLong(cursor.getColumnIndex("TKT_PLANER_SAVE_ID"));

                    String plannerJson = cursor.getString(cursor.getColumnIndex("JSON_PLNER"));
                    try {
                        // Unlike getPlannerItems there is no check on planner id or empty JSON;
                        // null JSON throws here, is logged, and leaves items null, so only the
                        // alert task starts for that ticket.
                        JSONArray jArr = new JSONArray(plannerJson);
                        ScheduleMap maps = new ScheduleMap(jArr);
                        items = new ItemList();
                        Iterator<Map.Entry<String, Schedule>> mli = maps.entries();
                        if (mli != null) {
                            while (mli.hasNext()) {
                                Schedule schedule = mli.next().getValue();
                                if (schedule != null) {
                                    items.add(schedule.toEvent(ticketId, plannerId));
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil2.error(TAG, e.getMessage(), e);
                    }

                    // The alert task starts for every row, whether or not the planner JSON parsed.
                    new TicketAlertTask(getContext(), snsId, ticketId).execute();
                    if (items != null) {
                        new CalendarSyncTask(getContext(), items, 4).execute();
                    }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }
    }
}
