// Stand-in for com.baidu.speech.EventManager (Baidu speech recognition SDK): the recognition engine,
// which is not here. "asr.start" is answered as the SDK answers a recognizer that cannot reach its
// service: ready, then a finish event that carries an error, then exit; "asr.stop" / "asr.cancel" end a
// session; wake-up ("wp.*") commands are accepted and do nothing.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);

    class Engine implements EventManager {
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private final String kind;
        private boolean running;

        Engine(String kind) {
            this.kind = kind;
        }

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null) listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                running = true;
                post("asr.ready", "{}");
                post("asr.finish", "{\"error\":2,\"sub_error\":2000,\"desc\":\"speech recognition service not available\"}");
                exit();
            } else if ("asr.stop".equals(name) || "asr.cancel".equals(name)) {
                if (running) exit();
            }
        }

        private void exit() {
            running = false;
            post("asr.exit", "{}");
        }

        private void post(final String event, final String json) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener l : listeners) l.onEvent(event, json, null, 0, 0);
                }
            });
        }
    }
}
