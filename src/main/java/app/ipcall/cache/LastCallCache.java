/*
 * Saves the most recently called number under "last_call_no" in its own preferences store.
 */
package app.ipcall.cache;

import app.ipcall.PrefsStore;

public class LastCallCache {

    public static PrefsStore cache = new PrefsStore("last_call_no_cache");

    public static void saveLastCallNo(String number){
        cache.putString("last_call_no", number);
    }
}
