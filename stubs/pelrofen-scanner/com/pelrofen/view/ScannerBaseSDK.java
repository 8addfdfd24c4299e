// Stand-in for com.pelrofen.view.ScannerBaseSDK (the vendor's document-scanner SDK, which no registry
// serves): the base of the tree's com.pelrofen.scanner.ScannerSDK. initEngine readies the engine of
// ScannerEngine, which here works in Java on android.graphics. The vendor checks the app key against its
// licence; no licence can be checked here, so every key is refused and the engine is not readied.
package com.pelrofen.view;

import android.content.Context;


public class ScannerBaseSDK {

    /**
     * @return 0 when the engine is ready, a negative code otherwise: -1 with no context or key, -2 for
     * a key that the licence does not accept (every key here)
     */
    public int initEngine(Context context, String appKey) {
        if (context == null || appKey == null) {
            return -1;
        }
        return -2;
    }
}
