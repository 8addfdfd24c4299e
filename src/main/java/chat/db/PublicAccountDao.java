/*
 * Looks up one PublicTable row by public_id and returns a PublicAccount2 with only its notify flag
 * filled, or null when no row matches or the query throws.
 */
package chat.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 公共号码表操作dao类
 */
public class PublicAccountDao {
    /**
     * 按公众号ID查找公众号
     */
    public static PublicAccount2 findPublicAccount(SQLiteDatabase db, long publicId) {
        String setString ="select * from "  + "PublicTable" + " where " + "public_id" + " = " + publicId;
        PublicAccount2 publicAccount2 = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(setString, null);
            if (cursor.moveToNext()) {
                publicAccount2 = new PublicAccount2();
                // A column value of 1 sets notify; any other value, including 0, leaves it false.
                publicAccount2.setNotify(cursor.getLong(cursor.getColumnIndex("public_is_untrouble")) == 1);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return publicAccount2;
    }


}
