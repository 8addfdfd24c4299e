/*
 * Declares the package-private view and presenter interfaces for publishing a group announcement;
 * the view supplies an activity context and loading-dialog control.
 */
package com.meltara.zh.yst.chatdetail.group;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public class AnnouncementContract {
    interface AnnouncementView extends ActivityContextProvider {
        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    interface AnnouncementPresenter extends ActorAware<AnnouncementView> {
    }
}
