package plugin;

import android.content.Context;

import org.meltara.zh.moonold.RouterException;

/**
 * Each method returns a PluginBuilder so calls can chain; init comes from Initializer.
 */
public interface PluginBuilder extends Initializer {

    PluginBuilder reset();

    PluginBuilder addTask(PluginTask task);

    PluginBuilder putInt(String key, int value);

    PluginBuilder putLong(String key, long value);

    PluginBuilder putString(String key, String value);

    PluginBuilder putBoolean(String key, boolean value);

    /**
     * Opens the page of the route with the values put, running its interceptors and then the tasks.
     *
     * @throws RouterException no page is registered for the route
     */
    void start(Context context) throws RouterException;
}
