// Stand-in for com.pelrofen.view.ScannerBaseSDK (the vendor's document-scanner SDK, which no registry
// serves): the base of the tree's com.pelrofen.scanner.ScannerSDK. initEngine readies the engine of
// ScannerEngine, which here works in Java on android.graphics; the vendor's key check is not reproduced.
package com.pelrofen.view;

import android.content.Context;

import com.pelrofen.scanner.ScannerEngine;

public class ScannerBaseSDK {

    /**
     * @return 0 when the engine is ready, a negative code otherwise (no context, no key)
     */
    public int initEngine(Context context, String appKey) {
        if (context == null || appKey == null) {
            return -1;
        }
        return ScannerEngine.initEngine(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
