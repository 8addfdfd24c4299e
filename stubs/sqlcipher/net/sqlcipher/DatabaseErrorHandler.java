// Stand-in for net.sqlcipher.DatabaseErrorHandler (SQLCipher for Android): told when a database is corrupt.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase database);
}
