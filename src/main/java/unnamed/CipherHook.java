/*
 * SQLCipher hook that turns HMAC off before the key is applied, and sets the KDF iteration count
 * and page size after it.
 */
package unnamed;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

class CipherHook implements SQLiteDatabaseHook {

    @Override
    public void postKey(SQLiteDatabase database) {
        database.rawExecSQL("PRAGMA kdf_iter = 50");
        database.rawExecSQL("PRAGMA cipher_page_size = 4096");
    }

    @Override
    public void preKey(SQLiteDatabase database) {
        database.rawExecSQL("PRAGMA cipher_default_use_hmac = OFF");
    }

}
