/*
 * Encodes a user's account state as the integers 0 to 3 used in JSON: inactive, active, locked and
 * deleted. fromInt finds a constant through a table built once on first call, and the nested
 * JSONCodec reads numbers through fromInt and writes getValue.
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

public enum Status {
    /** 数值意义 0:未激活; 1:激活且未锁定; 2:激活且锁定; 3:删除态 */
    INACTIVE(0),
    NORMAL(1),
    LOCK(2),
    DELETED(3)
    ;

    private int value;
    private Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Published only after every constant is added; the volatile write lets other threads use the
     * table without taking the lock.
     */
    private static volatile Map<Integer, Status> map;
    public static Status fromInt(int value) {
        if (map == null) {
            synchronized (Status.class) {
                if (map == null) {
                    Map<Integer, Status> built = new ConcurrentHashMap<>();
                    for (Status item : Status.values()) {
                        built.put(item.value, item);
                    }
                    map = built;
                }
            }
        }
        // fromInt(3) gives DELETED; fromInt(4) or a negative number gives null.
        return map.get(value);
    }

    public static class JSONCodec implements ObjectDeserializer, ObjectSerializer {
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Object value = parser.parse();
            // A JSON null gives null, while numeric text such as "2" is cast and gives LOCK.
            return (T) (value == null ? null : Status.fromInt(TypeUtils.castToInt(value)));
        }

        @Override
        public int getFastMatchToken() {
            return 0;
        }

        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
            throws IOException {
            // LOCK is written as 2.
            serializer.write(((Status)object).getValue());
        }
    }
}
