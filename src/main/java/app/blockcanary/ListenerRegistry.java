/*
 * Keeps a static map from tag to listeners and fires every listener registered under a given tag.
 * A listener is stored once per tag, using an equality check, and listeners are called in the
 * order they were added. Nothing here removes a listener.
 */
package app.blockcanary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry {
    public interface Listener{
        void onEvent();
    }
    private static Map<String, List<Listener>> listeners = new HashMap<>();

    /**
     * The list for a new tag is created on first use; adding an equal listener a second time still
     * leaves a single entry.
     */
    public static void addListener(String tag, Listener listener) {
        List<Listener> list = listeners.get(tag);
        if (list == null) {
            list = new ArrayList<Listener>();
            listeners.put(tag, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }
    public static void notifyListeners(String tag) {
        List<Listener> list = listeners.get(tag);
        // An unknown tag or an empty list makes the call a no-op.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Listener l : list) {
            l.onEvent();
        }
    }
}
