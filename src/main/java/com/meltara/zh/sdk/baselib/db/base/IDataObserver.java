/*
 * Contract for sources that let listeners subscribe to and unsubscribe from change callbacks
 * carrying a typed payload.
 */
package com.meltara.zh.sdk.baselib.db.base;

import android.support.annotation.NonNull;

public interface IDataObserver {

    void registerOnChangeListener(@NonNull OnChangeListener listener);
    void unregisterOnChangeListener(@NonNull OnChangeListener listener);

    interface OnChangeListener<T>{
        void onChanged(T data);
    }
}
