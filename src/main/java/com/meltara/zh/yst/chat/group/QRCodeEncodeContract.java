/*
 * Defines the MVP contract for the group QR code screen. The presenter fetches, shares, saves and
 * releases the QR bitmap. The view supplies an activity context and receives the bitmap with its
 * saved file path, failure codes, the group-apply display and toasts.
 */
package com.meltara.zh.yst.chat.group;

import android.content.Context;
import android.graphics.Bitmap;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

/**
 * 二维码的 遵循MVP模式
 */
public class QRCodeEncodeContract {

    interface Presenter extends ActorAware<View2> {
        void fetchQRCode();

        void shareQRCode();

        void saveQRCode();

        /** Recycles the QR bitmaps; called when the screen goes. */
        void releaseBitmaps();
    }

    interface View2 extends ActivityContextProvider {


        void showGroupApply();

        void fetchQRFailedAct(int resultCode);

        void getQRBitMapSuccessAct(Bitmap bitmap, String saveFilePath);


        void toastFailed(final Context context);

        void toastWarn(String infoDetail);

    }

}
