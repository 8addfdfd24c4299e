/*
 * One named database behind the provider, supplying the table for a URI and readable and writable
 * handles.
 */
package com.meltara.zh.sdk.baselib.db.base;

import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

public interface IDbStorage {

    void setAuthority(String auth);

    QueryParams getQueryParams(Uri uri);

    SQLiteDatabase getReadableDatabase();
    SQLiteDatabase getWritableDatabase();

    void release();

    String getName();

}
