/* Stand-in for SQLCipher's SQLiteConstraintException (see SQLiteDatabase). */
package net.sqlcipher.database;

public class SQLiteConstraintException extends SQLiteException {
    public SQLiteConstraintException() {
    }

    public SQLiteConstraintException(String message) {
        super(message);
    }
}
