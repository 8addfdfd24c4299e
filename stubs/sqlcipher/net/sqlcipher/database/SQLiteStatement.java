// Stand-in for net.sqlcipher.database.SQLiteStatement (SQLCipher for Android): hands on to
// android.database.sqlite.SQLiteStatement.
package net.sqlcipher.database;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement s;

    SQLiteStatement(android.database.sqlite.SQLiteStatement s) {
        this.s = s;
    }

    public void bindNull(int index) { s.bindNull(index); }
    public void bindLong(int index, long value) { s.bindLong(index, value); }
    public void bindDouble(int index, double value) { s.bindDouble(index, value); }
    public void bindString(int index, String value) { s.bindString(index, value); }
    public void bindBlob(int index, byte[] value) { s.bindBlob(index, value); }
    public void clearBindings() { s.clearBindings(); }
    public void execute() { s.execute(); }
    public long executeInsert() { return s.executeInsert(); }
    public int executeUpdateDelete() { return s.executeUpdateDelete(); }
    public long simpleQueryForLong() { return s.simpleQueryForLong(); }
    public String simpleQueryForString() { return s.simpleQueryForString(); }
    public void close() { s.close(); }
}
