/*
 * Stores web key/value cache entries in SQLite, one database file per system id, with a single
 * table keyed on system id plus key and carrying an optional tag and a write time. getInstance
 * keeps one shared helper and swaps it for a new one whenever a different system id is asked for.
 * Every public method is synchronized on the helper, opens the database, runs its statement and
 * closes the database in finally. Failures are logged and reported through the return value (null,
 * empty list, false or -1) instead of being thrown.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.WebUserCacheBean;
import com.meldenix.amofficebase.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WebUserCacheDb extends SQLiteOpenHelper {
	private static final Logger logger = Logger.getLogger(WebUserCacheDb.class);
	private Context context;
	private static WebUserCacheDb instance;

	private static final String[] columns = new String[] {
			"c_sys_id", "c_key", "c_value", "c_tag", "c_time"
	};

	private WebUserCacheDb(Context context, String sysId) {
		super(context, "db_web_user_cache_" + sysId, null, 1);
		this.context = context;
	}

	/**
	 * Example: getInstance(ctx, "a") then getInstance(ctx, "b") yields a new helper for
	 * db_web_user_cache_b; asking for "b" again returns that same helper.
	 */
	public synchronized static WebUserCacheDb getInstance(Context context, String sysId) {
		if (instance == null) {
			instance = new WebUserCacheDb(context, sysId);
		} else if (!instance.getDatabaseName().equals("db_web_user_cache_" + sysId)) {
			instance = new WebUserCacheDb(context, sysId);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key lets replace() in save overwrite an existing key instead of
		// adding a second row.
		db.execSQL("create table if not exists t_web_user_cache(c_sys_id VARCHAR(32) not null, c_key VARCHAR(64) not null, c_value TEXT, c_tag VARCHAR(64), c_time DATETIME, constraint PK_WEB_USER_CACHE primary key (c_sys_id,c_key))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns 0 when written, -2 when the key is new and the system id already holds 100 keys, and
	 * -1 on failure.
	 */
	public synchronized int save(WebUserCacheBean item) {
		SQLiteDatabase sdb = null;
		try {
			sdb = getWritableDatabase();
			if(sdb == null){
				return -1;
			}
			// If setTransactionSuccessful is not reached, endTransaction in finally rolls back.
			// That is what happens on the -2 path and when an exception is thrown.
			sdb.beginTransaction();

			boolean isExists = false;
			Cursor query = sdb.query("t_web_user_cache", columns, "c_sys_id = ? AND c_key = ? ", new String[]{item.getSys_id(),item.getKey()}, null, null, null, null);
			if (query != null) {
				isExists = query.getCount() > 0;
				query.close();
			}

			if (!isExists) {
				// The count is aliased as totalCnt so it can be read back by column name below.
				query = sdb.query("t_web_user_cache", new String[]{" count(*) as totalCnt "}, "c_sys_id = ? ", new String[]{item.getSys_id()}, null, null, null, null);
				int totalCnt = 0;
				if (query != null) {
					if (query.getCount() > 0) {
						if (query.moveToFirst()) {
							totalCnt = query.getInt(query.getColumnIndex("totalCnt"));
						}
					}
					query.close();
				}

				// Example: 100 stored keys plus a new key gives -2, while overwriting one of those
				// 100 skips this count and succeeds.
				if (totalCnt >= 100) {
					return -2;
				}
			}

			sdb.replace("t_web_user_cache", null, toValues(item));
			sdb.setTransactionSuccessful();
			return 0;
		} catch (Exception ex) {
			logger.error("设置UserCache失败", ex);
		} finally {
			// The early return above happens while sdb is still null, so only paths that began a
			// transaction end one here.
			if (sdb != null) {
				sdb.endTransaction();
				sdb.close();
			}
		}
		return -1;
	}

	public synchronized boolean deleteByKey(String sysId, String key) {
		SQLiteDatabase sdb = null;
		boolean success = false;
		try {
			sdb = getWritableDatabase();
			if(sdb == null){
				return false;
			}
			sdb.beginTransaction();
			// Deleting a key that does not exist still returns true.
			sdb.delete("t_web_user_cache", "c_sys_id = ? AND c_key = ? ", new String[]{sysId,key});
			sdb.setTransactionSuccessful();
			success = true;
		} catch (Exception ex) {
			logger.error("删除UserCache失败", ex);
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
				sdb.close();
			}
		}
		return success;

	}

	/**
	 * Returns null when there is no row or the lookup fails; the primary key allows at most one
	 * match.
	 */
	public synchronized WebUserCacheBean getByKey(String sysId, String key) {
		WebUserCacheBean result = null;
		SQLiteDatabase sdb = null;
		Cursor query = null;
		try {
			sdb = getReadableDatabase();
			if(sdb != null) {
				query = sdb.query("t_web_user_cache", columns, "c_sys_id = ? AND c_key = ? ", new String[]{sysId,key}, null, null, null, null);
				if (query != null && (query.getCount() > 0 && query.moveToFirst())) {
					result = readBean(query);
				}
			}
		}catch (Exception ex){
			logger.error("根据key查询UserCache失败", ex);
		}finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return result;
	}

	public synchronized List<WebUserCacheBean> getByTag(String sysId, String tag) {
		List<WebUserCacheBean> list = new ArrayList<>();
		SQLiteDatabase sdb = null;
		Cursor query = null;
		try {
			sdb = getReadableDatabase();
			if(sdb != null) {
				// A null or empty tag becomes "", the same value toValues stores for a missing
				// tag, so untagged entries can be found.
				query = sdb.query("t_web_user_cache", columns, "c_sys_id = ? AND c_tag = ? ", new String[]{sysId, TextUtils.isEmpty(tag) ? "" : tag}, null, null, null, null);
				if (query != null && (query.getCount() > 0 && query.moveToFirst())) {
					do {
						list.add(readBean(query));
					} while (query.moveToNext());
				}
			}
		}catch (Exception ex){
			logger.error("根据tag查询UserCache失败", ex);
		}finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return list;
	}

	public synchronized List<WebUserCacheBean> getByKeyLike(String sysId, String key) {
		List<WebUserCacheBean> list = new ArrayList<>();
		SQLiteDatabase sdb = null;
		Cursor query = null;
		try {
			sdb = getReadableDatabase();
			if(sdb != null) {
				// The key is matched as a substring; % and _ inside it also act as LIKE wildcards,
				// e.g. "user" matches both "user_name" and "last_user".
				query = sdb.query("t_web_user_cache", columns, "c_sys_id = ? AND c_key like ? ", new String[]{sysId, "%" + key + "%"}, null, null, null, null);
				if (query != null && (query.getCount() > 0 && query.moveToFirst())) {
					do {
						list.add(readBean(query));
					} while (query.moveToNext());
				}
			}
		}catch (Exception ex){
			logger.error("根据key模糊查询UserCache失败", ex);
		}finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return list;
	}

	public synchronized List<WebUserCacheBean> getByTagLike(String sysId, String tag) {
		List<WebUserCacheBean> list = new ArrayList<>();
		SQLiteDatabase sdb = null;
		Cursor query = null;
		try {
			sdb = getReadableDatabase();
			if(sdb != null) {
				// An empty tag gives the pattern "%%", which matches every row of the system id,
				// because save never stores a null tag.
				query = sdb.query("t_web_user_cache", columns, "c_sys_id = ? AND c_tag like ? ", new String[]{sysId, "%" + (TextUtils.isEmpty(tag) ? "" : tag) + "%"}, null, null, null, null);
				if (query != null && (query.getCount() > 0 && query.moveToFirst())) {
					do {
						list.add(readBean(query));
					} while (query.moveToNext());
				}
			}
		}catch (Exception ex){
			logger.error("根据key模糊查询UserCache失败", ex);
		}finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return list;
	}

	public synchronized List<String> getKeys(String sysId) {
		List<String> list = new ArrayList<>();
		SQLiteDatabase sdb = null;
		Cursor query = null;
		try {
			sdb = getReadableDatabase();
			if(sdb != null) {
				query = sdb.query("t_web_user_cache", columns, "c_sys_id = ? ", new String[]{sysId}, null, null, null, null);
				if (query != null && (query.getCount() > 0 && query.moveToFirst())) {
					do {
						// Each row is read as a full bean only to take its key.
						list.add(readBean(query).getKey());
					} while (query.moveToNext());
				}
			}
		}catch (Exception ex){
			logger.error("查询所有UserCache的key值失败", ex);
		}finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return list;
	}

	public synchronized boolean deleteAll(String sysId) {
		SQLiteDatabase sdb = null;
		boolean success = false;
		try {
			sdb = getWritableDatabase();
			if(sdb == null){
				return false;
			}
			sdb.beginTransaction();
			// Only this system id's rows are removed; the database file itself stays.
			sdb.delete("t_web_user_cache", "c_sys_id = ? ", new String[]{sysId});
			sdb.setTransactionSuccessful();
			success = true;
		}catch (Exception ex){
			logger.error("删除所有UserCache失败", ex);
		}finally {
			if (sdb != null) {
				sdb.endTransaction();
				sdb.close();
			}
		}
		return success;
	}

	private ContentValues toValues(WebUserCacheBean bean) {
		ContentValues values = new ContentValues();
		values.put("c_sys_id", bean.getSys_id());
		values.put("c_key", bean.getKey());
		values.put("c_value", bean.getValue());
		values.put("c_tag", TextUtils.isEmpty(bean.getTag()) ? "" : bean.getTag());
		// The write time is stored as epoch milliseconds and is refreshed on every save, including
		// overwrites.
		values.put("c_time", System.currentTimeMillis());
		return values;
	}

	private WebUserCacheBean readBean(Cursor query) {
		WebUserCacheBean bean = new WebUserCacheBean();
		bean.setSys_id(query.getString(query.getColumnIndex("c_sys_id")));
		bean.setKey(query.getString(query.getColumnIndex("c_key")));
		bean.setValue(query.getString(query.getColumnIndex("c_value")));
		bean.setTag(query.getString(query.getColumnIndex("c_tag")));
		// The stored milliseconds are read back as a long and turned into "yyyy-MM-dd HH:mm:ss"
		// text by DateUtil.
		bean.setTime(DateUtil.formatMillis(query.getLong(query.getColumnIndex("c_time")), "yyyy-MM-dd HH:mm:ss"));
		return bean;
	}

}
