/*
 * Wraps a speech event manager created for the "wp" channel, with the listener registered at
 * construction. stopWakeup sends the stop event; release also unregisters the listener and nulls
 * the manager, so neither method can be called after release.
 */
package voice;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

public class WakeupController {

    private EventManager eventManager;
    private boolean running;
    private EventListener listener;

    public WakeupController(Context context, EventListener listener) {
        this.listener = listener;
        eventManager = EventManagerFactory.create(context, "wp");
        eventManager.registerListener(listener);
    }

    public void stopWakeup() {
        eventManager.send("wp.stop", null, null, 0, 0);
    }

    public void release() {
        stopWakeup();
        eventManager.unregisterListener(listener);
        eventManager = null;
        running = false;
    }
}
