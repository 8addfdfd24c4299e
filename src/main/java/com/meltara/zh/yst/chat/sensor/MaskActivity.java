/*
 * Shows the mask_view layout as a full activity; ProximitySensorController opens it on a near
 * reading and closes it through the static current reference.
 */
package com.meltara.zh.yst.chat.sensor;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;

public class MaskActivity extends Activity {

    /**
     * Set on resume; cleared on destroy only if it still points to this instance, so an older
     * instance's teardown cannot clear a newer one.
     */
    public static MaskActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mask_view);
        // Sends hardware volume keys to the voice-call stream while the mask is up.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        ZLog.E("MaskActivity", "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZLog.E("MaskActivity", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZLog.E("MaskActivity", "onResume");
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZLog.E("MaskActivity", "onDestroy");
        if (current == this) current = null;
    }

}
