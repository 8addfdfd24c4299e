/*
 * A link span whose click hands its stored URL to BaseActivityBridge.urlJump, casting the clicked
 * view's context to Activity, so the text view must belong to an Activity.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.app.Activity;
import android.text.style.URLSpan;
import android.view.View;

import com.meltara.zh.yst.base.BaseActivityBridge;

public class EmailClickableSpan extends URLSpan {

    public EmailClickableSpan (String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        BaseActivityBridge.urlJump((Activity)widget.getContext(), getURL());
    }
}
