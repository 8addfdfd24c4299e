package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

/**
 * Chat View
 */
public interface ChatView extends ActivityContextProvider {
}
