package com.meltara.zh.sdk.live.api;

public final class R {
}
