/*
 * Public mutable settings holder; counters and times start at zero, flags false, name null.
 */
package app.profile;

public class SyncSettings {
    public int count = 0;
    public boolean enabled = false; // defaults: disabled
    public boolean visible = false;
    public String name;

    public long startTime = 0;
    public long endTime = 0;
    public long lastSyncTime = 0;
    public long nextSyncTime = 0;
}
