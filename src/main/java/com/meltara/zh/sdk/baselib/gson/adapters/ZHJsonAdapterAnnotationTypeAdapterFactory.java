/*
 * A Gson factory that honours a @JsonAdapter annotation placed on the target class itself. create
 * returns null for classes without the annotation, so other factories handle them. Otherwise
 * getTypeAdapter instantiates the annotation's class through the ConstructorConstructor and turns
 * that object into an adapter. GSON passes an instance of this factory into its custom reflective
 * factory.
 */
package com.meltara.zh.sdk.baselib.gson.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

public final class ZHJsonAdapterAnnotationTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;

    public ZHJsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> targetType) {
        JsonAdapter annotation = targetType.getRawType().getAnnotation(JsonAdapter.class);
        if(annotation == null) {
            return null;
        } else {
            return (TypeAdapter<T>) this.getTypeAdapter(this.constructorConstructor, gson, targetType, annotation);
        }
    }

    TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type, JsonAdapter annotation) {
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();

        TypeAdapter typeAdapter;
        // A TypeAdapter is used as is, and a factory is asked to create one, which may be null. A
        // serializer, a deserializer, or one object that is both is wrapped in a TreeTypeAdapter;
        // any other class is rejected.
        if(instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter)instance;
        } else if(instance instanceof TypeAdapterFactory) {
            typeAdapter = ((TypeAdapterFactory)instance).create(gson, type);
        } else {
            if(!(instance instanceof JsonSerializer) && !(instance instanceof JsonDeserializer)) {
                throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
            }

            JsonSerializer serializer = instance instanceof JsonSerializer?(JsonSerializer)instance:null;
            JsonDeserializer deserializer = instance instanceof JsonDeserializer?(JsonDeserializer)instance:null;
            typeAdapter = new TreeTypeAdapter(serializer, deserializer, gson, type, (TypeAdapterFactory) null);
        }

        if(typeAdapter != null) {
            // nullSafe handles JSON null and null values itself, so the wrapped adapter never sees
            // them.
            typeAdapter = typeAdapter.nullSafe();
        }

        return typeAdapter;
    }
}
