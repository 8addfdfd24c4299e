package plugin;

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
}
