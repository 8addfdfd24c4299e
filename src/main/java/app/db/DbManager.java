package app.db;

import android.content.Context;
import android.content.SharedPreferences;

import app.cache.CacheRegistry;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;
import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;

/**
 * Chooses the user database. initStorage runs at start-up, registers the database shared by all
 * users and reopens the database of the user who logged in last; switchUser runs on every login.
 */
public class DbManager {

    private static final String PREFS = "zh_db_manager";
    private static final String KEY_LAST_USER = "last_user_id";

    private static volatile DbManager instance;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public synchronized void initStorage() {
        Context context = ContextUtil.getAppContext();
        DbUtil.loadLibs(context);
        if (ZhDefProvider.getStorage(CommonDbStorage.NAME) == null) {
            ZhDefProvider.createStorage(new CommonDbStorage(context));
        }
        long lastUser = prefs(context).getLong(KEY_LAST_USER, 0);
        if (lastUser > 0) {
            useStorage(context, lastUser);
        }
    }

    /**
     * Points UserDbStorage.dbName, and with it every user table URI, at this user's database, and
     * registers that database with the provider when it is not yet registered.
     */
    public synchronized void switchUser(long userId) {
        Context context = ContextUtil.getAppContext();
        if (!UserDbStorage.nameFor(userId).equals(UserDbStorage.dbName)) {
            // the groups, users and sessions kept in memory are the former user's rows
            CacheRegistry.evictAllCaches();
        }
        useStorage(context, userId);
        prefs(context).edit().putLong(KEY_LAST_USER, userId).apply();
    }

    private void useStorage(Context context, long userId) {
        String name = UserDbStorage.nameFor(userId);
        if (ZhDefProvider.getStorage(name) == null) {
            ZhDefProvider.createStorage(new UserDbStorage(context, name));
        }
        UserDbStorage.dbName = name;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
