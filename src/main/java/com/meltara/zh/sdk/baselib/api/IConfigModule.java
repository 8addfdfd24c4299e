/*
 * Contract for a string key–value configuration store: put, lookup with a fallback default,
 * whole-store views as a map or an item list, and int-returning clear and remove.
 */
package com.meltara.zh.sdk.baselib.api;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface IConfigModule {
    boolean put(@NonNull String key, String value);

    String getString(@NonNull String key,String defValue);

    Map<String, String> getMap();

    List<IConfigItem> getList();

    int clear();

    int remove(@NonNull String key);
}
