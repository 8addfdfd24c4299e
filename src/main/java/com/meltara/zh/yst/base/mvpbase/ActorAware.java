/*
 * Declares one setter that accepts a view type bounded by ActivityContextProvider.
 */
package com.meltara.zh.yst.base.mvpbase;

public interface ActorAware<V extends ActivityContextProvider> {

    void setActor(V view);
}
