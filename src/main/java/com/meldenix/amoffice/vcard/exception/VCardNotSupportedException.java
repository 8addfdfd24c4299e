/*
 * Parent exception for vCard features that are recognised but not handled.
 */
package com.meldenix.amoffice.vcard.exception;

public class VCardNotSupportedException extends VCardException {

    public VCardNotSupportedException() {
        super();
    }

    public VCardNotSupportedException(String message) {
        super(message);
    }
}
