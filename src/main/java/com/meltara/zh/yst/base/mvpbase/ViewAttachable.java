/*
 * Declares one method for attaching a view bounded by FragmentContextProvider.
 */
package com.meltara.zh.yst.base.mvpbase;

public interface ViewAttachable<V extends FragmentContextProvider> {

    void attachView(V view);
}
