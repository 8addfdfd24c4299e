/*
 * Pairs the auto-reply screen with its presenter: the presenter loads or saves the status and
 * drives the view's progress dialog and switch state through updateView.
 */
package com.meltara.zh.yst.session.find;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public interface AutoReplyContract {
    interface View2 extends ActivityContextProvider {

        void showProgressDialog(int msgId);

        void dismissProgressDialog();

        void updateView(boolean bIsOpen);
    }

    interface Presenter extends ActorAware<View2> {

        void setAutoReplyEnabled(boolean enabled);

        void loadStatus();
    }
}
