/*
 * Task with separate steps: attach receives the PluginHost, and start runs the task.
 */
package plugin;

public interface PluginTask {

    void attach(PluginHost host);

    void start();
}
