/*
 * Defines the schema shared by both config tables: the column names, a CREATE TABLE template
 * filled in per table name, and each table's content URI under the zpub.db provider.
 */
package com.meltara.zh.sdk.baselib.db.config;

import android.net.Uri;
import android.provider.BaseColumns;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class DefConfigTable implements BaseColumns {
    public static final String TABLE_NAME_OUT = "zh_config_out";
    public static final String TABLE_NAME_INNER = "zh_config_in";

    public static final String MODULE = "module";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String ID = "_id";

    /** The default sort order for this table */
    public static final String DEFAULT_ORDER = TABLE_NAME_OUT + "." + ID;

    /**
     * getCreateSql puts the table name in place of %s; the unique module and key constraint with
     * ON CONFLICT REPLACE makes an insert of an existing pair overwrite that row, so inserts also
     * act as updates.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  %s ( "
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MODULE + " TEXT, "
            + KEY + " TEXT NOT NULL, "
            + VALUE + " TEXT , "
            + "CONSTRAINT unique_name UNIQUE (module, key) ON CONFLICT REPLACE );";

    private static final String[] ALL_COLUMNS = { ID, MODULE, KEY, VALUE };

    /**
     * Returns true if the projection is null or if any of its columns refers to
     * the module, key or value column, false else.
     */
    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as a match.
        if (projection == null) return true;

        // contains also accepts table-qualified names, for example zh_config_out.key, by matching
        // the dotted column name anywhere in the text.
        for (String column : projection) {
            if (column.equals(MODULE) || column.contains("." + MODULE)
                    || column.equals(KEY) || column.contains("." + KEY)
                    || column.equals(VALUE) || column.contains("." + VALUE)) {
                return true;
            }
        }
        return false;
    }

    public static Uri getContentUri(String tableName) {
        return ZhDefProvider.generateUri("zpub.db", tableName);
    }

    public static String getCreateSql(String tableName) {
        return String.format(SQL_CREATE_TABLE, tableName);
    }
}
