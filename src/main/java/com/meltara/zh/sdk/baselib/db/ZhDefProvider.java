package com.meltara.zh.sdk.baselib.db;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.db.base.IDbStorage;
import com.meltara.zh.sdk.baselib.db.base.QueryParams;
import com.meltara.zh.sdk.baselib.db.base.ZhBaseProvider;
import com.meltara.zh.sdk.baselib.pub.PubDbStorage;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ZhDefProvider extends ZhBaseProvider {

    public static Context appContext;

    private static final String TAG = ZhDefProvider.class.getSimpleName();
    public static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";
    public static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";

    public static String CONTENT_URI_BASE;
    private static String authority;

    /**
     * Keyed by IDbStorage.getName(); a storage registered under a name already present replaces
     * the earlier one.
     */
    private static final ConcurrentHashMap<String, IDbStorage> STORE_MAP = new ConcurrentHashMap<>();

    /**
     * After this, URIs whose first path segment equals the storage's name reach it.
     */
    public static void createStorage(IDbStorage storage) {
        ZhDefProvider.initDb(storage);
    }

    public static IDbStorage getStorage(String dbName) {
        return STORE_MAP.get(dbName);
    }

    @Override
    public boolean onCreate() {
        ZLog.I(TAG, "onCreate " + authority);
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        ZLog.I(TAG, "attachInfo " + info.authority);

        appContext = context.getApplicationContext();

        ZhDefProvider.initDb(new PubDbStorage(appContext));
        authority = info.authority;
        CONTENT_URI_BASE = "content://" + authority;

        if(authority != null && authority.equals(getAuth())) {
        } else {
            throw new IllegalStateException("ZhDefProvider authorities is Error !!! " + authority);
        }

        super.attachInfo(context, info);
    }

    /**
     * Passes the authority as it stands at call time, then indexes the storage by its name.
     */
    private static void initDb(IDbStorage storage) {
        storage.setAuthority(authority);
        STORE_MAP.put(storage.getName(), storage);
        ZLog.I(TAG, "createStorage " + storage.getName());
    }

    /**
     * An unknown database name yields null, which makes the base class return null from insert and
     * query and -1 from bulkInsert, update and delete.
     */
    @Override
    protected QueryParams getQueryParams(Uri uri) {
        IDbStorage iDbStorage = STORE_MAP.get(getDbName(uri));
        return iDbStorage == null ? null : iDbStorage.getQueryParams(uri);
    }

    @Override
    protected SQLiteDatabase getWritableDatabase(Uri uri) {
        IDbStorage iDbStorage = STORE_MAP.get(getDbName(uri));
        return iDbStorage == null ? null : iDbStorage.getWritableDatabase();
    }

    @Override
    protected SQLiteDatabase getReadableDatabase(Uri uri) {
        IDbStorage iDbStorage = STORE_MAP.get(getDbName(uri));
        return iDbStorage == null ? null : iDbStorage.getReadableDatabase();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public static Uri generateUri(String dbName, String tbName) {
        if (TextUtils.isEmpty(authority)) {
            authority = getAuth();
            CONTENT_URI_BASE = "content://" + authority;
        }

        return Uri.parse(ZhDefProvider.CONTENT_URI_BASE + "/" + dbName + "/" + tbName);
    }

    public static String getAuth() {
        return ContextUtil.getAppContext().getPackageName() + ".zh.provider";
    }

    /**
     * Throws IndexOutOfBoundsException when the URI has no path segments; getTbName needs at least
     * two.
     */
    public static String getDbName(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    public static String getTbName(Uri uri) {
        return uri.getPathSegments().get(1);
    }

}
