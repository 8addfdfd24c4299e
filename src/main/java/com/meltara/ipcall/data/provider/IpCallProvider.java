/*
 * Serves five SQLite tables (yst_user, ipcall_log, number_attr, meeting, self_input) through
 * content URIs, each with a whole-table path and a single-row "/#" path. The nested enum registers
 * each path pattern with the shared UriMatcher, using its ordinal as the match code. getUriType
 * can then turn a match straight back into the constant that carries the table name and MIME type.
 * Every CRUD method resolves the URI this way and obtains the one static database from
 * getDatabase; for row URIs it narrows the caller's selection to the id taken from the path.
 * Writes notify observers of the URI, and query cursors are registered on it so they see those
 * notifications.
 */
package com.meltara.ipcall.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import application.AppContext;

/**
 * IP电话数据库的存取provider
 */
public final class IpCallProvider extends ContentProvider {

    public final static String TAG = IpCallProvider.class.getSimpleName();

    /**
     * Set by initAuthority from the package name; it must hold its value before UriType is first
     * loaded, because the enum constructors read it when they register their patterns.
     */
    public static String authority;
    /**
     * Constant order defines the match codes: YST_USER is 0, YST_USER_ID 1, and so on up to
     * SELF_INPUT_ID at 9, so a URI ending in meeting/5 yields code 7 and getUriType returns
     * MEETING_ID.
     */
    private static enum UriType {
        YST_USER("yst_user", "yst_user", "vnd.android.cursor.dir/ipcall-yst_user"),
        YST_USER_ID("yst_user/#", "yst_user", "vnd.android.cursor.item/ipcall-yst_user"),
        IPCALL_LOG("ipcall_log", "ipcall_log", "vnd.android.cursor.dir/ipcall-ipcall_log"),
        IPCALL_LOG_ID("ipcall_log/#", "ipcall_log", "vnd.android.cursor.item/ipcall-ipcall_log"),
        NUMBER_ATTR("number_attr", "number_attr", "vnd.android.cursor.dir/ipcall-number_attr"),
        NUMBER_ATTR_ID("number_attr/#", "number_attr", "vnd.android.cursor.item/ipcall-number_attr"),
        MEETING("meeting", "meeting", "vnd.android.cursor.dir/ipcall-meeting"),
        MEETING_ID("meeting/#", "meeting", "vnd.android.cursor.item/ipcall-meeting"),
        SELF_INPUT("self_input", "self_input", "vnd.android.cursor.dir/ipcall-self_input"),
        SELF_INPUT_ID("self_input/#", "self_input", "vnd.android.cursor.item/ipcall-self_input")
                ;
        public String mTableName = null;
        public String mType = null;
        UriType(String match, String tableName, String type) {
            this.mTableName = tableName;
            this.mType = type;
            // Runs once per constant during enum class initialization; a "#" pattern matches one
            // numeric path segment.
            uriMatcher.addURI(authority, match, ordinal());
        }
        public String getTableName() {
            return mTableName;
        }
        public String getType() {
            return mType;
        }
    }

    public static void initAuthority() {
        authority = AppContext.application.getPackageName() + ".provider.IpCallProvider";
        Uri.parse("content://" + authority + "/integrityCheck");
        // Forces the enum to initialize now, after authority is set, so all ten patterns are added
        // to uriMatcher with the package-based authority rather than null.
        UriType.values();// Later matching relies on this
    }

