package core;

/**
 * Trace output of the Cin stack (transactions, requests and responses as they pass).
 */
public interface Logger2 {
    void log(String tag, String msg);
}
