// Stand-in for net.sqlcipher.database.SQLiteDatabaseHook (SQLCipher for Android): called around keying
// on each open.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
