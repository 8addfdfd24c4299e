/*
 * Gathers what a VCardParser reports. Every VCardEntry2 passed to onEntry is added to one
 * VCardEntry, which handleScanResult reads through getEntry after parsing. The other callbacks do
 * nothing.
 */
package app.qrscan;

import com.meldenix.amoffice.vcard.VCardEntry;
import com.meldenix.amoffice.vcard.VCardEntry2;
import com.meldenix.amoffice.vcard.VCardListener;

public class VCardCollector implements VCardListener {

    VCardEntry entry = new VCardEntry();

    @Override
    public void onStart() {
    }

    @Override
    public void onEntry(VCardEntry2 entry) {
        this.entry.add(entry);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError() {
    }

    public VCardEntry getEntry() {
        return entry;
    }
}
