/*
 * Holds one instance per class key in a static map. The first registration for a key wins, and
 * resolve returns null for keys never registered.
 */
package meeting.client;

import java.util.HashMap;

public class ServiceLocator {
    private static HashMap<Class<?>, Object> instances = new HashMap();

    public ServiceLocator() {
    }

    public static <K, V extends K> void register(Class<K> clazz, V instance) {
        if (instances.get(clazz) == null) {
            instances.put(clazz, instance);
        }
    }

    public static <K> K resolve(Class<K> clazz) {
        return (K) instances.get(clazz);
    }
}
