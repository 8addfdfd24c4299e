/*
 * Abstract vCard parser contract: a VCardListener is attached via setListener, and parse consumes
 * an InputStream, throwing IOException or VCardException.
 */
package com.meldenix.amoffice.vcard;

import com.meldenix.amoffice.vcard.exception.VCardException;

import java.io.IOException;
import java.io.InputStream;

public abstract class VCardParser {
    public abstract void setListener(VCardListener listener);

    public abstract void parse(InputStream inputStream) throws IOException, VCardException;
}
