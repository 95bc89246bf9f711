/*
 * Builds one UPDATE statement that sets TKT_LAST_CLCK_DT to the current time for each TKT_ID in
 * the cursor. It runs the statement in a transaction and reports the boolean result to the handler
 * with what 1002.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class UpdateLastClickTask implements Runnable {
	private Handler handler = null;
	private Cursor cursor = null;

	UpdateLastClickTask(Handler handler, Cursor cursor){
		this.handler = handler;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		boolean result = false;
		try {
			// With a null or empty cursor no SQL runs and false is reported.
			if ( cursor != null && cursor.getCount() > 0 ) {
				cursor.moveToFirst();

				StringBuilder sb = new StringBuilder();
				sb.append(String.format("update %s set %s=%d where ", "TAPP_TKT", "TKT_LAST_CLCK_DT", System.currentTimeMillis()));
				do {
					int dateClicked = cursor.getInt(cursor.getColumnIndex("TKT_LAST_CLCK_DT"));
					if (dateClicked < 1) {
					}

					sb.append("TKT_ID");
					// Each id is escaped and quoted; rows A and B give "where TKT_ID = 'A' OR
					// TKT_ID = 'B'".
					sb.append(" = '" + DeviceUtil.escapeSqlString(cursor.getString(cursor.getColumnIndex("TKT_ID"))) + "'");
					if (!cursor.isLast()) {
						sb.append(" OR ");
					}
				} while (cursor.moveToNext());

				result = WalletSQLiteOpenHelper.getInstance().execSqlInTransaction(sb.toString());
			}

			if (handler != null ) {
				final Message msg = Message.obtain();
				msg.what = 1002;
				msg.obj = result;
				handler.sendMessage(msg);

				// Cleared after sending, so a second run sends no message.
				handler = null;
			}

		} catch(Exception e) {
		}
	}
}
