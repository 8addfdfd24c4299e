/*
 * Defines integer type codes and a lazily filled map from Java classes to those codes.
 */
package com.meltara.zh.sdk.baselib.aop;

import java.util.HashMap;

/**
 * <pre>
 * 配置
 * </pre>
 */
public class JsonConfig {

    public static final int TYPE_BYTE = 1;
    public static final int TYPE_SHORT = 2;
    public static final int TYPE_INT = 3;
    public static final int TYPE_STRING = 4;
    public static final int TYPE_OBJECT = 5;
    public static final int TYPE_MAP = 6;
    public static final int TYPE_LIST = 7;
    public static final int TYPE_BOOL = 8;
    public static final int TYPE_VOID = 9;
    public static final int TYPE_LONG = 10;
    /**
     * Filled on first use by initMap and then returned directly, so every caller shares, and can
     * change, this same map.
     */
    private static HashMap<Class<?>, Integer> BASE_MAPPING = new HashMap<>();

    /**
     * Fills the map only when it is empty; primitive and boxed forms map to the same code, float
     * and double are stored as TYPE_INT, and TYPE_OBJECT, TYPE_MAP, TYPE_LIST and TYPE_VOID get no
     * entry here.
     */
    private static void initMap() {
        if (BASE_MAPPING.isEmpty()) {
            BASE_MAPPING.put(byte.class, TYPE_BYTE);
            BASE_MAPPING.put(Byte.class, TYPE_BYTE);
            BASE_MAPPING.put(short.class, TYPE_SHORT);
            BASE_MAPPING.put(Short.class, TYPE_SHORT);
            BASE_MAPPING.put(int.class, TYPE_INT);
            BASE_MAPPING.put(Integer.class, TYPE_INT);
            BASE_MAPPING.put(float.class, TYPE_INT);
            BASE_MAPPING.put(Float.class, TYPE_INT);
            BASE_MAPPING.put(double.class, TYPE_INT);
            BASE_MAPPING.put(Double.class, TYPE_INT);
            BASE_MAPPING.put(long.class, TYPE_LONG);
            BASE_MAPPING.put(Long.class, TYPE_LONG);
            BASE_MAPPING.put(boolean.class, TYPE_BOOL);
            BASE_MAPPING.put(Boolean.class, TYPE_BOOL);
            BASE_MAPPING.put(String.class, TYPE_STRING);
        }
    }


    /**
     * Returned as a raw HashMap whose values are Integer codes; a class not in the map looks up as
     * null.
     */
    public static HashMap getBaseTypeMapping() {
        initMap();
        return BASE_MAPPING;
    }

}
