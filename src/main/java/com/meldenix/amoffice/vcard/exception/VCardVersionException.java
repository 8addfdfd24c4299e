/*
 * Checked exception for a vCard version problem, with an optional message.
 */
package com.meldenix.amoffice.vcard.exception;

public class VCardVersionException extends VCardException {

    public VCardVersionException() {
        super();
    }

    public VCardVersionException(String message) {
        super(message);
    }

}
