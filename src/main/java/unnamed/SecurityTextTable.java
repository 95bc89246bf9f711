/*
 * Reads and writes a single blob column through the app's content provider at SECURITY_URI. One
 * instance is created lazily and keeps the Context from the first getInstance call; later calls
 * ignore their argument. Both operations go through WalletApplication's content resolver, and the
 * stored context is used only to log the package name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

public class SecurityTextTable {
    private Context context;
    private static SecurityTextTable instance = null;

    public synchronized static SecurityTextTable getInstance(Context context){
        if (null == instance) {
            instance = new SecurityTextTable(context);
        }

        return instance;
    }

    private SecurityTextTable(Context context){
        this.context = context;
    }

    public byte[] querySecurityText(){
        byte[] result = null;
        Cursor cursor = null;

        try {
            LogUtil2.debug("QuerySecurityTextTable", context.getPackageName());
            cursor = WalletApplication.getInstance().getContentResolver().query(WalletContentProvider.SECURITY_URI, null, null, null, null);
            // Only the first row is read. A null cursor, an empty result or any exception yields
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("SECURITY_TEXT");
                result = cursor.getBlob(index);
            }
        } catch (Exception e) {
            LogUtil2.error("QuerySecurityTextTable", e.getMessage(), e);
        }

        // Closed outside the try, so the cursor is released whether or not reading failed.
        if ( cursor != null ) {
            cursor.close();
        }

        return result;
    }

    public long insertSecurityText(byte[] securityText){
        long result = -1;

        try {
            // Null or empty input throws here, and the catch below logs it, so no row is inserted.
            if (securityText == null || securityText.length <= 0) {
                throw new IllegalArgumentException("securityText is invalid parameter");
            }

            ContentValues values = new ContentValues();
            values.put("SECURITY_TEXT", securityText);
            values.put("REG_DATE", System.currentTimeMillis());
            WalletApplication.getInstance().getContentResolver().insert(WalletContentProvider.SECURITY_URI, values);

        }catch (Exception e){
            LogUtil2.error("QuerySecurityTextTable", e.getMessage(), e);

        }

        return result;
    }


}
