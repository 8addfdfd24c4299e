/*
 * A Gson factory that reads and writes any Collection type as a JSON array and tolerates bad
 * content. create resolves the element type, fetches that type's adapter from Gson and gets a
 * constructor for the concrete collection. The adapter reads elements one by one, dropping nulls
 * and skipping values that fail to parse. It writes each element through a runtime-type wrapper
 * around the element adapter.
 */
package com.meltara.zh.sdk.baselib.gson.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;

public final class ZHCollectionTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;

    public ZHCollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        // Returning null tells Gson this factory does not handle the type, so the next factory is
        // tried.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        } else {
            Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
            TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
            ObjectConstructor<T> constructor = this.constructorConstructor.get(typeToken);
            return new ZHCollectionTypeAdapterFactory.Adapter(gson, elementType, elementTypeAdapter, constructor);
        }
    }

    private static final class Adapter<E> extends TypeAdapter<Collection<E>> {
        private final TypeAdapter<E> elementTypeAdapter;
        private final ObjectConstructor<? extends Collection<E>> constructor;

        public Adapter(Gson context, Type elementType, TypeAdapter<E> elementTypeAdapter, ObjectConstructor<? extends Collection<E>> constructor) {
            this.elementTypeAdapter = new ZHTypeAdapterRuntimeTypeWrapper(context, elementTypeAdapter, elementType);
            this.constructor = constructor;
        }

        public Collection<E> read(JsonReader in) throws IOException {
            // The collection is built before the input is examined, so a JSON null reads as an
            // empty collection rather than null.
            Collection collection = (Collection) this.constructor.construct();
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                try {
                    in.beginArray();

                    while (in.hasNext()) {
                        try {
                            E instance = this.elementTypeAdapter.read(in);
                            // Elements read as null are not added, so the result can be shorter
                            // than the array.
                            if (instance != null) {
                                collection.add(instance);
                            }
                        } catch (Exception e) {
                            // An element that throws is skipped and the loop moves on, so one
                            // malformed entry does not discard the rest of the array.
                            in.skipValue();
                        }
                    }

                    in.endArray();
                } catch (Exception e) {
                    // If the value is not an array at all, for example a string, beginArray throws
                    // and skipValue consumes that value, which leaves an empty collection.
                    in.skipValue();
                }
            }

            return collection;
        }

        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            // A null collection writes JSON null, unlike read, which never returns null.
            if (collection == null) {
                out.nullValue();
            } else {
                out.beginArray();
                Iterator iterator = collection.iterator();

                while (iterator.hasNext()) {
                    E element = (E) iterator.next();
                    this.elementTypeAdapter.write(out, element);
                }

                out.endArray();
            }
        }
    }
}
