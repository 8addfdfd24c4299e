package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WebViewRL extends RelativeLayout {
    public WebViewRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        create = true;
    }
    private boolean create = false;

    // Lays out the children only on the first layout pass after construction
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (create) {
            super.onLayout(changed, l, t, r, b);
        }
        // Every later layout pass is skipped, so children stay where the first pass placed them
        // even when the size changes.
        create = false;
    }
}
