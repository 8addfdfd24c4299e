/*
 * Receives a room title and stream URL; failure paths pass an error text as title and null as URL.
 */
package com.meltara.zh.yst.live;

public interface LiveInfoCallback
{
    void onLiveInfo(String title, String url);
}
