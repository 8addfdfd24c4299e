package com.meltara.zh.sdk.baselib.db.config;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meltara.zh.sdk.baselib.api.IConfigItem;
import com.meltara.zh.sdk.baselib.api.IConfigModule;
import com.meltara.zh.sdk.baselib.db.base.ZhDbObserver;
import com.meltara.zh.sdk.baselib.db.exception.ItemNotFoundException;
import com.meltara.zh.sdk.baselib.db.exception.WrongTypeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key/value store for one module in a shared config table. Every query filters on the module name.
 * The class also observes its own module URI and turns notified URIs into ConfigEvents.
 */
abstract public class ZhBaseConfig extends ZhDbObserver<ConfigEvent> implements IConfigModule {

    public static enum OpType {
        CHANGE("change"),
        DELETE("delete"),
        CLEAR("clear");
        private String value;
        private OpType(String value) {
            this.value = value;
        }

        /**
         * Returns null for an absent or unknown value, and queryChanged then produces no event.
         */
        static OpType typeOfValue(String value) {
            for (OpType type : OpType.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Query parameter names added to write URIs. queryChanged reads the same names back from
     * notified URIs, so they must match on both sides.
     */
    private static final String OP_TYPE = "OP_TYPE";
    private static final String TAG_KEY = "TAG_KEY";
    private static final String TAG_VALUE = "TAG_VALUE";

    private final String moduleName;

    /**
     * The observed URI is innerUri with the module name appended as one path segment. The
     * application context is used so that holding the resolver does not keep a shorter-lived
     * context alive.
     */
    public ZhBaseConfig(Context context, Uri innerUri, String module) {
        super(context.getApplicationContext().getContentResolver(),
                innerUri.buildUpon().appendPath(module).build());
        this.moduleName = module;
    }

    @Override
    protected ConfigEvent queryChanged(Uri uri) {
        // Returns null without a recognised OP_TYPE. CHANGE carries key and value, DELETE carries
        // only the key, and CLEAR carries neither.
        ConfigEvent evt = null;
        OpType type = OpType.typeOfValue(uri.getQueryParameter(OP_TYPE));
        if (type != null) {
            evt = new ConfigEvent();
            evt.type = type;
            switch (type) {
            case CHANGE:
                evt.key = uri.getQueryParameter(TAG_KEY);
                evt.value = uri.getQueryParameter(TAG_VALUE);
                break;
            case DELETE:
                evt.key = uri.getQueryParameter(TAG_KEY);
                break;
            case CLEAR:
            default:
                break;
            }
        }

        return evt;
    }

    public String getModule() {
        return this.moduleName;
    }

    /**
     * Saves a string value with the given key.
     * <p/>
     * Keys can be overwritten.
     *
     * @param key   The key.
     * @param value The value to be saved.
     * @return True if success, false else.
     */
    @Override
    public boolean put(@NonNull String key, String value) {
        // A null value is stored as SQL NULL. getString then treats it like a missing key.
        return insert(moduleName, key, value);
    }

    /**
     * Saves an integer value with the given key.
     * <p/>
     * Keys can be overwritten.
     *
     * @param key   The key.
     * @param value The value to be saved.
     * @return True if success, false else.
     */
    public boolean put(@NonNull String key, int value) {
        // Numbers and booleans are stored as String.valueOf text, for example 42 as "42", 1.5f as
        // "1.5" and true as "true". The getters parse that text back.
        return insert(moduleName, key, String.valueOf(value));
    }

    /**
     * Saves a float value with the given key.
     * <p/>
     * Keys can be overwritten.
     *
     * @param key   The key.
     * @param value The value to be saved.
     * @return True if success, false else.
     */
    public boolean put(@NonNull String key, float value) {
        return insert(moduleName, key, String.valueOf(value));
    }

    /**
     * Saves a long value with the given key.
     * <p/>
     * Keys can be overwritten.
     *
     * @param key   The key.
     * @param value The value to be saved.
     * @return True if success, false else.
     */
    public boolean put(@NonNull String key, long value) {
        return insert(moduleName, key, String.valueOf(value));
    }

    /**
     * Saves a boolean value with the given key.
     * <p/>
     * Keys can be overwritten.
     *
     * @param key   The key.
     * @param value The value to be saved.
     * @return True if success, false else.
     */
    public boolean put(@NonNull String key, boolean value) {
        return insert(moduleName, key, String.valueOf(value));
    }

    /**
     * Returns the saved boolean value for the given key, if such a key exists,
     * otherwise the fallback value is returned.
     *
     * @param key          The key.
     * @param defaultValue The fallback default value.
     * @return The saved value for the given key, or the given default value, if either the key or the entry for this key in
     * database does not exist.
     */
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        // Only ItemNotFoundException falls back to defaultValue.
        try {
            return getBoolean(key);
        } catch (ItemNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the saved boolean value for the given key. Any saved value other than "true" (ignoring case) yields <code>false</code>.
     *
     * @param key The key.
     * @return The saved value for the given key.
     * @throws ItemNotFoundException If no value for the key exists.
     */
    public boolean getBoolean(@NonNull String key) throws ItemNotFoundException {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * Returns the saved float value for the given key, if such a key exists and the in the database saved value is also a float,
     * otherwise the fallback value is returned.
     *
     * @param key          The key.
     * @param defaultValue The fallback default value.
     * @return The saved value for the given key, or the given default value, if either the key or the entry for this key in
     * database does not exist.
     */
    public float getFloat(@NonNull String key, float defaultValue) {
        try {
            return getFloat(key);
        } catch (ItemNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the saved float value for the given key.
     *
     * @param key The key.
     * @return The saved value for the given key.
     * @throws ItemNotFoundException If no value for the key exists.
     * @throws WrongTypeException    If the saved value cannot be parsed as a float.
     */
    public float getFloat(@NonNull String key) throws ItemNotFoundException {
        String value = getString(key);
        throwForNullValue(value, Float.class, key);
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new WrongTypeException(e);
        }
    }

    /**
     * Returns the saved int value for the given key, if such a key exists and the in the database saved value is also a int,
     * otherwise the fallback value is returned.
     *
     * @param key          The key.
     * @param defaultValue The fallback default value.
     * @return The saved value for the given key, or the given default value, if either the key or the entry for this key in
     * database does not exist.
     */
    public int getInt(@NonNull String key, int defaultValue) {
        try {
            return getInt(key);
        } catch (ItemNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the saved int value for the given key.
     *
     * @param key The key.
     * @return The saved value for the given key.
     * @throws ItemNotFoundException If no value for the key exists.
     * @throws WrongTypeException    If the saved value cannot be parsed as an int.
     */
    public int getInt(@NonNull String key) throws ItemNotFoundException {
        String value = getString(key);
        throwForNullValue(value, Integer.class, key);
        try {
            // Text that is not an int throws here and is rethrown as WrongTypeException. "1.0"
            // fails this way, and so does "3000000000" stored through put(long).
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new WrongTypeException(e);
        }
    }

    /**
     * Returns the saved long value for the given key, if such a key exists and the in the database saved value is also a long,
     * otherwise the fallback value is returned.
     *
     * @param key          The key.
     * @param defaultValue The fallback default value.
     * @return The saved value for the given key, or the given default value, if either the key or the entry for this key in
     * database does not exist.
     */
    public long getLong(@NonNull String key, long defaultValue) {
        try {
            return getLong(key);
        } catch (ItemNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the saved long value for the given key.
     *
     * @param key The key.
     * @return The saved value for the given key.
     * @throws ItemNotFoundException If no value for the key exists.
     * @throws WrongTypeException    If the saved value cannot be parsed as a long.
     */
    public long getLong(@NonNull String key) throws ItemNotFoundException {
        String value = getString(key);
        throwForNullValue(value, Long.class, key);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new WrongTypeException(e);
        }
    }

    /**
     * Returns the saved string value for the given key.
     *
     * @param key The key.
     * @return The saved value for the given key.
     * @throws ItemNotFoundException If no value for the key exists.
     */
    public String getString(@NonNull String key) throws ItemNotFoundException {
        // Reads the first row matching module and key. Any exception from the query is printed and
        // swallowed. A provider failure therefore surfaces as ItemNotFoundException, just like a
        // missing key.
        String result = null;
        try (Cursor cursor = new ConfigSelection(uri)
                .module(moduleName).and()
                .key(key).query(contentResolver)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = getValue(cursor);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a missing row, a stored NULL value and a failed query alike.
        if (result == null) {
            throw new ItemNotFoundException(String.format("Value for Key <%s> not found", key));
        }
        return result;
    }

    /**
     * Returns the saved string value for the given key, if such a key exists,
     * otherwise <code>fallbackValue</code> is returned.
     *
     * @param key            The key.
     * @param fallbackValue A fallback value to return, if no item with the given key exists.
     * @return The saved value for the given key if both the key and the value for this key in the database exist, otherwise <code>fallbackValue</code>.
     */
    @Override
    @Nullable
    public String getString(@NonNull String key, String fallbackValue) {
        try {
            return getString(key);
        }
        catch (ItemNotFoundException e) {
            return fallbackValue;
        }
    }

    /**
     * Removes a value found by the given key.
     *
     * @param key The key as unique identifier for the value to remove.
     * @return The number of deleted rows, or -1 on error.
     */
    @Override
    public int remove(@NonNull String key) {
        // OP_TYPE=DELETE and TAG_KEY go on the URI so observers receive a DELETE event for this
        // key. It returns 0 when nothing matched and -1 only when the call threw.
        int affected = -1;
        try {
            affected = new ConfigSelection(uri)
                    .addParam(OP_TYPE, OpType.DELETE.value)
                    .addParam(TAG_KEY, key)
                    .module(moduleName).and()
                    .key(key).delete(contentResolver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return affected;
    }

    /**
     * Deletes all entries of this module.
     *
     * @return The number of deleted rows, or -1 on error.
     */
    @Override
    public int clear() {
        // Deletes every row of this module. No key parameter is added, so the event is CLEAR with
        // a null key.
        int affected = -1;
        try {
            affected = new ConfigSelection(uri)
                    .addParam(OP_TYPE, OpType.CLEAR.value)
                    .module(moduleName)
                    .delete(contentResolver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return affected;
    }

    /**
     * Returns all saved items of this module. If there are no items, an empty list is returned.
     *
     * @return Possible non-empty, maybe empty, returned list.
     */
    @Override
    public List<IConfigItem> getList() {
        return (List) getList(uri);
    }

    /**
     * Returns all saved items of this module. If there are no items, an empty map is returned.
     *
     * @return Possible non-empty, maybe empty, returned HashMap, with keys as unique identifier and the saved values as entries.
     * @see #getList()
     */
    @Override
    public Map<String, String> getMap() {
        // If several rows share a key, later rows overwrite earlier ones in the map. A failure
        // part-way leaves a partial or empty map instead of throwing.
        Map<String, String> map = new HashMap<>();
        try (Cursor cursor = new ConfigSelection(uri).module(moduleName).query(contentResolver)) {
            if (cursor != null) {
                for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                    ConfigItem item = restore(cursor);
                    map.put(item.getKey(), item.getValue());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Throws an {@link WrongTypeException} if the given <code>value</code> is <code>null</code>.
     *
     * @param value         The final value.
     * @param skillClass         The requested type of value. Used for exception description.
     * @param key           The key of the value.
     * @throws WrongTypeException When it turns out that <code>value</code> has no value, meaning it is <code>null</code>.
     */
    private void throwForNullValue(@Nullable String value, Class<?> skillClass, @NonNull String key) throws WrongTypeException {
        if (value == null) {
            throw new WrongTypeException("The value for key <" + key + "> is null. You obviously saved this value as String and try to access it with type "
                    + skillClass.getSimpleName() + " which cannot be null.  Always use getString(key, defaultValue) when accessing data you saved with put(String).");
        }
    }

    /**
     * Key and value also travel as URI parameters so the CHANGE event carries them without a
     * re-query. It returns true only when the provider returns a non-null Uri. Exceptions are
     * printed and yield false.
     */
    private boolean insert(@NonNull String module, @NonNull String key, @Nullable String value) {
        ConfigContentValues cv = new ConfigContentValues();
        cv.putModule(module);
        cv.putKey(key);
        cv.putValue(value);
        boolean ret = false;
        try {
            ret = new ConfigSelection(uri)
                    .addParam(OP_TYPE, OpType.CHANGE.value)
                    .addParam(TAG_KEY, key)
                    .addParam(TAG_VALUE, value)
                    .insert(contentResolver, cv.values()) != null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns all saved items of this module. If there are no items, an empty list is returned.
     *
     * @param uri The content uri to query.
     * @return Possible non-empty, maybe empty, returned list.
     * @see #getList()
     */
    private List<ConfigItem> getList(@NonNull Uri uri) {
        // The module filter still comes from moduleName, whatever uri is passed. A failure
        // part-way returns the items read so far.
        List<ConfigItem> list = new ArrayList<>();
        try (Cursor cursor = new ConfigSelection(uri)
                .module(moduleName).query(contentResolver)) {
            if (cursor != null) {
                for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                    ConfigItem item = restore(cursor);
                    list.add(item);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks one of the three
     * columns.
     */
    private static HashMap<String, Integer> createIndexMapping(Cursor cursor) {
        HashMap<String, Integer> mapping = new HashMap<>(3);
        mapping.put(DefConfigTable.MODULE, cursor.getColumnIndexOrThrow(DefConfigTable.MODULE));
        mapping.put(DefConfigTable.KEY, cursor.getColumnIndexOrThrow(DefConfigTable.KEY));
        mapping.put(DefConfigTable.VALUE, cursor.getColumnIndexOrThrow(DefConfigTable.VALUE));
        return mapping;
    }

    /**
     * Static, so all instances and both tables share it. It stays valid only while every cursor
     * read here has the same column layout. All queries in this class pass a null projection for
     * that reason.
     */
    private static Map<String, Integer> INDEX_MAPPING;

    /**
     * Filled from the first cursor seen and never refreshed afterwards.
     */
    private static void init(Cursor cursor) {
        if (INDEX_MAPPING == null) {
            INDEX_MAPPING = createIndexMapping(cursor);
        }
    }
    private static ConfigItem restore(Cursor cursor) {
        init(cursor);
        ConfigItem model = new ConfigItem();
        model.setModule       (cursor.getString (INDEX_MAPPING.get(DefConfigTable.MODULE)));
        model.setKey       (cursor.getString (INDEX_MAPPING.get(DefConfigTable.KEY)));
        model.setValue     (cursor.getString (INDEX_MAPPING.get(DefConfigTable.VALUE)));
        return model;
    }
    private static String getValue(Cursor cursor) {
        init(cursor);
        return cursor.getString(INDEX_MAPPING.get(DefConfigTable.VALUE));
    }
}
