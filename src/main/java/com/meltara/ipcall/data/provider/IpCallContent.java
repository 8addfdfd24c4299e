/*
 * Describes a local SQLite schema of five tables and gives each one a content URI, a projection,
 * DDL, an INSERT statement, a version check and a routine that binds values. Each nested table
 * class holds a Columns enum that acts as the single source of column names, SQL types and
 * positions. createTable, getInsertSql, PROJECTION and bindValues all read from that enum, so the
 * order of the enum constants decides the column order in the DDL, in the cursor projection and in
 * the statement bind slots. A typical write prepares getInsertSql() as a SQLiteStatement, fills it
 * with bindValues(statement, values), and then runs it on the handle from getDatabase(). onUpgrade
 * either rebuilds a table from scratch or refuses the version change.
 */
package com.meltara.ipcall.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import application.AppContext;

/**
 * Abstract base for the per-table descriptor classes. It only shares the authority URI and the
 * database accessor, and it declares no instance members, so the subclasses act as namespaces of
 * static helpers rather than as objects.
 */
public abstract class IpCallContent {
    /** The Uri path of IpCallContent */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + IpCallProvider.authority);

    
    /**
     * Descriptor for the ipcall_log table, whose _id is generated by SQLite. Its insert and bind
     * helpers therefore leave _id out, unlike the meeting, self_input and number_attr tables.
     */
    public static final class ipcall_log extends IpCallContent {
        /** The table name for ipcall_log */
        public static final String TABLE_NAME = "ipcall_log";
        
        /** The Uri of ipcall_log */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/" + TABLE_NAME);

        /** The projection for ipcall_log */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.CALL_NUMBER.getName(),
            Columns.CALL_TYPE.getName(),
            Columns.CREATE_TIME.getName(),
            Columns.DURATION.getName(),
            Columns.STATUS.getName(),
            Columns.YST_ID.getName(),
            Columns.DISPLAY_NAME.getName(),
            Columns.MEETING_SERI_NO.getName()
        };

        /** Create table for ipcall_log */
        public static void createTable(SQLiteDatabase db) {
            // The statement is built as "CREATE TABLE ipcall_log (_id integer PRIMARY KEY
            // AUTOINCREMENT, call_number text, ..., meeting_seri_no text);". Every column except
            // _id is text, so durations and times are stored and compared as strings. Running this
            // on a database that already has the table fails, which is why onUpgrade drops the
            // table first.
            db.execSQL(new StringBuilder()
                .append("CREATE TABLE ").append(TABLE_NAME).append(" (")
                .append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(" PRIMARY KEY AUTOINCREMENT").append(", ")
                .append(Columns.CALL_NUMBER.getName()).append(" ").append(Columns.CALL_NUMBER.getType()).append(", ")
                .append(Columns.CALL_TYPE.getName()).append(" ").append(Columns.CALL_TYPE.getType()).append(", ")
                .append(Columns.CREATE_TIME.getName()).append(" ").append(Columns.CREATE_TIME.getType()).append(", ")
                .append(Columns.DURATION.getName()).append(" ").append(Columns.DURATION.getType()).append(", ")
                .append(Columns.STATUS.getName()).append(" ").append(Columns.STATUS.getType()).append(", ")
                .append(Columns.YST_ID.getName()).append(" ").append(Columns.YST_ID.getType()).append(", ")
                .append(Columns.DISPLAY_NAME.getName()).append(" ").append(Columns.DISPLAY_NAME.getType()).append(", ")
                .append(Columns.MEETING_SERI_NO.getName()).append(" ").append(Columns.MEETING_SERI_NO.getType())
                .append(");").toString()
            );
        }

        /** Get insert sql for ipcall_log */
        public static String getInsertSql() {
            // _id is left out of the column list, so SQLite assigns it on each insert. The eight
            // placeholders line up with CALL_NUMBER through MEETING_SERI_NO, whose ordinals are 1
            // to 8, and bindValues depends on that match.
            return new StringBuilder()
                .append("INSERT INTO ").append(TABLE_NAME).append(" ( ")
                .append(Columns.CALL_NUMBER.getName()).append(", ")
                .append(Columns.CALL_TYPE.getName()).append(", ")
                .append(Columns.CREATE_TIME.getName()).append(", ")
                .append(Columns.DURATION.getName()).append(", ")
                .append(Columns.STATUS.getName()).append(", ")
                .append(Columns.YST_ID.getName()).append(", ")
                .append(Columns.DISPLAY_NAME.getName()).append(", ")
                .append(Columns.MEETING_SERI_NO.getName()).append(" ")
                .append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?)").toString();
        }

        /** Upgrade between different version for ipcall_log */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Versions below 1 count as a schema with no usable data, so the table is dropped and
            // recreated and every row in it is lost. If oldVersion equals newVersion nothing
            // happens; any other pair of versions throws.
            if (oldVersion < 1) {
                android.util.Log.i(TABLE_NAME, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                
                // The drop has to run before createTable, because CREATE TABLE without IF NOT
                // EXISTS fails when a table of the same name is still there.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else if (oldVersion != newVersion) {
                // There is no migration path between two real versions. Moving from 1 to 2, for
                // example, lands here and stops the upgrade with an exception instead of changing
                // the schema.
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /** Bind ipcall_log values */
        public static void bindValues(SQLiteStatement statement, ContentValues values){
            // Here the bind position is the raw ordinal, with no +1. Because _id (ordinal 0) is
            // missing from getInsertSql, CALL_NUMBER's ordinal 1 is exactly the first placeholder,
            // and MEETING_SERI_NO's ordinal 8 is the eighth. Each missing or null value is bound
            // as an empty string rather than SQL NULL, since bindString does not accept null.
            statement.bindString(Columns.CALL_NUMBER.getIndex(), values.getAsString(Columns.CALL_NUMBER.getName()) != null ? values.getAsString(Columns.CALL_NUMBER.getName()) : "");
            statement.bindString(Columns.CALL_TYPE.getIndex(), values.getAsString(Columns.CALL_TYPE.getName()) != null ? values.getAsString(Columns.CALL_TYPE.getName()) : "");
            statement.bindString(Columns.CREATE_TIME.getIndex(), values.getAsString(Columns.CREATE_TIME.getName()) != null ? values.getAsString(Columns.CREATE_TIME.getName()) : "");
            statement.bindString(Columns.DURATION.getIndex(), values.getAsString(Columns.DURATION.getName()) != null ? values.getAsString(Columns.DURATION.getName()) : "");
            statement.bindString(Columns.STATUS.getIndex(), values.getAsString(Columns.STATUS.getName()) != null ? values.getAsString(Columns.STATUS.getName()) : "");
            statement.bindString(Columns.YST_ID.getIndex(), values.getAsString(Columns.YST_ID.getName()) != null ? values.getAsString(Columns.YST_ID.getName()) : "");
            statement.bindString(Columns.DISPLAY_NAME.getIndex(), values.getAsString(Columns.DISPLAY_NAME.getName()) != null ? values.getAsString(Columns.DISPLAY_NAME.getName()) : "");
            statement.bindString(Columns.MEETING_SERI_NO.getIndex(), values.getAsString(Columns.MEETING_SERI_NO.getName()) != null ? values.getAsString(Columns.MEETING_SERI_NO.getName()) : "");
        }

        /** The columns enum for ipcall_log */
        public enum Columns {
            /**
             * ID must stay the first constant. The ordinal-based bind positions in bindValues
             * assume it sits at 0 and is not bound.
             */
            ID("_id", "integer"),
            CALL_NUMBER("call_number", "text"),
            CALL_TYPE("call_type", "text"),
            CREATE_TIME("create_time", "text"),
            DURATION("duration", "text"),
            STATUS("status", "text"),
            YST_ID("yst_id", "text"),
            DISPLAY_NAME("display_name", "text"),
            MEETING_SERI_NO("meeting_seri_no", "text"),
            ;
            
            /**
             * The SQL column name and declared type. Both are public and final, so they are fixed
             * when the enum is initialised.
             */
            public final String mName;
            public final String mType;
            Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            
            /**
             * Returns the zero-based declaration position. Since PROJECTION lists the columns in
             * the same order, this is also the column index in a cursor opened with PROJECTION,
             * and bindValues uses it to pick statement slots. Reordering constants moves both.
             */
            public int getIndex() {
                return this.ordinal();
            }
        
            public String getName() {
                 return mName;
            }
        
            public String getType() {
                 return mType;
            }
        }
    }
    /**
     * Descriptor for the meeting table. Here the caller supplies _id on each insert, so the ID
     * column takes part in both the INSERT and the binding.
     */
    public static final class meeting extends IpCallContent {
        /** The table name for meeting */
        public static final String TABLE_NAME = "meeting";
        
        /** The Uri of meeting */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/" + TABLE_NAME);

        /** The projection for meeting */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.MEETING_SERI_NO.getName(),
            Columns.TITLE.getName(),
            Columns.CREATE_USER_NAME.getName(),
            Columns.MEMBER_COUNT.getName(),
            Columns.CREATE_TIME.getName(),
            Columns.Y.getName(),
            Columns.END_TIME.getName(),
            Columns.USERS.getName(),
            Columns.IS_MY_CREATED.getName(),
            Columns.CREATED_USER_ID.getName()
        };

        /** Create table for meeting */
        public static void createTable(SQLiteDatabase db) {
            // The primary key is declared as a table constraint on _id and without AUTOINCREMENT.
            // With no column list in getInsertSql that leaves _id out, each row needs its own _id
            // value from the caller.
            db.execSQL(new StringBuilder()
                .append("CREATE TABLE ").append(TABLE_NAME).append(" (")
                .append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(", ")
                .append(Columns.MEETING_SERI_NO.getName()).append(" ").append(Columns.MEETING_SERI_NO.getType()).append(", ")
                .append(Columns.TITLE.getName()).append(" ").append(Columns.TITLE.getType()).append(", ")
                .append(Columns.CREATE_USER_NAME.getName()).append(" ").append(Columns.CREATE_USER_NAME.getType()).append(", ")
                .append(Columns.MEMBER_COUNT.getName()).append(" ").append(Columns.MEMBER_COUNT.getType()).append(", ")
                .append(Columns.CREATE_TIME.getName()).append(" ").append(Columns.CREATE_TIME.getType()).append(", ")
                .append(Columns.Y.getName()).append(" ").append(Columns.Y.getType()).append(", ")
                .append(Columns.END_TIME.getName()).append(" ").append(Columns.END_TIME.getType()).append(", ")
                .append(Columns.USERS.getName()).append(" ").append(Columns.USERS.getType()).append(", ")
                .append(Columns.IS_MY_CREATED.getName()).append(" ").append(Columns.IS_MY_CREATED.getType()).append(", ")
                .append(Columns.CREATED_USER_ID.getName()).append(" ").append(Columns.CREATED_USER_ID.getType()).append(", ")
                .append("PRIMARY KEY (").append(Columns.ID.getName()).append(")")
                .append(");").toString()
            );
        }

        /** Get insert sql for meeting */
        public static String getInsertSql() {
            // Unlike ipcall_log, the column list begins with _id, so the eleven placeholders cover
            // all eleven enum constants in ordinal order.
            return new StringBuilder()
                .append("INSERT INTO ").append(TABLE_NAME).append(" ( ")
                .append(Columns.ID.getName()).append(", ")
                .append(Columns.MEETING_SERI_NO.getName()).append(", ")
                .append(Columns.TITLE.getName()).append(", ")
                .append(Columns.CREATE_USER_NAME.getName()).append(", ")
                .append(Columns.MEMBER_COUNT.getName()).append(", ")
                .append(Columns.CREATE_TIME.getName()).append(", ")
                .append(Columns.Y.getName()).append(", ")
                .append(Columns.END_TIME.getName()).append(", ")
                .append(Columns.USERS.getName()).append(", ")
                .append(Columns.IS_MY_CREATED.getName()).append(", ")
                .append(Columns.CREATED_USER_ID.getName()).append(" ")
                .append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)").toString();
        }

        /** Upgrade between different version for meeting */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Same rule as the other tables: only versions below 1 are rebuilt, with data loss,
            // and any other mismatch throws.
            if (oldVersion < 1) {
                android.util.Log.i(TABLE_NAME, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /** Bind meeting values; bind indices are 1-based, so each column's ordinal is shifted by one */
        public static void bindValues(SQLiteStatement statement, ContentValues values){
            // values must hold an _id that converts to Long. If the key is absent, getAsLong
            // returns null and unboxing it for bindLong throws. ID's ordinal 0 plus one gives slot
            // 1, the first placeholder.
            statement.bindLong(Columns.ID.getIndex() + 1, values.getAsLong(Columns.ID.getName()));
            // MEETING_SERI_NO has ordinal 1, so +1 binds it to slot 2, right after _id, matching
            // its place in the column list of getInsertSql.
            statement.bindString(Columns.MEETING_SERI_NO.getIndex() + 1, values.getAsString(Columns.MEETING_SERI_NO.getName()) != null ? values.getAsString(Columns.MEETING_SERI_NO.getName()) : "");
            statement.bindString(Columns.TITLE.getIndex() + 1, values.getAsString(Columns.TITLE.getName()) != null ? values.getAsString(Columns.TITLE.getName()) : "");
            statement.bindString(Columns.CREATE_USER_NAME.getIndex() + 1, values.getAsString(Columns.CREATE_USER_NAME.getName()) != null ? values.getAsString(Columns.CREATE_USER_NAME.getName()) : "");
            statement.bindString(Columns.MEMBER_COUNT.getIndex() + 1, values.getAsString(Columns.MEMBER_COUNT.getName()) != null ? values.getAsString(Columns.MEMBER_COUNT.getName()) : "");
            statement.bindString(Columns.CREATE_TIME.getIndex() + 1, values.getAsString(Columns.CREATE_TIME.getName()) != null ? values.getAsString(Columns.CREATE_TIME.getName()) : "");
            statement.bindString(Columns.Y.getIndex() + 1, values.getAsString(Columns.Y.getName()) != null ? values.getAsString(Columns.Y.getName()) : "");
            statement.bindString(Columns.END_TIME.getIndex() + 1, values.getAsString(Columns.END_TIME.getName()) != null ? values.getAsString(Columns.END_TIME.getName()) : "");
            statement.bindString(Columns.USERS.getIndex() + 1, values.getAsString(Columns.USERS.getName()) != null ? values.getAsString(Columns.USERS.getName()) : "");
            statement.bindString(Columns.IS_MY_CREATED.getIndex() + 1, values.getAsString(Columns.IS_MY_CREATED.getName()) != null ? values.getAsString(Columns.IS_MY_CREATED.getName()) : "");
            // CREATED_USER_ID is the last constant, at ordinal 10, so it binds to slot 11, the
            // final placeholder. A new column added to the enum needs a new placeholder as well,
            // or the slot number will exceed the statement's parameter count.
            statement.bindString(Columns.CREATED_USER_ID.getIndex() + 1, values.getAsString(Columns.CREATED_USER_ID.getName()) != null ? values.getAsString(Columns.CREATED_USER_ID.getName()) : "");
        }

        /** The columns enum for meeting */
        public enum Columns {
            /**
             * The declaration order here is the order used by the DDL, the INSERT column list,
             * PROJECTION and the bind slots. If constants are reordered, all of these shift
             * together except the hand-written append chains, which list the columns by name.
             */
            ID("_id", "integer"),
            MEETING_SERI_NO("meeting_seri_no", "text"),
            TITLE("title", "text"),
            CREATE_USER_NAME("create_user_name", "text"),
            MEMBER_COUNT("member_count", "text"),
            CREATE_TIME("create_time", "text"),
            Y("y", "text"),
            END_TIME("end_time", "text"),
            USERS("users", "text"),
            IS_MY_CREATED("is_my_created", "text"),
            CREATED_USER_ID("created_user_id", "text"),
            ;
            
            public final String mName;
            public final String mType;
            Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            
            public int getIndex() {
                return this.ordinal();
            }
        
            public String getName() {
                 return mName;
            }
        
            public String getType() {
                 return mType;
            }
        }
    }
    /**
     * Descriptor for the yst_user table. Like ipcall_log, its _id is generated by SQLite, and the
     * insert helpers bind only the nine data columns.
     */
    public static final class yst_user extends IpCallContent {
        /** The table name for yst_user */
        public static final String TABLE_NAME = "yst_user";
        
        /** The Uri of yst_user */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/" + TABLE_NAME);

        /** The projection for yst_user */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.YST_ID.getName(),
            Columns.NAME.getName(),
            Columns.DEPART_PATH.getName(),
            Columns.MOBILE.getName(),
            Columns.SHORT_NUMBER.getName(),
            Columns.TEL.getName(),
            Columns.SIP_ACCOUNT.getName(),
            Columns.OPEN_ID.getName(),
            Columns.MOBILE_ATTR.getName()
        };

        /** Create table for yst_user */
        public static void createTable(SQLiteDatabase db) {
            // The layout is _id integer PRIMARY KEY AUTOINCREMENT followed by nine text columns,
            // so phone numbers and identifiers are all stored as strings.
            db.execSQL(new StringBuilder()
                .append("CREATE TABLE ").append(TABLE_NAME).append(" (")
                .append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(" PRIMARY KEY AUTOINCREMENT").append(", ")
                .append(Columns.YST_ID.getName()).append(" ").append(Columns.YST_ID.getType()).append(", ")
                .append(Columns.NAME.getName()).append(" ").append(Columns.NAME.getType()).append(", ")
                .append(Columns.DEPART_PATH.getName()).append(" ").append(Columns.DEPART_PATH.getType()).append(", ")
                .append(Columns.MOBILE.getName()).append(" ").append(Columns.MOBILE.getType()).append(", ")
                .append(Columns.SHORT_NUMBER.getName()).append(" ").append(Columns.SHORT_NUMBER.getType()).append(", ")
                .append(Columns.TEL.getName()).append(" ").append(Columns.TEL.getType()).append(", ")
                .append(Columns.SIP_ACCOUNT.getName()).append(" ").append(Columns.SIP_ACCOUNT.getType()).append(", ")
                .append(Columns.OPEN_ID.getName()).append(" ").append(Columns.OPEN_ID.getType()).append(", ")
                .append(Columns.MOBILE_ATTR.getName()).append(" ").append(Columns.MOBILE_ATTR.getType())
                .append(");").toString()
            );
        }

        /** Get insert sql for yst_user */
        public static String getInsertSql() {
            // _id is left out, so the nine placeholders match YST_ID through MOBILE_ATTR, whose
            // ordinals are 1 to 9.
            return new StringBuilder()
                .append("INSERT INTO ").append(TABLE_NAME).append(" ( ")
                .append(Columns.YST_ID.getName()).append(", ")
                .append(Columns.NAME.getName()).append(", ")
                .append(Columns.DEPART_PATH.getName()).append(", ")
                .append(Columns.MOBILE.getName()).append(", ")
                .append(Columns.SHORT_NUMBER.getName()).append(", ")
                .append(Columns.TEL.getName()).append(", ")
                .append(Columns.SIP_ACCOUNT.getName()).append(", ")
                .append(Columns.OPEN_ID.getName()).append(", ")
                .append(Columns.MOBILE_ATTR.getName()).append(" ")
                .append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)").toString();
        }

        /** Upgrade between different version for yst_user */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only versions below 1 lead to a drop and recreate; a mismatch between real versions
            // throws, as in the other tables.
            if (oldVersion < 1) {
                android.util.Log.i(TABLE_NAME, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /** Bind yst_user values */
        public static void bindValues(SQLiteStatement statement, ContentValues values){
            // As in ipcall_log, the ordinal itself is the bind slot, because _id holds ordinal 0
            // and is not in the statement. YST_ID, at ordinal 1, fills the first placeholder, and
            // null or missing values become empty strings.
            statement.bindString(Columns.YST_ID.getIndex(), values.getAsString(Columns.YST_ID.getName()) != null ? values.getAsString(Columns.YST_ID.getName()) : "");
            statement.bindString(Columns.NAME.getIndex(), values.getAsString(Columns.NAME.getName()) != null ? values.getAsString(Columns.NAME.getName()) : "");
            statement.bindString(Columns.DEPART_PATH.getIndex(), values.getAsString(Columns.DEPART_PATH.getName()) != null ? values.getAsString(Columns.DEPART_PATH.getName()) : "");
            statement.bindString(Columns.MOBILE.getIndex(), values.getAsString(Columns.MOBILE.getName()) != null ? values.getAsString(Columns.MOBILE.getName()) : "");
            statement.bindString(Columns.SHORT_NUMBER.getIndex(), values.getAsString(Columns.SHORT_NUMBER.getName()) != null ? values.getAsString(Columns.SHORT_NUMBER.getName()) : "");
            statement.bindString(Columns.TEL.getIndex(), values.getAsString(Columns.TEL.getName()) != null ? values.getAsString(Columns.TEL.getName()) : "");
            statement.bindString(Columns.SIP_ACCOUNT.getIndex(), values.getAsString(Columns.SIP_ACCOUNT.getName()) != null ? values.getAsString(Columns.SIP_ACCOUNT.getName()) : "");
            statement.bindString(Columns.OPEN_ID.getIndex(), values.getAsString(Columns.OPEN_ID.getName()) != null ? values.getAsString(Columns.OPEN_ID.getName()) : "");
            // MOBILE_ATTR is at ordinal 9, which matches the ninth and last placeholder of
            // getInsertSql.
            statement.bindString(Columns.MOBILE_ATTR.getIndex(), values.getAsString(Columns.MOBILE_ATTR.getName()) != null ? values.getAsString(Columns.MOBILE_ATTR.getName()) : "");
        }

        /** The columns enum for yst_user */
        public enum Columns {
            ID("_id", "integer"),
            YST_ID("yst_id", "text"),
            NAME("name", "text"),
            /**
             * This SQL name is camel-case ("departPath"), unlike the snake_case names of the other
             * columns. Queries and ContentValues keys should therefore use getName() rather than a
             * name derived from the constant.
             */
            DEPART_PATH("departPath", "text"),
            MOBILE("mobile", "text"),
            SHORT_NUMBER("short_number", "text"),
            TEL("tel", "text"),
            SIP_ACCOUNT("sip_account", "text"),
            OPEN_ID("open_id", "text"),
            MOBILE_ATTR("mobile_attr", "text"),
            ;
            
            public final String mName;
            public final String mType;
            Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            
            public int getIndex() {
                return this.ordinal();
            }
        
            public String getName() {
                 return mName;
            }
        
            public String getType() {
                 return mType;
            }
        }
    }
    /**
     * Descriptor for the self_input table, with three columns. Its _id is supplied by the caller,
     * so it is part of the insert and the binding.
     */
    public static final class self_input extends IpCallContent {
        /** The table name for self_input */
        public static final String TABLE_NAME = "self_input";
        
        /** The Uri of self_input */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/" + TABLE_NAME);

        /** The projection for self_input */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.NAME.getName(),
            Columns.PHONE.getName()
        };

        /** Create table for self_input */
        public static void createTable(SQLiteDatabase db) {
            // The result is "CREATE TABLE self_input (_id integer, name text, phone text, PRIMARY
            // KEY (_id));". Inserting a row whose _id already exists breaks the primary-key
            // constraint.
            db.execSQL(new StringBuilder()
                .append("CREATE TABLE ").append(TABLE_NAME).append(" (")
                .append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(", ")
                .append(Columns.NAME.getName()).append(" ").append(Columns.NAME.getType()).append(", ")
                .append(Columns.PHONE.getName()).append(" ").append(Columns.PHONE.getType()).append(", ")
                .append("PRIMARY KEY (").append(Columns.ID.getName()).append(")")
                .append(");").toString()
            );
        }

        /** Get insert sql for self_input */
        public static String getInsertSql() {
            // Three placeholders for _id, name and phone, in enum order, so slot n holds the
            // column with ordinal n-1.
            return new StringBuilder()
                .append("INSERT INTO ").append(TABLE_NAME).append(" ( ")
                .append(Columns.ID.getName()).append(", ")
                .append(Columns.NAME.getName()).append(", ")
                .append(Columns.PHONE.getName()).append(" ")
                .append(") VALUES (?, ?, ?)").toString();
        }

        /** Upgrade between different version for self_input */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version handling is the same as in the other tables: versions below 1 are rebuilt
            // and lose their data, and other mismatches throw.
            if (oldVersion < 1) {
                android.util.Log.i(TABLE_NAME, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /** Bind self_input values; bind indices are 1-based, so each column's ordinal is shifted by one */
        public static void bindValues(SQLiteStatement statement, ContentValues values){
            // _id must be present and convert to Long, or unboxing the null from getAsLong throws.
            // Ordinals 0, 1 and 2 are shifted to slots 1, 2 and 3.
            statement.bindLong(Columns.ID.getIndex() + 1, values.getAsLong(Columns.ID.getName()));
            statement.bindString(Columns.NAME.getIndex() + 1, values.getAsString(Columns.NAME.getName()) != null ? values.getAsString(Columns.NAME.getName()) : "");
            statement.bindString(Columns.PHONE.getIndex() + 1, values.getAsString(Columns.PHONE.getName()) != null ? values.getAsString(Columns.PHONE.getName()) : "");
        }

        /** The columns enum for self_input */
        public enum Columns {
            ID("_id", "integer"),
            NAME("name", "text"),
            PHONE("phone", "text"),
            ;
            
            public final String mName;
            public final String mType;
            Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            
            public int getIndex() {
                return this.ordinal();
            }
        
            public String getName() {
                 return mName;
            }
        
            public String getType() {
                 return mType;
            }
        }
    }
    /**
     * Descriptor for the number_attr table, which has an explicit _id, a number and its attribute
     * text. Its layout follows the same pattern as self_input.
     */
    public static final class number_attr extends IpCallContent {
        /** The table name for number_attr */
        public static final String TABLE_NAME = "number_attr";
        
        /** The Uri of number_attr */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/" + TABLE_NAME);

        /** The projection for number_attr */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.NUMBER.getName(),
            Columns.NUMBER_ATTR.getName()
        };

        /** Create table for number_attr */
        public static void createTable(SQLiteDatabase db) {
            // The primary key is a table constraint on _id with no AUTOINCREMENT, so each row's
            // _id comes from the value bound in bindValues.
            db.execSQL(new StringBuilder()
                .append("CREATE TABLE ").append(TABLE_NAME).append(" (")
                .append(Columns.ID.getName()).append(" ").append(Columns.ID.getType()).append(", ")
                .append(Columns.NUMBER.getName()).append(" ").append(Columns.NUMBER.getType()).append(", ")
                .append(Columns.NUMBER_ATTR.getName()).append(" ").append(Columns.NUMBER_ATTR.getType()).append(", ")
                .append("PRIMARY KEY (").append(Columns.ID.getName()).append(")")
                .append(");").toString()
            );
        }

        /** Get insert sql for number_attr */
        public static String getInsertSql() {
            // Three placeholders in enum order, so _id, number and number_attr fill slots 1, 2 and
            // 3.
            return new StringBuilder()
                .append("INSERT INTO ").append(TABLE_NAME).append(" ( ")
                .append(Columns.ID.getName()).append(", ")
                .append(Columns.NUMBER.getName()).append(", ")
                .append(Columns.NUMBER_ATTR.getName()).append(" ")
                .append(") VALUES (?, ?, ?)").toString();
        }

        /** Upgrade between different version for number_attr */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A rebuild happens only for versions below 1; any other version mismatch throws.
            if (oldVersion < 1) {
                android.util.Log.i(TABLE_NAME, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
                
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                createTable(db);
            } else if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /** Bind number_attr values; bind indices are 1-based, so each column's ordinal is shifted by one */
        public static void bindValues(SQLiteStatement statement, ContentValues values){
            // Works like self_input: _id has to be in values as a Long-convertible value. NUMBER's
            // ordinal 1 binds to slot 2 and NUMBER_ATTR's ordinal 2 binds to slot 3.
            statement.bindLong(Columns.ID.getIndex() + 1, values.getAsLong(Columns.ID.getName()));
            statement.bindString(Columns.NUMBER.getIndex() + 1, values.getAsString(Columns.NUMBER.getName()) != null ? values.getAsString(Columns.NUMBER.getName()) : "");
            statement.bindString(Columns.NUMBER_ATTR.getIndex() + 1, values.getAsString(Columns.NUMBER_ATTR.getName()) != null ? values.getAsString(Columns.NUMBER_ATTR.getName()) : "");
        }

        /** The columns enum for number_attr */
        public enum Columns {
            /**
             * The SQL column number_attr has the same name as its table, which is harmless in
             * SQLite but means a bare "number_attr" in a query could refer to either.
             */
            ID("_id", "integer"),
            NUMBER("number", "text"),
            NUMBER_ATTR("number_attr", "text"),
            ;
            
            public final String mName;
            public final String mType;
            Columns(String name, String type) {
                mName = name;
                mType = type;
            }
            
            public int getIndex() {
                return this.ordinal();
            }
        
            public String getName() {
                 return mName;
            }
        
            public String getType() {
                 return mType;
            }
        }
    }
    
    /**
     * Hands back the database that IpCallProvider opens for the application context held in
     * AppContext.application, so callers need no Context of their own. The schema helpers above
     * act on whatever handle this returns.
     */
    public static SQLiteDatabase getDatabase() {
        return IpCallProvider.getDatabase(AppContext.application);
    }

}
