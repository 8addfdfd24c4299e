/*
 * Encodes method parameter types into a parcel so the remote side can rebuild a Class array for
 * method lookup. Each type is written as an int code, and for object types also the class name.
 * ProxyHandler writes the array and MagpieBridge reads it back. isProxyCallback recognises the
 * empty callback and remote callback proxies.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.Parcel;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

final class ParcelTool {

    /**
     * Wire codes for parameter types; the writer and reader must agree on them, so changing a
     * value breaks calls between processes using different sets.
     */
    private static final int TYPE_INT = 0;
    private static final int TYPE_BOOLEAN = TYPE_INT + 1;
    private static final int TYPE_LONG = TYPE_INT + 2;
    private static final int TYPE_FLOAT = TYPE_INT + 3;
    private static final int TYPE_BYTE = TYPE_INT + 4;
    private static final int TYPE_DOUBLE = TYPE_INT + 5;
    private static final int TYPE_CHAR = TYPE_INT + 6;
    private static final int TYPE_SHORT = TYPE_INT + 7;
    private static final int TYPE_OBJECT = TYPE_INT + 8;

    static void writeTypeArray(Parcel parcel, Class<?>[] types) {
        // A null array is written as count -1 and read back as null.
        if (types == null) {
            parcel.writeInt(-1);
        } else {

            parcel.writeInt(types.length);
            for (Class<?> type : types) {

                if (type.isPrimitive()) {
                    if (type == int.class) {
                        parcel.writeInt(TYPE_INT);
                    } else if (type == boolean.class) {
                        parcel.writeInt(TYPE_BOOLEAN);
                    } else if (type == long.class) {
                        parcel.writeInt(TYPE_LONG);
                    } else if (type == float.class) {
                        parcel.writeInt(TYPE_FLOAT);
                    } else if (type == byte.class) {
                        parcel.writeInt(TYPE_BYTE);
                    } else if (type == double.class) {
                        parcel.writeInt(TYPE_DOUBLE);
                    } else if (type == char.class) {
                        parcel.writeInt(TYPE_CHAR);
                    } else if (type == short.class) {
                        parcel.writeInt(TYPE_SHORT);
                    } else {
                        // void.class is the only primitive type left at this point, so it is sent
                        // as a class name.
                        parcel.writeInt(TYPE_OBJECT);
                        parcel.writeString(type.getName());
                    }

                } else {
                    parcel.writeInt(TYPE_OBJECT);
                    parcel.writeString(type.getName());
                }
            }
        }
    }

    /**
     * Reads a count, then a type code per entry, rebuilding primitives directly and loading other
     * classes by name.
     */
    static Class<?>[] readTypeArray(Parcel parcel) throws ClassNotFoundException {

        int count = parcel.readInt();
        if (count < 0) {
            return null;
        }

        Class<?>[] array = new Class<?>[count];
        for (int i = 0; i < count; i++) {

            switch (parcel.readInt()) {
                case TYPE_INT:
                    array[i] = int.class;
                    break;
                case TYPE_BOOLEAN:
                    array[i] = boolean.class;
                    break;
                case TYPE_LONG:
                    array[i] = long.class;
                    break;
                case TYPE_FLOAT:
                    array[i] = float.class;
                    break;
                case TYPE_BYTE:
                    array[i] = byte.class;
                    break;
                case TYPE_DOUBLE:
                    array[i] = double.class;
                    break;
                case TYPE_CHAR:
                    array[i] = char.class;
                    break;
                case TYPE_SHORT:
                    array[i] = short.class;
                    break;
                case TYPE_OBJECT:
                    // Class.forName uses this class's loader, so the named class must be visible
                    // to it.
                    array[i] = Class.forName(parcel.readString());
                    break;
                default:
                    // An unknown code is reported as ClassNotFoundException, so it reaches the
                    // caller's existing catch for missing classes.
                    throw new ClassNotFoundException("Bad parcel.");
            }
        }

        return array;
    }

    /**
     * True for the shared empty callback or a RemoteCallback.Proxy instance.
     */
    static boolean isProxyCallback(Object argValue) {
        return argValue == ResultCallback.EMPTY_CALLBACK
                || argValue instanceof RemoteCallback.Proxy;
    }

}
