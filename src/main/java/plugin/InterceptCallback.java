package plugin;

/**
 * Answer of an Interceptor2: proceed lets the route go on to the next interceptor or the page;
 * interrupt stops it there.
 */
public interface InterceptCallback {

    void proceed();

    void interrupt();
}
