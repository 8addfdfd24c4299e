/*
 * Exception for an invalid comment line in vCard input, a more specific kind of invalid line
 * error.
 */
package com.meldenix.amoffice.vcard.exception;

public class VCardInvalidCommentLineException extends VCardInvalidLineException{

    public VCardInvalidCommentLineException() {
        super();
    }

    public VCardInvalidCommentLineException(String message) {
        super(message);
    }
}
