/*
 * Activity template for card-style call screens: onCreate sets the subclass layout, then runs
 * findViewById and initData in that order. Back finishes the activity.
 */
package com.meltara.zh.yst.videochat.base;

import android.os.Bundle;
import android.view.KeyEvent;

public class BaseCardAcitivity extends CMBBaseCallAcitivity implements CallEvents2.CallEventListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViewById();
        initData(savedInstanceState);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        // For back, the parent returns true, so default back handling does not run again after
        // finish.
        return super.onKeyDown(keyCode, event);
    }
}
