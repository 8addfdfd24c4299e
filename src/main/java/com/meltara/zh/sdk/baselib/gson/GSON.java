/*
 * Holds a customised Gson, built once in a static initializer, plus a plain default Gson. The
 * initializer reads three private fields of a fresh GsonBuilder by reflection, so the custom
 * reflective and collection factories share the builder's instance creators, naming policy and
 * excluder. It then registers extra adapters for the types listed in JsonConfig's base type
 * mapping. toJson and both fromJson methods use the customised instance, log their elapsed time
 * and catch their own exceptions, returning an empty string or, where possible, a fresh no-arg
 * instance.
 */
package com.meltara.zh.sdk.baselib.gson;

import com.meltara.zh.sdk.baselib.aop.JsonConfig;
import com.meltara.zh.sdk.baselib.gson.adapters.ZHCollectionTypeAdapterFactory;
import com.meltara.zh.sdk.baselib.gson.adapters.ZHJsonAdapterAnnotationTypeAdapterFactory;
import com.meltara.zh.sdk.baselib.gson.adapters.ZHReflectiveTypeAdapterFactory;
import com.meltara.zh.sdk.baselib.gson.adapters.ZHTypeAdapters;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class GSON {
    private static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        try {
            // These names refer to GsonBuilder's private fields. If any step here throws, the
            // catch logs the error and the builder is created without the two custom factories.
            Class clazz = gsonBuilder.getClass();
            Field field = clazz.getDeclaredField("instanceCreators");
            field.setAccessible(true);
            Map map = (Map) field.get(gsonBuilder);
            ConstructorConstructor constructorConstructor = new ConstructorConstructor(map);

            Field namingPolicyField = clazz.getDeclaredField("fieldNamingPolicy");
            namingPolicyField.setAccessible(true);
            FieldNamingStrategy fieldNamingPolicy = (FieldNamingStrategy) namingPolicyField.get(gsonBuilder);

            Field excluderField = clazz.getDeclaredField("excluder");
            excluderField.setAccessible(true);
            Excluder excluder = (Excluder) excluderField.get(gsonBuilder);

            // Factories registered on the builder are consulted before Gson's own collection and
            // reflective adapters, so these two get the first chance at those types.
            gsonBuilder.registerTypeAdapterFactory(new ZHReflectiveTypeAdapterFactory(constructorConstructor, fieldNamingPolicy, excluder, new ZHJsonAdapterAnnotationTypeAdapterFactory(constructorConstructor)));
            gsonBuilder.registerTypeAdapterFactory(new ZHCollectionTypeAdapterFactory(constructorConstructor));
        } catch (Exception e) {
            ZLog.E("JsonTest", "", e);
        }

        // Each mapped type gets the adapter its integer code selects: 1 byte, 2 short, 3 integer,
        // 10 long, 4 string, 8 boolean; entries with any other code are ignored.
        Iterator iterator = JsonConfig.getBaseTypeMapping().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ((Integer) entry.getValue() == 1) {
                gsonBuilder.registerTypeAdapter((Type) entry.getKey(), ZHTypeAdapters.BYTE);
            } else if ((Integer) entry.getValue() == 2) {
                gsonBuilder.registerTypeAdapter((Type) entry.getKey(), ZHTypeAdapters.SHORT);
            } else if ((Integer) entry.getValue() == 3) {
                gsonBuilder.registerTypeAdapter((Type) entry.getKey(), ZHTypeAdapters.INTEGER);
            } else if ((Integer) entry.getValue() == 10) {
                gsonBuilder.registerTypeAdapter((Type) entry.getKey(), ZHTypeAdapters.LONG);
            } else if ((Integer) entry.getValue() == 4) {
                gsonBuilder.registerTypeAdapter((Type) entry.getKey(), ZHTypeAdapters.STRING);
            } else if ((Integer) entry.getValue() == 8) {
                gsonBuilder.registerTypeAdapter((Type) entry.getKey(), ZHTypeAdapters.BOOLEAN);
            }
        }

        gson = gsonBuilder.create();
    }

    /**
     * Built with defaults, so objects handled through global() bypass the custom factories and
     * adapters above.
     */
    private static Gson comGson = new Gson();

    public static Gson global() {
        return comGson;
    }

    /**
     * 通过gson序列化json
     */
    public static String toJson(Object object) {
        String jsonString = "";
        try {
            long timer = System.currentTimeMillis();
            jsonString = gson.toJson(object);
            long endTime = System.currentTimeMillis();
            ZLog.I("JsonParser", (endTime - timer) + " ms");
            if (jsonString == null) {
                jsonString = "";
            }
            return jsonString;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 通过gson反序列化json
     */
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            long timer = System.currentTimeMillis();
            t = gson.fromJson(json, type);
            long endTime = System.currentTimeMillis();
            ZLog.I("JsonParser", (endTime - timer) + " ms");
            // A null result, for example from an empty json string, is replaced by a new instance
            // made through the no-arg constructor.
            if (t == null) {
                Class<T> clz = (Class<T>) type;
                t = clz.newInstance();
            }
        } catch (Exception e) {
            // Parse errors get the same fallback. When type is not a Class, such as a
            // parameterized list type, the cast fails, the inner catch swallows it and null is
            // returned.
            try {
                Class<T> clz = (Class<T>) type;
                t = clz.newInstance();
            } catch (Exception exception) {
            }
        }
        return t;
    }

    /**
     * 通过gson反序列化json
     */
    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        T t = null;
        try {
            long timer = System.currentTimeMillis();
            t = gson.fromJson(json, classOfT);
            long endTime = System.currentTimeMillis();
            ZLog.I("JsonParser", (endTime - timer) + " ms");
            if (t == null) {
                t = classOfT.newInstance();
            }
        } catch (Exception e) {
            // If there is no usable no-arg constructor, t stays null, so callers can still receive
            // null.
            try {
                t = classOfT.newInstance();
            } catch (Exception exception) {
            }
        }
        return t;
    }
}
