/*
 * Stand-in for SQLCipher (net.sqlcipher.database), which is not on this build's class path: the
 * database is Android's plain SQLite. See SQLiteDatabase.
 */
package net.sqlcipher.database;

/** Called around keying a database: preKey before the key is applied, postKey after. */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
