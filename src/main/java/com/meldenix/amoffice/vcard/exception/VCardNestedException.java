/*
 * Exception for a vCard nested inside another, treated as an unsupported feature.
 */
package com.meldenix.amoffice.vcard.exception;

public class VCardNestedException extends VCardNotSupportedException {

    public VCardNestedException() {
        super();
    }

    public VCardNestedException(String message) {
        super(message);
    }

}
