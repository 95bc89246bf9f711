/* Stand-in for SQLCipher's SQLiteException (see SQLiteDatabase): Android's plain SQLite one. */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException() {
    }

    public SQLiteException(String message) {
        super(message);
    }
}
