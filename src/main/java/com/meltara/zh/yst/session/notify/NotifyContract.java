/*
 * Pairs the notification screen's view callbacks with its presenter: View2 adds an activity
 * context through ActivityContextProvider, and the presenter is bound to a View2 through
 * ActorAware.
 */
package com.meltara.zh.yst.session.notify;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public class NotifyContract {

    interface View2 extends ActivityContextProvider {

        /**
         * Toast show methods.
         *
         * @param stringRes
         */
        void showToast(int stringRes);

        void refreshAdapter(List<IMessage> messages);

        void onListViewMoveToBottom();

        void clearMessage();
    }


    interface Presenter extends ActorAware<View2> {
    }

}
