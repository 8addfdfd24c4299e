/*
 * Builds the English error messages used by the IPC framework. Each helper fills one format string
 * with Locale.US so %d counts use ASCII digits whatever the device locale. In each call, the
 * arguments are ordered to match its format, which is not always the parameter order.
 */
package com.meltara.zh.sdk.im.framework;

import java.util.Locale;

final class TipsStr {

    static final String UNKNOWN_ERROR = "UNKNOWN ERROR !!";

    private static final String FORMAT_CANT_PARCEL_METHOD_ARG = "Can't parcel the %dth argument(%s) of method(%s)";

    private static final String FORMAT_NO_SERVICE = "No service(%s)";

    private static final String FORMAT_VALUE_CANT_TRANS = "Transaction of Value(%s) is not supported";

    private static final String FORMAT_READ_ARG_FAILED = "Fail to get %dth argument for %s.%s";

    private static final String POLYMORPHIC_METHOD_IN = "Polymorphic Method(%s) in service(%s)";

    private static final String FORMAT_NO_METHOD_IN_SERVICE = "Can't access method{%s} in service(%s)";

    static final String MSG_SERVICE_DEAD = "IM Service dead.";

    static final String SET_SUCCESS_CODE_ON_FAIL = "Set success code on ResultCallback.onFailed";

    static String no_service(String serviceName) {
        return String.format(Locale.US, FORMAT_NO_SERVICE, serviceName);
    }

    static String cant_parcel_method_arg(String mName, int index, Object argName) {
        // index fills %d, argName the first %s and mName the last; for example, ("send", 1,
        // "file") gives "Can't parcel the 1th argument(file) of method(send)".
        return String.format(Locale.US, FORMAT_CANT_PARCEL_METHOD_ARG, index, argName, mName);
    }

    /**
     * Renders a signature from simple class names: "send" with {String.class, int.class} gives
     * "send(String, int)", and null or empty types give "send()".
     */
    private static String method(String mName, Class<?>[] types) {
        StringBuilder builder = new StringBuilder();
        builder.append(mName).append('(');
        if (types != null && types.length > 0) {
            builder.append(types[0].getSimpleName());
            for (int i = 1; i < types.length; i++)
                builder.append(", ").append(types[i].getSimpleName());
        }
        builder.append(')');
        return builder.toString();
    }

    static String no_method_in_service(String mName, String serviceName) {
        return String.format(Locale.US, FORMAT_NO_METHOD_IN_SERVICE, mName, serviceName);
    }

    static String not_supported_value(Object arg) {
        return String.format(Locale.US, FORMAT_VALUE_CANT_TRANS, arg);
    }

    static String read_arg_failed(String interfaceName, String mName, Class<?>[] types, int index) {
        // With interfaceName "Chat", mName "send", those same types and index 2, this gives "Fail
        // to get 2th argument for Chat.send(String, int)".
        return String.format(Locale.US, FORMAT_READ_ARG_FAILED, index, interfaceName, method(mName, types));
    }

    static String polymorphicMethod(String interfaceName, String mName) {
        // mName goes first to match the format, so the arguments are swapped relative to the
        // parameter list.
        return String.format(Locale.US, POLYMORPHIC_METHOD_IN, mName, interfaceName);
    }
}
