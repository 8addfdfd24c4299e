/*
 * Checked exception for a vCard line that cannot be parsed, with an optional message.
 */
package com.meldenix.amoffice.vcard.exception;

public class VCardInvalidLineException extends VCardException {

    public VCardInvalidLineException() {
    }

    public VCardInvalidLineException(String message) {
        super(message);
    }
}
