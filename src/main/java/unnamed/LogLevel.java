package unnamed;

/**
 * How much the speech engine logs, from everything (all) to nothing (none).
 */
public enum LogLevel {
    all, detail, normal, low, none
}
