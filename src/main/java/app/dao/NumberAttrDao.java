/*
 * Stores a single attribute string for each phone number in the number_attr table. Single saves go
 * through the content resolver as a delete of the number followed by an insert, which replaces the
 * old value. Batch saves bypass the resolver and run the same delete and insert as SQL on the
 * database from IpCallContent.getDatabase, inside one transaction. Lookups return null when no row
 * holds the number.
 */
package app.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meltara.ipcall.data.model.NumberAttr;
import com.meltara.ipcall.data.provider.IpCallContent;

import java.util.List;

import app.ipcall.AppLog;
import application.AppContext;

public class NumberAttrDao {
    /**
     * Log tag used by the error and debug messages below.
     */
    public final String TAG = NumberAttrDao.class.getSimpleName();
    public static NumberAttrDao instance;
    public static ContentResolver resolver;

    public NumberAttrDao() {
        resolver = AppContext.application.getContentResolver();
    }

    public synchronized static NumberAttrDao getInstance() {
        if (instance == null)
            instance = new NumberAttrDao();
        return instance;
    }

    /**
     * Returns null when no row matches. If several rows match, the last one read wins. A null
     * number becomes the string "null" through the + "" concatenation.
     */
    public NumberAttr getNumberAttr(String number) {
        NumberAttr numberAttr = null;
        String[] projection = IpCallContent.number_attr.PROJECTION;
        String selection = IpCallContent.number_attr.Columns.NUMBER.getName() + "=?";
        Cursor cursor = resolver.query(IpCallContent.number_attr.CONTENT_URI, projection, selection, new String[]{number + ""}, null);
        int numberCul = cursor.getColumnIndex(IpCallContent.number_attr.Columns.NUMBER.getName());
        int numberAttrCul = cursor.getColumnIndex(IpCallContent.number_attr.Columns.NUMBER_ATTR.getName());
        while (cursor.moveToNext()) {
            numberAttr = new NumberAttr();
            numberAttr.setNumber(cursor.getString(numberCul));
            numberAttr.setAttr(cursor.getString(numberAttrCul));
        }
        cursor.close();
        return numberAttr;
    }

    /**
     * 保存（更新）号码属性
     */
    public void saveNumberAttr(NumberAttr numberAttr) {
        // A null or empty number is logged and ignored, so no row keyed by an empty number is ever
        // written here.
        if (TextUtils.isEmpty(numberAttr.getNumber())) {
            AppLog.error(TAG, "error no:" + numberAttr.getNumber() + "  " + numberAttr.getAttr());
            return;
        } else {
            String number = numberAttr.getNumber();
            String selection = IpCallContent.number_attr.Columns.NUMBER.getName() + "=?";
            // Removes every existing row for the number before the insert, so after a save exactly
            // one row holds it. The delete and the insert are two separate resolver calls and do
            // not form one atomic step.
            resolver.delete(IpCallContent.number_attr.CONTENT_URI, selection, new String[]{"" + number});

            ContentValues values = new ContentValues();
            values.put(IpCallContent.number_attr.Columns.NUMBER.getName(), numberAttr.getNumber());
            values.put(IpCallContent.number_attr.Columns.NUMBER_ATTR.getName(), numberAttr.getAttr());
            resolver.insert(IpCallContent.number_attr.CONTENT_URI, values);
        }
    }

    /**
     * Synchronized on the instance, and every pair is written in one transaction, so the batch is
     * either fully committed or rolled back. Each pair is deleted and then inserted; if the same
     * number appears twice in the list, the later entry is the one that stays.
     */
    public synchronized void saveNumberAttrs(List<NumberAttr> numberAttrs) {
        SQLiteDatabase sqLiteDatabase = IpCallContent.getDatabase();
        int i = 0;
        String deleteSql = "";
        String insertSql = "";
        sqLiteDatabase.beginTransaction();  //手动设置开始事务
        //批量插入
        try {
            for (i = 0; i < numberAttrs.size(); i++) {
                // The SQL text is the same on every pass; values are passed as bound arguments,
                // not pasted into the string.
                deleteSql = "delete from number_attr where " + IpCallContent.number_attr.Columns.NUMBER.getName() + "=?";
                insertSql = "insert into number_attr (" + IpCallContent.number_attr.Columns.NUMBER.getName()
                        + "," + IpCallContent.number_attr.Columns.NUMBER_ATTR.getName()
                        + ")values( ?,?)";
                AppLog.debug(TAG, deleteSql);
                AppLog.debug(TAG, insertSql);

                sqLiteDatabase.execSQL(deleteSql, new Object[]{numberAttrs.get(i).getNumber()});
                sqLiteDatabase.execSQL(insertSql, new Object[]{numberAttrs.get(i).getNumber(), numberAttrs.get(i).getAttr()});
            }
            // Marking the transaction successful before endTransaction is what commits it;
            // endTransaction without this mark rolls back.
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // Ends the transaction without the success mark, which rolls back every pair written
            // so far, then rethrows the error wrapped in an Exception.
            sqLiteDatabase.endTransaction();
            throw NumberAttrDao.<RuntimeException>sneakyThrow(new Exception(e));
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generics are erased, the cast to T is not checked, so a checked exception leaves
        // without being declared. The RuntimeException return type lets callers write throw in
        // front of the call to satisfy the compiler.
        throw (T) thrown;
    }
}
