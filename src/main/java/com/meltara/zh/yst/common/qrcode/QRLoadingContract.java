/*
 * Declares the view and presenter roles for the QR loading screen, which QRLoadingActivity and
 * QRLoadingPresenter implement.
 */
package com.meltara.zh.yst.common.qrcode;

import android.content.Intent;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public class QRLoadingContract {
    interface View2 extends ActivityContextProvider {
        void finishSelfWithResult(int retCode, Intent data);

        void showActorDialog();
    }

    interface Presenter extends ActorAware<View2> {

    }
}
