/*
 * Finishes itself as soon as setContentLayout runs, so it sets no layout and shows nothing.
 */
package com.meltara.ipcall.view.call;

import android.os.Bundle;

import com.meltara.ipcall.base.CustomerActivity;

public class CallingEmptyActivity extends CustomerActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        finish();
    }
}
