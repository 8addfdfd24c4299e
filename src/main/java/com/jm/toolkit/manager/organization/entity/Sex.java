/*
 * Converts a user's sex between enum constants and the integers 0, 1 and 2 used in JSON. fromInt
 * looks numbers up in a table built once on its first call. The nested JSONCodec reads through
 * fromInt and writes getValue, so a value that is read and written back keeps its number.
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

public enum Sex {
    /** 数值意义 0:未知 1:男性 2:女性 */
    UNKNOWN(0),
    MALE(1),
    FEMALE(2)
    ;

    private int value;
    private Sex(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Filled once under the class lock and assigned only after the local table is complete;
     * volatile, so a thread that sees it non-null never sees a half-built table.
     */
    private static volatile Map<Integer, Sex> map;
    public static Sex fromInt(int value) {
        if (map == null) {
            synchronized (Sex.class) {
                if (map == null) {
                    Map<Integer, Sex> m = new ConcurrentHashMap<>();
                    for (Sex item : Sex.values()) {
                        m.put(item.value, item);
                    }
                    map = m;
                }
            }
        }
        // A number that is not listed returns null rather than throwing, e.g. fromInt(5) is null.
        return map.get(value);
    }

    public static class JSONCodec implements ObjectDeserializer, ObjectSerializer {
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Object value = parser.parse();
            // A JSON null stays null; castToInt also accepts numeric text, so both 2 and "2" give
            // FEMALE.
            return (T) (value == null ? null : Sex.fromInt(TypeUtils.castToInt(value)));
        }

        @Override
        public int getFastMatchToken() {
            return 0;
        }

        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
            throws IOException {
            serializer.write(((Sex)object).getValue());
        }
    }
}
