/*
 * A View subclass with only a Context constructor and no behavior of its own.
 */
package com.meltara.ipcall.widget.status;

import android.content.Context;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }
}
