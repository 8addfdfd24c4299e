/*
 * Handle exposing unbind; EMPTY_BINDING is a shared instance whose unbind does nothing.
 */
package com.meltara.zh.sdk.baselib.magi.bind;

public interface IBinding {
    IBinding EMPTY_BINDING = new IBinding() {
        public void unbind() {
        }
    };

    void unbind();
}
