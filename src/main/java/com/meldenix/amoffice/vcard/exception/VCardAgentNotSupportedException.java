/*
 * Exception raised when a vCard agent property cannot be handled; it adds no state to its parent.
 */
package com.meldenix.amoffice.vcard.exception;

public class VCardAgentNotSupportedException extends VCardNotSupportedException  {

    public VCardAgentNotSupportedException() {
        super();
    }

    public VCardAgentNotSupportedException(String message) {
        super(message);
    }
    
}
