/*
 * Callback that receives a numeric error code from the audio service.
 */
package com.meltara.zh.yst.audio;

public interface ErrorListener {

    void onError(int errorCode);

}
