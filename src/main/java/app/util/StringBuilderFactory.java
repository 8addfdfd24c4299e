package app.util;

/**
 * Starts a StringBuilder holding the given text, so that a concatenation reads as one chain.
 */
public class StringBuilderFactory {

    public static StringBuilder create(String start) {
        return new StringBuilder(start == null ? "null" : start);
    }
}
