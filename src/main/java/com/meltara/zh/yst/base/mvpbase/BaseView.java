package com.meltara.zh.yst.base.mvpbase;

/**
 * 界面（Activity）一侧：向 presenter 提供所在的 Activity。
 */
public interface BaseView extends ActivityContextProvider {
}
