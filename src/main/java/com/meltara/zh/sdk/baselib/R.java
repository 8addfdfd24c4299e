package com.meltara.zh.sdk.baselib;

public final class R {
    public static final class string {
        public static final int kyKey = com.meltara.zh.ui.R.string.kyKey;
    }
}
