/*
 * Checked exception for badge failures, carrying a message and optionally the underlying cause.
 */
package com.meldenix.amoffice.presenter.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception cause) {
        super(message, cause);
    }
}