    /**
     * The root code is NO_MATCH, so a URI that fits no pattern matches as -1, which getUriType
     * rejects.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String dbName) {
            // Schema version 1; onCreate or onUpgrade below only run when the file is new or its
            // stored version differs.
            super(context, dbName, null, 1);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "Creating IpCallProvider database");
            // Runs only when the database file is first created; each table creates itself on the
            // given connection.
            IpCallContent.yst_user.createTable(db);
            IpCallContent.ipcall_log.createTable(db);
            IpCallContent.number_attr.createTable(db);
            IpCallContent.meeting.createTable(db);
            IpCallContent.self_input.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            IpCallContent.yst_user.onUpgrade(db, oldVersion, newVersion);
            IpCallContent.ipcall_log.onUpgrade(db, oldVersion, newVersion);
            IpCallContent.number_attr.onUpgrade(db, oldVersion, newVersion);
            IpCallContent.meeting.onUpgrade(db, oldVersion, newVersion);
            IpCallContent.self_input.onUpgrade(db, oldVersion, newVersion);
        }

    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // All operations share one transaction on the shared database, so an exception from any
        // operation leaves setTransactionSuccessful unreached and endTransaction rolls back the
        // uncommitted work.
        SQLiteDatabase db = getDatabase(getContext());
        db.beginTransaction();
        try {
            int size = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // Passing the results gathered so far lets later operations use back-references to
                // ids produced by earlier ones.
                results[i] = operations.get(i).apply(this, results, i);
                // If another thread waits for the database, this commits the work done so far and
                // begins a new transaction, so operations before that point stay written even if a
                // later one fails.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int res = 0;
        // Only the five table URIs are accepted; a row URI reaches the default branch and throws,
        // and the finally block still ends the transaction.
        UriType uriType = getUriType(uri);
        Context context = getContext();
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();

        SQLiteStatement binStatement = null;
        try {
            switch (uriType) {
                case YST_USER: {
                    // Compiling the insert once and rebinding it per row avoids parsing the SQL
                    // again for every row; clearBindings resets every parameter to null before the
                    // next row is bound.
                    binStatement = db.compileStatement(IpCallContent.yst_user.getInsertSql());
                    int numValues = values.length;
                    for (int i = 0; i < numValues; i++) {
                        IpCallContent.yst_user.bindValues(binStatement, values[i]);
                        binStatement.execute();
                        binStatement.clearBindings();
                    }
                    binStatement.close();
                    // Marked successful only after every row executed; an exception from any row
                    // skips this, so endTransaction rolls back all rows and no change notification
                    // is sent.
                    db.setTransactionSuccessful();
                    // The count is the number of ContentValues supplied; an empty array commits an
                    // empty transaction, still notifies, and returns 0.
                    res = values.length;
                    break;
                }
                case IPCALL_LOG: {
                    binStatement = db.compileStatement(IpCallContent.ipcall_log.getInsertSql());
                    int numValues = values.length;
                    for (int i = 0; i < numValues; i++) {
                        IpCallContent.ipcall_log.bindValues(binStatement, values[i]);
                        binStatement.execute();
                        binStatement.clearBindings();
                    }
                    binStatement.close();
                    db.setTransactionSuccessful();
                    res = values.length;
                    break;
                }
                case NUMBER_ATTR: {
                    binStatement = db.compileStatement(IpCallContent.number_attr.getInsertSql());
                    int numValues = values.length;
                    for (int i = 0; i < numValues; i++) {
                        IpCallContent.number_attr.bindValues(binStatement, values[i]);
                        binStatement.execute();
                        binStatement.clearBindings();
                    }
                    binStatement.close();
                    db.setTransactionSuccessful();
                    res = values.length;
                    break;
                }
                case MEETING: {
                    binStatement = db.compileStatement(IpCallContent.meeting.getInsertSql());
                    int numValues = values.length;
                    for (int i = 0; i < numValues; i++) {
                        IpCallContent.meeting.bindValues(binStatement, values[i]);
                        binStatement.execute();
                        binStatement.clearBindings();
                    }
                    binStatement.close();
                    db.setTransactionSuccessful();
                    res = values.length;
                    break;
                }
                case SELF_INPUT: {
                    binStatement = db.compileStatement(IpCallContent.self_input.getInsertSql());
                    int numValues = values.length;
                    for (int i = 0; i < numValues; i++) {
                        IpCallContent.self_input.bindValues(binStatement, values[i]);
                        binStatement.execute();
                        binStatement.clearBindings();
                    }
                    binStatement.close();
                    db.setTransactionSuccessful();
                    res = values.length;
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } finally {
            if (binStatement != null) {
                // Releases the statement when an exception skipped the close inside the case.
                binStatement.close();
            }
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(uri, null);
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase db = getDatabase(getContext());
        int count = -1;
        switch (uriType) {
            case YST_USER_ID:
            case IPCALL_LOG_ID:
            case NUMBER_ATTR_ID:
            case MEETING_ID:
            case SELF_INPUT_ID: {
                // Segment 0 is the table name and segment 1 the id, so ipcall_log/12 gives "12".
                String id = uri.getPathSegments().get(1);
                // The id becomes the first argument because buildIdSelection puts its "_id = ?"
                // placeholder first: selection "type = ?" with args {"2"} becomes "_id = ? AND
                // (type = ?)" with {"12", "2"}.
                count =  db.delete(uriType.getTableName(), buildIdSelection(selection),
                        prependArgs(id, selectionArgs));
                break;
            }
            case YST_USER:
            case IPCALL_LOG:
            case NUMBER_ATTR:
            case MEETING:
            case SELF_INPUT: {
                count = db.delete(uriType.getTableName(), selection, selectionArgs);
                break;
            }
        }
        // Notifies with the URI the caller passed, whether or not any row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        UriType uriType = getUriType(uri);
        // An unknown URI throws from getUriType instead of returning null.
        return uriType.getType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase db = getDatabase(getContext());
        long id = 0;

        switch (uriType) {
            case YST_USER:
            case IPCALL_LOG:
            case NUMBER_ATTR:
            case MEETING:
            case SELF_INPUT: {
                // Inserts go only to table URIs; SQLiteDatabase.insert returns -1 on failure,
                // which becomes a null result below.
                id =  db.insert(uriType.getTableName(), "foo", values);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Uri result;
        if (id == -1) {
            result = null;
        } else {
            // A new row with id 42 on .../meeting yields .../meeting/42, which later calls resolve
            // to MEETING_ID.
            result = ContentUris.withAppendedId(uri, id);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase db = getDatabase(getContext());
        Cursor c = null;
        switch (uriType) {
            case YST_USER_ID:
            case IPCALL_LOG_ID:
            case NUMBER_ATTR_ID:
            case MEETING_ID:
            case SELF_INPUT_ID: {
                String id = uri.getPathSegments().get(1);
                c = db.query(uriType.getTableName(), projection, 
                        buildIdSelection(selection), prependArgs(id, selectionArgs),
                        null, null, sortOrder);
                break;
            }
            case YST_USER:
            case IPCALL_LOG:
            case NUMBER_ATTR:
            case MEETING:
            case SELF_INPUT: {
                c = db.query(uriType.getTableName(), projection,  selection,
                        selectionArgs, null, null, sortOrder);
                break;
            }
        }
        // Temporary provider instances skip registration; otherwise the cursor receives the change
        // notifications that the write methods send for this URI.
        if ((c != null) && !isTemporary()) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        UriType uriType = getUriType(uri);
        SQLiteDatabase db = getDatabase(getContext());
        int count = -1;
        switch (uriType) {
            case YST_USER_ID:
            case IPCALL_LOG_ID:
            case NUMBER_ATTR_ID:
            case MEETING_ID:
            case SELF_INPUT_ID: {
                String id = uri.getPathSegments().get(1);
                // Row URIs apply values only to the row whose _id matches the path, further
                // limited by any caller selection.
                count    =  db.update(uriType.getTableName(), values,  buildIdSelection(selection),
                        prependArgs(id, selectionArgs));
                break;
            }
            case YST_USER:
            case IPCALL_LOG:
            case NUMBER_ATTR:
            case MEETING:
            case SELF_INPUT: {
                count = db.update(uriType.getTableName(), values,  selection, selectionArgs);
                break;
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Resolves the URI to its UriType.
     * @param uri, uri
     * @return the matching UriType.
     */
    public static UriType getUriType(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Match codes are ordinals, so indexing the constants array returns the constant that
        // registered the pattern.
        return UriType.class.getEnumConstants()[match];
    }

