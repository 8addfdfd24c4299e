/*
 * Reads user configuration values by key through the ContentResolver from the key/value table that
 * UserConfigTable describes.
 */
package com.meltara.zh.sdk.baselib.db.compact;

import android.content.Context;
import android.database.Cursor;

/*用户配置表*/
public class UserConfigDAO {
    private static UserConfigDAO configDAO;
    private Context context;

    private UserConfigDAO(Context context){
        this.context = context;
    }

    /**
     * init must run before inst, which returns null until then; calling init again replaces the
     * shared instance.
     */
    public static void init(Context context) {
        configDAO = new UserConfigDAO(context);
    }

    public static UserConfigDAO inst() {
        return configDAO;
    }

    /**
     * Returns the value from the first matching row, or null when no row matches or the query
     * throws; user_key is the primary key, so at most one row can match, and the cursor is closed
     * in finally either way.
     */
    public String get(String key){
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(UserConfigTable.getContentUri(),
                    new String[]{UserConfigTable.USER_VALUE},
                    UserConfigTable.USER_KEY + "=?",
                    new String[]{key},
                    null);

            while (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
