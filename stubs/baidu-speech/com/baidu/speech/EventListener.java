// Stand-in for com.baidu.speech.EventListener (Baidu speech recognition SDK): receives the engine's events.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
