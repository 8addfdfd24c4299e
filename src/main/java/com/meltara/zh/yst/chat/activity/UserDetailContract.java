/*
 * Contract for a user detail screen: the presenter loads and observes one user by id, passes it to
 * updateView, and starts SMS and call actions for it.
 */
package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public class UserDetailContract {

    interface UserDetailView extends ActivityContextProvider {
        void updateView(IUser o);
    }

    interface UserDetailPresenterApi extends ActorAware<UserDetailView> {
        
        long getUserId();

        void sendSms();

        void callMobile();

        void callOffice();

        void loadUser();

        void stopObserving();
    }
}
