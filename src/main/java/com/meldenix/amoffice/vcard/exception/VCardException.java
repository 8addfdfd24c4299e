/*
 * Checked root exception for vCard errors, carrying an optional message.
 */
package com.meldenix.amoffice.vcard.exception;

public class VCardException extends Exception {

    public VCardException() {
        super();
    }

    public VCardException(String message) {
        super(message);
    }
}
