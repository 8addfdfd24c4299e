/*
 * Key-value settings store for one module, backed by a content provider URI whose rows have
 * module, key and value columns. Writes go to the provider first and enter an in-memory map only
 * on success; reads try that map, then query the provider. SettingSelection applies the module and
 * key filters and runs each query, insert or delete, and SettingValues builds the row for inserts.
 * Cursor column positions are looked up once and kept in a static map.
 */
package com.meltara.zh.sdk.im.logic.black.database.setting;

import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.IConfigItem;
import com.meltara.zh.sdk.baselib.api.IConfigModule;
import com.meltara.zh.sdk.baselib.db.config.ConfigItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ConfigSettingBase implements IConfigModule
{
    private Uri uri;
    private final String module;
    
    /**
     * Per-instance cache that holds only values written through put in this process.
     */
    private Map<String, String> cache;
    
    public ConfigSettingBase(Uri uri, String module)
    {
        cache = new HashMap<String, String>();
        this.uri = uri;
        this.module = module;
    }

    @Override
    public boolean put(@NonNull String key, String value)
    {
        // The cache is updated only after the insert reports a positive row id, so a failed write
        // leaves the previous cached value in place.
        if (insertValue(module, key, value))
        {
            cache.put(key, value);
            return true;
        }
        return false;
    }

    @Override
    @Nullable
    public String getString(@NonNull String key, String defValue)
    {
        String result = getStoredValue(key);
        // An empty stored value is treated like a missing one: both return defValue.
        return !TextUtils.isEmpty(result) ? result : defValue;
    }

    /**
     * Missing, unparsable, zero and negative values all give defValue: "42" returns 42, while "0",
     * "-5" or no row return the default.
     */
    public long getLong(@NonNull String key, long defValue)
    {
        try
        {
            String value = getStoredValue(key);
            long result = Long.parseLong(value);
            if (result > 0)
            {
                return result;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public int remove(@NonNull String key)
    {
        // The cache entry is dropped first, so later reads go to the provider; returns the deleted
        // row count, or -1 if the delete throws.
        cache.remove(key);
        try
        {
            return new SettingSelection(uri).whereModule(module).and().whereKey(key).delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int clear()
    {
        try
        {
            // Deletes only this module's rows and empties the cache.
            cache.clear();
            return new SettingSelection(uri).whereModule(module).delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when the delete throws; the cache has already been emptied by then.
        return -1;
    }

    @Override
    public List<IConfigItem> getList()
    {
        List<IConfigItem> list = new ArrayList<IConfigItem>();
        // Try-with-resources closes the cursor; a null cursor yields an empty list, and an
        // exception mid-loop returns the rows read so far.
        try (Cursor cursor = new SettingSelection(uri).whereModule(module).query())
        {
            if (cursor != null)
            {
                for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext())
                {
                    ConfigItem item = readItem(cursor);
                    list.add(item);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }
    
    @Override
    public Map<String, String> getMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        try (Cursor cursor = new SettingSelection(uri).whereModule(module).query())
        {
            if (cursor != null)
            {
                for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext())
                {
                    ConfigItem item = readItem(cursor);
                    // If several rows share a key, the last one read wins.
                    map.put(item.getKey(), item.getValue());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return map;
    }

    private String getStoredValue(@NonNull String key)
    {
        // Only non-empty cached values count as hits. Values read from the database are not added
        // to the cache. remove and clear drop the affected cache entries.
        String value = cache.get(key);
        if (TextUtils.isEmpty(value))
        {
            try (Cursor cursor = new SettingSelection(uri).whereModule(module).and().whereKey(key).query())
            {
                if (cursor != null)
                {
                    // Only the first matching row is read when more than one exists.
                    if (cursor.moveToFirst() == true)
                    {
                        value = readValue(cursor);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    private boolean insertValue(@NonNull String module, @NonNull String key, @Nullable String value)
    {
        try
        {
            SettingValues values = new SettingValues();
            values.setModule(module);
            values.setKey(key);
            values.setValue(value);
            // SettingSelection.insert returns -1 when the provider gives back no URI, so only a
            // positive row id counts as success.
            if (new SettingSelection(uri).insert(values.getValues()) > 0)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    // 以下是Cursor的通用读取方法

    private static Map<String, Integer> columnIndexes;

    /**
     * Resolves the three column positions, throwing IllegalArgumentException if any column is
     * absent from the cursor.
     */
    private static HashMap<String, Integer> getColumnIndexes(Cursor cursor)
    {
        HashMap<String, Integer> indexes = new HashMap<String, Integer>(3);
        indexes.put("module", cursor.getColumnIndexOrThrow("module"));
        indexes.put("key", cursor.getColumnIndexOrThrow("key"));
        indexes.put("value", cursor.getColumnIndexOrThrow("value"));
        return indexes;
    }

    private static void initColumnIndexes(Cursor cursor)
    {
        // Positions come from the first cursor read and are then reused by every instance and
        // cursor, whatever its URI.
        if (null == columnIndexes)
        {
            columnIndexes = getColumnIndexes(cursor);
        }
    }

    private static ConfigItem readItem(Cursor cursor)
    {
        initColumnIndexes(cursor);
        ConfigItem configItem = new ConfigItem();
        configItem.setModule(cursor.getString(columnIndexes.get("module")));
        configItem.setKey(cursor.getString(columnIndexes.get("key")));
        configItem.setValue(cursor.getString(columnIndexes.get("value")));
        return configItem;
    }

    private static String readValue(Cursor cursor)
    {
        initColumnIndexes(cursor);
        return cursor.getString(columnIndexes.get("value"));
    }
    
}
