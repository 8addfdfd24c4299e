package com.meltara.zh.sdk.rtc.api;

public final class R {
    public final static class string{
        public static final int kyKey = com.meltara.zh.ui.R.string.kyKey;
    }
}
