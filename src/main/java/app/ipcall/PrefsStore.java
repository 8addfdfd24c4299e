/*
 * A thin wrapper over a private SharedPreferences file whose name is given at construction. Each
 * write takes a fresh editor and calls apply, which updates memory at once and writes to disk in
 * the background. Missing booleans read as false.
 */
package app.ipcall;

import android.content.Context;
import android.content.SharedPreferences;

import application.AppContext;

public class PrefsStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefsStore(String name) {
        super();
        prefs = AppContext.application.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putBoolean(String key, boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Removes every key in this one preferences file only.
     */
    public void clear() {
        editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
