/*
 * Builds the ContentValues row for a config insert: each put method writes one column under its
 * DefConfigTable name and returns this so calls chain, and values() hands back the same backing
 * object to pass to the resolver.
 */
package com.meltara.zh.sdk.baselib.db.config;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

class ConfigContentValues {
    private ContentValues mContentValues;

    ConfigContentValues() {
        mContentValues = new ContentValues();
    }

    public ContentValues values() {
        return mContentValues;
    }

    public ConfigContentValues putModule(@Nullable String module) {
        mContentValues.put(DefConfigTable.MODULE, module);
        return this;
    }

    public ConfigContentValues putKey(@NonNull String key) {
        mContentValues.put(DefConfigTable.KEY, key);
        return this;
    }

    public ConfigContentValues putValue(@Nullable String value) {
        mContentValues.put(DefConfigTable.VALUE, value);
        return this;
    }
}
