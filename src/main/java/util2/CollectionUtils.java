/*
 * Treats a null collection the same as an empty one and returns true for both.
 */
package util2;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
