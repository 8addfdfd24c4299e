/*
 * Named interceptor that acts on a PluginHost and reports through an InterceptCallback.
 */
package plugin;

public interface Interceptor2 {

    String getName();

    void intercept(PluginHost host, InterceptCallback callback);
}
