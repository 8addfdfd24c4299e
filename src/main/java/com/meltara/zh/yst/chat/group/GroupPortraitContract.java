/*
 * Pairs the group portrait view, which shows the chosen image and a progress dialog with an
 * optional cancel listener, with a presenter that only receives its view through ActorAware.
 */
package com.meltara.zh.yst.chat.group;

import android.content.DialogInterface;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public interface GroupPortraitContract {

    interface PortraitView extends ActivityContextProvider {

        void initPortraitView();

        void updatePortraitView(String filePath);

        void showProgressDialog(DialogInterface.OnCancelListener cancelListener);

        void dismissProcess();

    }

    interface PortraitPresenter extends ActorAware<PortraitView> {

    }
}
