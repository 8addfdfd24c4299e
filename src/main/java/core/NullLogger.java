package core;

/**
 * The logger in force when tracing is off. Callers test for it (instanceof NullLogger) to skip
 * building trace text, so it drops every line.
 */
public class NullLogger implements Logger2 {
    @Override
    public void log(String tag, String msg) {
        // tracing is off: lines are dropped
    }
}
