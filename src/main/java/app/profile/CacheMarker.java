/*
 * Mutable flag and counter, starting false and zero, shared by reference.
 */
package app.profile;

public class CacheMarker {
    public boolean dirty = false;
    public long version = 0;
}