    /**
     * Appends the ID selection (_id = ?) to a where statement.
     * @param where, a where statement.
     * @return If where is null, "_id = ?"
     *         otherwise, "_id = ? AND (where)"
     */
    public final String buildIdSelection(String where) {
        // The caller's clause is wrapped in parentheses so an OR inside it cannot widen the _id
        // condition.
        final StringBuilder sb = new StringBuilder(256);
        sb.append("_id");
        sb.append(" = ?");
        if (where != null) {
            sb.append(" AND (").append(where).append(')');
        }
        return sb.toString();
    }

    /**
     * Append an item to the front of the array and return it.
     * @param item, item.
     * @param array, array.
     * @return If array is null, {item}
     *         otherwise, {item, array[0, ... ,n-1]}
     */
    public final String[] prependArgs(String item, String[] array) {
        if (array == null) {
            array = new String[] { item };
        } else {
            int size = array.length;
            String[] newArray = new String[size + 1];
            newArray[0] = item;
            System.arraycopy(array, 0, newArray, 1, size);
            array = newArray;
        }
        return array;
    }

    /**
     * Default file name until IpCallHelper switches it to an md5 of the account, giving each
     * account its own database file.
     */
    public static String databaseName = "IpCallProvider.db";
    /**
     * Opened and replaced only inside getDatabase, and shared by every provider method.
     */
    public static SQLiteDatabase database;
    public static String openedDatabaseName = null;

    // 数据库名变化时关闭旧库并重新打开
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // When databaseName has changed since the last open, the old connection is closed so the
        // next block opens the file for the new name; on the first call openedDatabaseName is null
        // and this step is skipped.
        if (!TextUtils.isEmpty(openedDatabaseName) && !databaseName.equals(openedDatabaseName)) {
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        }
        if (database == null || !database.isOpen()) {
            // getWritableDatabase creates the file, and the tables through
            // DatabaseHelper.onCreate, if the file does not exist yet.
            database = new DatabaseHelper(context, databaseName).getWritableDatabase();
            openedDatabaseName = databaseName;
            if (database != null) {
                database.setLockingEnabled(true);
            }
        }
        return database;
    }

}
