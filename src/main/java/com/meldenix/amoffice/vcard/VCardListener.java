/*
 * Callbacks a parser fires while reading vCard data, once per entry.
 */
package com.meldenix.amoffice.vcard;

public interface VCardListener {

    void onStart();

    void onEntry(VCardEntry2 entry);

    void onEnd();

    void onError();

    void onFinish();
}
