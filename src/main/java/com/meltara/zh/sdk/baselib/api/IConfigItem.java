/*
 * One configuration entry, whose key is declared non-null and whose value may be null.
 */
package com.meltara.zh.sdk.baselib.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IConfigItem {
    @NonNull
    String getKey();

    @Nullable
    String getValue();
}
