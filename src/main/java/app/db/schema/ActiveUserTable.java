package app.db.schema;

import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.ZhDefProvider;

public class ActiveUserTable {
    public static Uri getUri(){ 
	    // Table activeuser lives in the fixed common.db, not in UserDbStorage.dbName.
	    return ZhDefProvider.generateUri(  "common.db", "activeuser");
    }
}
