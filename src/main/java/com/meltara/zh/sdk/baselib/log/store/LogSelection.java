/*
 * Hands the URI, where clause, arguments and order accumulated in the inherited selection builder
 * straight to a ContentResolver for insert, query or delete; LogKeeper builds a new one for each
 * call.
 */
package com.meltara.zh.sdk.baselib.log.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.base.ZhBaseSelection;

public class LogSelection extends ZhBaseSelection<LogSelection> {
    public LogSelection(Uri uri) {
        super(uri);
        notify(true);
    }

    public Uri insert(ContentResolver contentResolver, ContentValues values) {
        return contentResolver.insert(this.uri(), values);
    }

    public Cursor query(ContentResolver contentResolver) {
        // A null projection asks for every column, which LogKeeper then resolves by name.
        return contentResolver.query(this.uri(), null, this.sel(), this.args(), this.order());
    }

    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(this.uri(), this.sel(), this.args());
    }

}
