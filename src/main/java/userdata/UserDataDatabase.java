/*
 * Stores user settings as string key-value rows in one SQLite table behind a process-wide
 * singleton. Every public method takes the same class lock, opens the database, does one operation
 * and closes it, so calls from different threads run one at a time. Values are written as their
 * String.valueOf text and read back by typed getters. Those fall back to a caller default when the
 * key is missing, empty or unparsable. Creating the database file the first time starts a
 * background service that restores user data.
 */
package userdata;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meldenix.amofficebase.ui.service.RestoreUserDataService;
import com.meldenix.amofficebase.utils.AppUtils;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 以键值对形式在SQLite中存储用户数据
 */

public class UserDataDatabase extends SQLiteOpenHelper {

    private static final Logger logger = Logger.getLogger(UserDataDatabase.class);

    /**
     * 需要查询的字段
     */
    private static final String[] columns = {"data_key", "data_value"
            , "create_time", "modify_time"};
    /**
     * 数据表名
     */
    private static final String TABLE_NAME = "tb_users_data";


    /**
     * 创建表的SQL语句
     */
    private String createSql = new StringBuffer("create table if not exists ").append(TABLE_NAME).append("(")
            .append("data_key").append(" VARCHAR(32) NOT NULL, ")
            .append("data_value").append(" VARCHAR(2048), ")
            .append("create_time").append(" DATETIME, ")
            .append("modify_time").append(" DATETIME, ")
            .append("constraint PK_USERS_DATA primary key (")
            .append("data_key").append(")").append(")")
            .toString();

    /**
     * volatile so the double-checked locking in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile UserDataDatabase sInstance;
    private final Context context;

    /**
     * 构造方法
     */
    private UserDataDatabase(Context context) {
        super(context, "db_users_data", null, 1);
        this.context = context;
    }

    /**
     * The context from the first call is kept for the process; contexts passed later are ignored.
     */
    public static UserDataDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserDataDatabase.class) {
                if (sInstance == null) {
                    sInstance = new UserDataDatabase(context);
                }
            }
        }
        return sInstance;
    }


    /**
     * Runs when getReadableDatabase or getWritableDatabase first finds no database file, not when
     * the instance is built.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);

        /*
         * 数据库首次创建时, 启动后台服务恢复用户数据
		 */
        Intent intent = new Intent(context, RestoreUserDataService.class);
        AppUtils.startServiceCompat(context, intent);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 在一个事务中一次性迁移所有用户数据
     */
    public boolean migrateAll(Map<String, ?> data) {
        // Returns false for a null or empty map. An exception skips setTransactionSuccessful, so
        // endTransaction in finally rolls back every row. The early return true still passes
        // through finally, where endTransaction commits.
        synchronized (UserDataDatabase.class) {
            if (data == null || data.size() == 0) return false;
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (db != null) {
                    db.beginTransaction();
                    for (String key : data.keySet()) {
                        db.replace(TABLE_NAME, null, buildValues(key, data.get(key)));
                    }

                    db.setTransactionSuccessful();
                    return true;
                }
            } catch (Exception e) {
                logger.error("迁移用户数据失败", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
            return false;
        }
    }

    /**
     * <br/>采用REPLACE操作
     */
    public boolean setData(String key, Object value) {
        // Stores String.valueOf(value): 5 becomes "5", and a null value becomes the text "null",
        // which getString would return.
        synchronized (UserDataDatabase.class) {
            boolean result = false;
            SQLiteDatabase db = null;

            try {
                db = getWritableDatabase();
                if (db == null) {
                    return result;
                }

                db.replace(TABLE_NAME, null, buildValues(key, value));
                result = true;
            } catch (Exception e) {
                logger.error("设置用户数据信息失败", e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return result;
        }
    }

    /**
     * @return 尝试将返回的值转换为int, 由于sql内部全部采用字符串存储, 故存在转换失败的情况
     */
    public int getInt(String key, int defaultValue) {
        // "12" gives 12, while a missing key, an empty value, "12.5" or "abc" all give
        // defaultValue.
        synchronized (UserDataDatabase.class) {
            String value = queryValue(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    defaultValue = Integer.valueOf(value);
                } catch (Exception e) {
                }
            }
            return defaultValue;
        }
    }

    /**
     * 尝试将返回的值转换为String
     */
    public String getString(String key, String defaultValue) {
        // An empty stored string counts as missing and yields defaultValue.
        synchronized (UserDataDatabase.class) {
            String value = queryValue(key);
            if (!TextUtils.isEmpty(value)) {
                defaultValue = value;
            }
            return defaultValue;
        }
    }

    /**
     * 尝试将返回的值转换为long
     */
    public long getLong(String key, long defaultValue) {
        // Same fallback as getInt; text outside the long range also gives defaultValue.
        synchronized (UserDataDatabase.class) {
            String value = queryValue(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    defaultValue = Long.valueOf(value);
                } catch (Exception e) {
                }
            }
            return defaultValue;
        }
    }

    /**
     * 尝试将返回的值转换为boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Boolean.valueOf does not throw: "true" in any case gives true, and any other non-empty
        // text, such as "yes" or "1", gives false rather than defaultValue.
        synchronized (UserDataDatabase.class) {
            String value = queryValue(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    defaultValue = Boolean.valueOf(value);
                } catch (Exception e) {
                }
            }
            return defaultValue;
        }
    }

    /**
     * @return 如果查询到数据, 则返回字符串型, 否则返回null
     */
    private String queryValue(final String key) {
        // Callers already hold the class lock; taking it again works because Java monitors are
        // reentrant. Returns null when no row matches or the query fails. The cursor is closed
        // before the database.
        synchronized (UserDataDatabase.class) {
            SQLiteDatabase db = null;
            String value = null;
            Cursor cursor = null;
            try {
                db = getReadableDatabase();
                if (db != null) {
                    StringBuilder where = new StringBuilder();
                    where.append("data_key").append("=? ");

                    cursor = db.query(TABLE_NAME, columns, where.toString()
                            , new String[]{key}, null, null, null);
                    // The primary key allows at most one matching row, so only the first is read.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("data_value");
                        value = cursor.getString(index);

                        logger.info("查询指定KEY[" + key + "]的用户数据成功");
                    }
                }
            } catch (Exception e) {
                logger.error("查询指定KEY[" + key + "]的用户数据失败", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return value;
        }
    }


    /**
     * 根据用户数据的KEY删除一条信息
     */
    public boolean removeData(String idKey) {
        // Returns true whenever the delete runs, even if no row had that key; false only when the
        // database cannot be opened or the delete throws.
        synchronized (UserDataDatabase.class) {
            boolean result = false;

            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (db == null) {
                    return result;
                }
                StringBuilder where = new StringBuilder();
                where.append("data_key").append("=? ");

                if ((db.delete(TABLE_NAME, where.toString()
                        , new String[]{idKey})) > 0) {
                    logger.info("成功删除一条用户数据，数据KEY为" + idKey);
                }
                result = true;
            } catch (Exception e) {
                logger.error("删除KEY[" + idKey + "]的用户数据失败", e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return result;
        }
    }


    /**
     * create_time is not set here, and replace rewrites the whole row, so rows written through
     * this class have no create_time; modify_time is epoch milliseconds.
     */
    private ContentValues buildValues(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("data_key", key);
        values.put("data_value", String.valueOf(value));
        values.put("modify_time", System.currentTimeMillis());
        return values;

    }
}
