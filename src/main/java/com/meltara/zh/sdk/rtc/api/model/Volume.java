/*
 * Pairs a participant uid with an integer volume level.
 */
package com.meltara.zh.sdk.rtc.api.model;

public class Volume {
    public String uid;
    public int volume;
}
