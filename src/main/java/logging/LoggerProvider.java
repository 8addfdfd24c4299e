/*
 * Holds one AndroidLogger created when the class loads and returns that same instance from every
 * getInstance call.
 */
package logging;

public final class LoggerProvider {

    private static Logger2 instance = new AndroidLogger();

    public static Logger2 getInstance() {
        return instance;
    }
}
