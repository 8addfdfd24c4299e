/*
 * Declares binding an object through a transformer, returning an IBinding.
 */
package com.meltara.zh.sdk.baselib.magi.bind;

public interface IBindService {
    IBinding bind(Object obj, Object transformer);
}
