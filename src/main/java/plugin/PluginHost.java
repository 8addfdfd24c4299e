/*
 * Gives an interceptor access to its plugin and to an Android Context.
 */
package plugin;

public interface PluginHost {

    Interceptor2 getPlugin();

    android.content.Context getContext();
}
