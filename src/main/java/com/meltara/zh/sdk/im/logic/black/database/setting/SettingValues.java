/*
 * Fluent holder for the module, key and value columns of one settings row; getValues returns the
 * underlying ContentValues itself, so later setter calls change it.
 */
package com.meltara.zh.sdk.im.logic.black.database.setting;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

class SettingValues
{
    private ContentValues values;

    public SettingValues()
    {
        values = new ContentValues();
    }
    
    public ContentValues getValues()
    {
        return values;
    }
    
    public SettingValues setModule(@Nullable String module)
    {
        values.put("module", module);
        return this;
    }
    
    public SettingValues setKey(@NonNull String key)
    {
        values.put("key", key);
        return this;
    }
    
    /**
     * A null value is stored as an explicit null column.
     */
    public SettingValues setValue(@Nullable String value)
    {
        values.put("value", value);
        return this;
    }
}
