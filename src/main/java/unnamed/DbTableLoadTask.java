/*
 * Loads every table exposed by the wallet content provider off the UI thread and shows the rows in
 * the activity's expandable list. queryTables runs in the background. It fills activity.tableNames
 * from the provider's table URI, queries each table by a tableName query parameter, and appends
 * one list of row strings per table to activity.tableData, so the two lists stay index-aligned for
 * ExpandableTextAdapter. onPostExecute then attaches the adapter built there to activity.listView
 * and refreshes the view on the UI thread. The activity's lists are appended to and never cleared
 * here, so each run adds to whatever is already in them.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.wadmin.view.activity.AdminDBCheckActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class DbTableLoadTask extends AsyncTask<Void, Void, String> {
    final AdminDBCheckActivity activity;

    private DbTableLoadTask(AdminDBCheckActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker argument is ignored; it only gives callers a public way to reach the private
     * constructor.
     */
    public DbTableLoadTask(AdminDBCheckActivity activity, EmptyMarker marker) {
        this(activity);
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.queryTables(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.showAdapter(result);
    }

    protected String queryTables(Void... params) {
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(WalletContentProvider.TABLE_URI,
                null, null, null, null);
        // The first column of each row is taken as a table name; a null cursor or an empty result
        // leaves tableNames unchanged.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                activity.tableNames.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        Cursor tableCursor;
        Uri uri;
        ArrayList<String> list;
        // The update clause adds list after every pass of the body, so a table whose query returns
        // null or no rows still gets an empty list and tableData stays aligned with tableNames.
        for (Iterator<String> iterator = activity.tableNames.iterator();
                 iterator.hasNext(); activity.tableData.add(list)) {
            String tableName = iterator.next();
            uri = WalletContentProvider.TABLE_URI
                    .buildUpon()
                    .appendQueryParameter("tableName", tableName)
                    .build();
            tableCursor = resolver.query(uri, null, null, null, null);
            list = new ArrayList<>();
            if (tableCursor != null && tableCursor.moveToFirst()) {
                do {
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < tableCursor.getColumnCount(); ++i) {
                        try {
                            // Each column becomes a line such as "name : value"; a column whose
                            // read throws is skipped silently, and the last newline is removed by
                            // the trim below.
                            builder.append(String.format("%s : %s", tableCursor.getColumnName(i), tableCursor.getString(i)));
                            builder.append('\n');
                        } catch (Exception e) {
                            ;
                        }
                    }

                    list.add(builder.toString().trim());
                } while (tableCursor.moveToNext());
            }
            if (tableCursor != null) {
                tableCursor.close();
            }
        }

        // The adapter is built here on the background thread but attached to the list only in
        // showAdapter, on the UI thread.
        activity.adapter = new ExpandableTextAdapter(activity,
                activity.tableNames, activity.tableData);
        // The returned string is not used by showAdapter.
        return "";
    }

    protected void showAdapter(String result) {
        activity.listView.setAdapter(activity.adapter);
        activity.refreshView();
    }
}
