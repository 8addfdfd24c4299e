/*
 * Names how a field is displayed (show, mask or hide) and gives each mode both an integer used in
 * JSON and a lower-case name. fromInt resolves integers through a table built once on first call,
 * and the nested JSONCodec reads through it and writes the integer. VCardAttrMeta.getShowMode
 * matches the names instead.
 */
package com.jm.toolkit.manager.organization.entity;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ShowMode {
    /** 数值意义 0:显示, 1:掩码, 2:隐藏 */
    SHOW(0, "show"),
    MASK(1, "mask"),
    HIDE(2, "hide")
    ;

    private int value;
    private String name;
    private ShowMode(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }
    public String getName() {
        return this.name;
    }

    /**
     * Built lazily under the class lock and published only when complete; volatile makes the
     * filled table visible to other threads without locking.
     */
    private static volatile Map<Integer, ShowMode> map;
    public static ShowMode fromInt(int value) {
        if (map == null) {
            synchronized (ShowMode.class) {
                if (map == null) {
                    Map<Integer, ShowMode> table = new ConcurrentHashMap<>();
                    for (ShowMode item : ShowMode.values()) {
                        table.put(item.value, item);
                    }
                    map = table;
                }
            }
        }
        // fromInt(1) gives MASK; any number outside 0 to 2 gives null.
        return map.get(value);
    }

    public static class JSONCodec implements ObjectDeserializer, ObjectSerializer {
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Object value = parser.parse();
            // A JSON null stays null; text such as "2" is cast to 2 and gives HIDE.
            return (T) (value == null ? null : ShowMode.fromInt(TypeUtils.castToInt(value)));
        }

        @Override
        public int getFastMatchToken() {
            return 0;
        }

        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
            throws IOException {
            // Writes only the number, so MASK appears as 1 and the name is not written.
            serializer.write(((ShowMode)object).getValue());
        }
    }
}
