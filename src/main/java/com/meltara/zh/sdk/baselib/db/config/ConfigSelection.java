/*
 * Builds a filter over one config table URI and runs it through a ContentResolver. Methods such as
 * module, key and the orderBy variants add equality conditions or ordering through the base
 * selection and return this for chaining. insert, update, query, delete and count then pass the
 * collected selection text, arguments and order to the resolver, so filters must be added before
 * that final call.
 */
package com.meltara.zh.sdk.baselib.db.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.db.base.ZhBaseSelection;

class ConfigSelection extends ZhBaseSelection<ConfigSelection> {
    ConfigSelection(Uri uri) {
        super(uri);
        // Every config selection sets the base class notify flag to true.
        notify(true);
    }

    /**
     * Only the URI comes from the selection here; any filters added are not used for inserts.
     */
    public Uri insert(ContentResolver contentResolver, ContentValues values) {
        return contentResolver.insert(this.uri(), values);
    }

    public int update(ContentResolver contentResolver, ContentValues values) {
        return contentResolver.update(this.uri(), values, this.sel(), this.args());
    }

    public Cursor query(ContentResolver contentResolver) {
        return this.query(contentResolver, (String[]) null);
    }

    public Cursor query(ContentResolver contentResolver, String[] columns) {
        return contentResolver.query(this.uri(), columns, this.sel(), this.args(), this.order());
    }

    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(this.uri(), this.sel(), this.args());
    }

    /**
     * Counts matching rows by querying with the countAll() projection and reading column 0 of the
     * first row; a null cursor or an empty result gives 0, and the cursor is closed in finally on
     * both paths.
     */
    public int count(ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(this.uri(), countAll(), this.sel(), this.args(), (String) null);
        int count;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                    return count;
                }

                count = 0;
                return count;
            } finally {
                cursor.close();
            }
        } else {
            count = 0;
        }

        return count;
    }

    public ConfigSelection orderById(boolean desc) {
        return this.orderBy("_id", desc);
    }

    public ConfigSelection orderById() {
        return this.orderById(false);
    }

    /**
     * Each given module name is passed to addEquals for the module column.
     */
    public ConfigSelection module(String... module) {
        return this.addEquals(DefConfigTable.MODULE, module);
    }

    public ConfigSelection key(String... key) {
        return this.addEquals(DefConfigTable.KEY, key);
    }

    public ConfigSelection orderByKey(boolean desc) {
        return this.orderBy(DefConfigTable.KEY, desc);
    }

    public ConfigSelection orderByKey() {
        return this.orderBy(DefConfigTable.KEY, false);
    }

    public ConfigSelection orderByValue(boolean desc) {
        return this.orderBy(DefConfigTable.VALUE, desc);
    }

    public ConfigSelection orderByValue() {
        return this.orderBy(DefConfigTable.VALUE, false);
    }
}
