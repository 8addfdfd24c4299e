/*
 * A value key built from an object array: two ids are equal when their arrays are equal element by
 * element, and the array hash is computed once, then cached.
 */
package org.meltara.zhaohu.godseye;

import java.util.Arrays;

public final class UnionId {

    private final Object[] elements;
    /**
     * 0 means not yet computed; a computed 0, as for {null} where 31*0+0 = 0, is stored as -1 so
     * it is not recomputed.
     */
    private int hash = 0;
    public static final Object DUMMY_ID = new Object() {
        @Override
        public int hashCode() {
            return -1;
        }

        @Override
        public String toString() {
            return "DUMMY_ID";
        }
    };

    public UnionId(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public boolean equals(Object other) {
        return (other != null) && (this == other || (other instanceof UnionId) && Arrays.equals(this.elements, ((UnionId) other).elements));
    }

    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            if (elements != null) {
                for (Object element : elements) {
                    h = 31 * h + (element == null ? 0 : element.hashCode());
                }
                if (h == 0)
                    h = -1;
            } else {
                h = -1;
            }
            hash = h;
        }
        return h;
    }
}
