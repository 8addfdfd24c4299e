package com.meltara.zh.sdk.frame;

/**
 *  摘取框架中使用的资源
 */
public final class R {

    public static final class string {

        public static final int kyKey = com.meltara.zh.ui.R.string.kyKey;
    }
}
