/*
 * SQLCipher hook that sets HMAC off, the KDF iteration count and the page size before keying.
 * After keying it runs cipher_migrate, which converts a database written in an older SQLCipher
 * format.
 */
package unnamed;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

class CipherMigrateHook implements SQLiteDatabaseHook {

    @Override
    public void postKey(SQLiteDatabase database) {
        database.rawExecSQL("PRAGMA cipher_migrate");
    }

    @Override
    public void preKey(SQLiteDatabase database) {
        database.rawExecSQL("PRAGMA kdf_iter = 50");
        database.rawExecSQL("PRAGMA cipher_default_use_hmac = OFF");
        database.rawExecSQL("PRAGMA cipher_page_size = 4096");
    }
    
}
