/*
 * Declares the ContextSource callback a presenter uses to get its host Activity.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;

/**
 * 向Presenter提供界面所在的Activity
 * */
public class ChatContextHolder {
    interface ContextSource {
        Activity getContext();
    }
}
