/*
 * Pairs the one-to-one chat settings presenter with its view. The activity calls presenter actions
 * on user input, and the presenter pushes state back through the view methods. The presenter uses
 * getContext to start screens or finish the current one.
 */
package com.meltara.zh.yst.chatdetail.single;

import android.content.Intent;

import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public interface SingleChatSettingContract {

    interface SingleChatSettingPresenter extends ActorAware<SingleChatSettingView> {
        void loadSession(long userId);
        void handleActivityResult(int requestCode, Intent data);
        void openThemeSetting();
        void openSearch();
        void toggleTop();
        void clearMessages();
        void release();
    }

    interface SingleChatSettingView extends ActivityContextProvider {
        void setChatTopBtnChecked(boolean checked);
        void updateTitle(String title);
        void showDialog();
        void dismissProgressDialogIfExist();
        void setSingleContact(IUser user);

        void hideTopButton();
    }

}
