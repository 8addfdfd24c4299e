/*
 * String-to-string parameter map with a flat "key=value,key=value" text form. parse adds entries
 * from that text, the put methods add single entries, and toString rebuilds the text. The typed
 * getters turn stored strings into ints or booleans, with a fallback.
 */
package params;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import log2.Logger2;

public class HashParam {
    HashMap<String, String> map = new HashMap<String, String>();

    @Override
    public Object clone() {
        return copy();
    }

    public void clear() {
        map.clear();
    }

    public void parse(String dst) {
        if (!TextUtils.isEmpty(dst)) {
            String[] kvs = dst.split(",");
            for (String kv : kvs) {
                int idx = kv.indexOf("=");
                // Keys need at least one character before '=': "a=1,b,=2,c=" adds a=1 and c with
                // an empty value, skipping b and =2. Entries already present stay unless their key
                // repeats.
                if (idx > 0 && idx < kv.length()) {
                    String key = kv.substring(0, idx);
                    String value = kv.substring(idx + 1);
                    map.put(key, value);
                }
            }
        }
    }

    public HashParam copy() {
        HashParam dst = new HashParam();
        // A shallow clone of the map; since the strings are immutable, later puts or removes on
        // either object do not reach the other.
        dst.map = (HashMap<String, String>) map.clone();
        return dst;
    }

    public void put(String key, String value) {
        putWithOverwrite(key, value, true);
    }

    public void putWithOverwrite(String key, String value, boolean overwrite) {
        // Empty or null keys and values are ignored, unlike parse, which stores empty values.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (overwrite || !map.containsKey(key)) {
            map.put(key, value);
        }
    }

    public Boolean remove(String key) {
        // True only when the key had a non-null value.
        String removeRes = map.remove(key);
        return (removeRes != null);
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuffer.append(entry.getKey());
            stringBuffer.append("=");
            stringBuffer.append(entry.getValue());
            stringBuffer.append(",");
        }

        // Drops the trailing comma; entry order follows the HashMap, not insertion.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        String dst = stringBuffer.toString();
        // Every call logs the result at error level, along with the caller's line number taken
        // from stack frame 2.
        Logger2.error("AIPSDK",
                "[" + Thread.currentThread().getName() + "][HashParam][toString]" + " [Line "
                        + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
                        + dst);
        return dst;
    }

    public String get(String key) {
        return map.get(key);
    }

    /**
     * Same as get: the value of key, or null.
     */
    public String getString(String key) {
        return get(key);
    }

    public String getOrDefault(String key, String def) {
        String ret = map.get(key);
        return ret != null ? ret : def;
    }

    public int getInt(String key, int def) {
        String value = map.get(key);
        // Empty or non-numeric values fall back to def, and parse failures are logged.
        if (value != null && !value.equals("")) {
            try {
                def = Integer.parseInt(value);
            } catch (Exception e) {
                Logger2.error("HashParam[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ", "e : " + e);
            }
        }
        return def;
    }

    public boolean getBoolean(String key, boolean def) {
        String value = map.get(key);
        if (value != null) {
            // Only the exact strings true, 1, false and 0 count; "TRUE" or "yes" returns def.
            if (value.equals("true") || value.equals("1")) {
                def = true;
            } else if (value.equals("false") || value.equals("0")) {
                def = false;
            }
        }
        return def;
    }

    public void sanitizeValues() {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            value = sanitize(value);
            entry.setValue(value);
        }
    }

    public static String sanitize(String s) {
        if (TextUtils.isEmpty(s)) {
            // Commas, newlines and spaces become '|', so a value cannot split the comma-separated
            // form: "a b,c" becomes "a|b|c". Empty input gives null.
            return null;
        }
        return s.replaceAll("[,\n ]", "|");
    }
}
