/*
 * Converts loosely typed JSON scalars into Java numbers, strings and booleans. Every reader goes
 * through scalar, which turns any scalar into text and swallows objects and arrays. parseLong or a
 * string check then decides the result, and the writers emit values unchanged.
 */
package com.meltara.zh.sdk.baselib.gson.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient adapters for the basic types: a value of another JSON kind is converted when it can be
 * ("12" for a number, 1 for a boolean, any scalar for a string) and read as null when it cannot,
 * instead of failing the whole document.
 */
public final class ZHTypeAdapters {
    private ZHTypeAdapters() {
    }

    /**
     * The next scalar as text, or null for JSON null or a value that is not a scalar (skipped).
     */
    private static String scalar(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
                return String.valueOf(in.nextBoolean());
            case NUMBER:
            case STRING:
                // Numbers come back as their source text, so 12 and "12" both give "12".
                return in.nextString();
            default:
                // Objects and arrays are consumed whole, so the reader stays aligned for the next
                // value.
                in.skipValue();
                return null;
        }
    }

    /**
     * Trims the text and converts it to a long, or returns null when it is blank or not a number.
     * For example, " true " gives 1 and "12" gives 12. "12.7" fails as a long, parses as a double
     * and truncates to 12, while "abc" gives null.
     */
    private static Long parseLong(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        if ("true".equalsIgnoreCase(s)) {
            return 1L;
        }
        if ("false".equalsIgnoreCase(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    /**
     * Parses every number as a long and leaves narrowing to convert, so each subclass only chooses
     * the width.
     */
    private abstract static class NumberAdapter extends TypeAdapter<Number> {
        abstract Number convert(long value);

        @Override
        public Number read(JsonReader in) throws IOException {
            Long value = parseLong(scalar(in));
            return value == null ? null : convert(value);
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }
    }

    public static final TypeAdapter<Number> BYTE = new NumberAdapter() {
        @Override
        Number convert(long value) {
            // Narrowing wraps: 300 reads as 44.
            return (byte) value;
        }
    };

    public static final TypeAdapter<Number> SHORT = new NumberAdapter() {
        @Override
        Number convert(long value) {
            return (short) value;
        }
    };

    public static final TypeAdapter<Number> INTEGER = new NumberAdapter() {
        @Override
        Number convert(long value) {
            // Values past the int range wrap, so 3000000000 reads as -1294967296.
            return (int) value;
        }
    };

    public static final TypeAdapter<Number> LONG = new NumberAdapter() {
        @Override
        Number convert(long value) {
            return value;
        }
    };

    /**
     * Booleans and numbers read as their text, and objects or arrays as null.
     */
    public static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
        @Override
        public String read(JsonReader in) throws IOException {
            return scalar(in);
        }

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }
    };

    /**
     * true, "true" (any case) and non-zero numbers read as true.
     */
    public static final TypeAdapter<Boolean> BOOLEAN = new TypeAdapter<Boolean>() {
        @Override
        public Boolean read(JsonReader in) throws IOException {
            String s = scalar(in);
            if (s == null || s.trim().isEmpty()) {
                return null;
            }
            if ("true".equalsIgnoreCase(s.trim())) {
                return true;
            }
            // parseLong truncates fractions, so a result of 0 can come from "0", "0.5" or "false";
            // the double check below separates them. "0.5" then reads as true, "0" as false, and
            // "false", which is not a double, as false.
            Long n = parseLong(s);
            if (n != null && n == 0) {
                try {
                    return Double.parseDouble(s.trim()) != 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            // Text that is not a number, such as "abc", reads as false, not null.
            return n != null && n != 0;
        }

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }
    };
}
