// Stand-in for com.baidu.speech.EventManagerFactory (Baidu speech recognition SDK).
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager.Engine(name);
    }
}
