/*
 * Builds a lenient, reflection-based Gson adapter for the app's own concrete classes. create first
 * turns away types that Gson's other factories should bind, then lets jsonAdapterFactory supply an
 * adapter if it has one. Otherwise it walks the class and its superclasses and maps each JSON name
 * to a field and that field's adapter. The resulting Adapter reads each field value fully into a
 * JSON tree before converting it, so a value that fails to convert is dropped without leaving the
 * reader mid-value. The factory's own fields are final, and each create call builds a fresh field
 * map.
 */
package com.meltara.zh.sdk.baselib.gson.adapters;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Binds the app's own classes field by field, leniently: a field whose JSON value does not fit
 * keeps its default instead of failing the whole object, unknown names are skipped, and a value
 * that is not an object reads as null. Library and platform types are left to Gson.
 */
public final class ZHReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;
    private final ZHJsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;

    public ZHReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
                                          Excluder excluder, ZHJsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Returning false hands the type back to Gson's other factories; primitives, arrays, enums,
     * interfaces, abstract or anonymous classes, collections, maps, JSON trees and numbers are
     * never bound here.
     */
    private static boolean handles(Class<?> raw) {
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface()
                || Modifier.isAbstract(raw.getModifiers()) || raw.isAnonymousClass()) {
            return false;
        }
        if (Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw)
                || JsonElement.class.isAssignableFrom(raw) || Number.class.isAssignableFrom(raw)) {
            return false;
        }
        String name = raw.getName();
        // Types from these package prefixes are left to Gson, so String from java.lang, for
        // example, never gets this adapter.
        return !(name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("com.google.gson.") || name.startsWith("org.json."));
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (!handles(raw)) {
            return null;
        }
        // A non-null adapter from jsonAdapterFactory wins over field binding; when it returns
        // null, binding by reflection follows.
        if (jsonAdapterFactory != null) {
            TypeAdapter<T> annotated = jsonAdapterFactory.create(gson, type);
            if (annotated != null) {
                return annotated;
            }
        }
        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        return new Adapter<>(constructor, boundFields(gson, type, raw));
    }

    private String nameOf(Field f) {
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        return annotation != null ? annotation.value() : fieldNamingPolicy.translateName(f);
    }

    /**
     * Walks from the requested class up to, but excluding, Object, resolving generic field types
     * against the concrete type at each level. The LinkedHashMap keeps subclass fields ahead of
     * inherited ones, which fixes the order in which write emits them.
     */
    private Map<String, BoundField> boundFields(Gson gson, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<>();
        Type declaredType = type.getType();
        while (raw != Object.class && raw != null) {
            for (Field field : raw.getDeclaredFields()) {
                boolean serialize = !excluder.excludeField(field, true);
                boolean deserialize = !excluder.excludeField(field, false);
                // A field excluded for both writing and reading gets no entry, so its JSON name is
                // skipped on read like any unknown name.
                if (!serialize && !deserialize) {
                    continue;
                }
                // Needed so the adapter can later read and set private fields.
                field.setAccessible(true);
                // Resolves type variables against the concrete type, so a List<T> field seen
                // through Box<String> binds as List<String>.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                TypeToken<?> fieldToken = TypeToken.get(fieldType);
                TypeAdapter<?> adapter = gson.getAdapter(fieldToken);
                String name = nameOf(field);
                // The first field seen with a name wins: if a subclass and its base both declare a
                // field named id, the subclass field is bound and the base one is skipped.
                if (!result.containsKey(name)) {
                    result.put(name, new BoundField(field, serialize, deserialize,
                            new ZHTypeAdapterRuntimeTypeWrapper(gson, adapter, fieldToken.getType())));
                }
            }
            // Moves up one level, carrying the resolved generic superclass so type variables keep
            // their bindings higher up.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    private static final class BoundField {
        final Field field;
        final boolean serialized;
        final boolean deserialized;
        final TypeAdapter<Object> adapter;

        @SuppressWarnings("unchecked")
        BoundField(Field field, boolean serialized, boolean deserialized, TypeAdapter<?> adapter) {
            this.field = field;
            this.serialized = serialized;
            this.deserialized = deserialized;
            this.adapter = (TypeAdapter<Object>) adapter;
        }
    }

    /**
     * Reads and writes objects using the field map built once in create; the map is not changed
     * afterwards.
     */
    private static final class Adapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> constructor;
        private final Map<String, BoundField> fields;

        Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> fields) {
            this.constructor = constructor;
            this.fields = fields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // A non-object value, such as a string or array where an object is expected, is
            // consumed and read as null rather than failing the enclosing document.
            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                return null;
            }
            T instance = constructor.construct();
            in.beginObject();
            while (in.hasNext()) {
                BoundField bound = fields.get(in.nextName());
                // Unknown names and fields excluded from reading are skipped, so extra JSON keys
                // are ignored.
                if (bound == null || !bound.deserialized) {
                    in.skipValue();
                    continue;
                }
                try {
                    // The value is first read fully into a JsonElement, so the reader is already
                    // past it when the field adapter converts the tree and possibly throws.
                    Object value = bound.adapter.fromJsonTree(TypeAdapters.JSON_ELEMENT.read(in));
                    // A null result is never set on a primitive field: JSON null for an int field
                    // leaves it at 0 instead of throwing on set.
                    if (value != null || !bound.field.getType().isPrimitive()) {
                        bound.field.set(instance, value);
                    }
                } catch (IllegalAccessException e) {
                    // Not expected after setAccessible(true) in boundFields.
                    throw new AssertionError(e);
                } catch (RuntimeException e) {
                    // A value of the wrong kind leaves the field at its default; the reader has
                    // already moved past it or is skipped here.
                    if (in.peek() != JsonToken.NAME && in.peek() != JsonToken.END_OBJECT) {
                        in.skipValue();
                    }
                }
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null object is written as JSON null, not as an empty object.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                for (Map.Entry<String, BoundField> e : fields.entrySet()) {
                    BoundField bound = e.getValue();
                    if (!bound.serialized) {
                        continue;
                    }
                    // Each field marked for writing gets its name written, in map order, before
                    // its value is handed to the field's adapter.
                    out.name(e.getKey());
                    bound.adapter.write(out, bound.field.get(value));
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
