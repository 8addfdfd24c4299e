/*
 * Exposes one shared preferences store named "power_cache_schema" and nothing else.
 */
package app.ipcall.cache;

import app.ipcall.PrefsStore;

public class PowerCache {
    
    public static PrefsStore cache = new PrefsStore("power_cache_schema");
}
