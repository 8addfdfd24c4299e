/*
 * Declares the contract for the group chat input screen: the presenter gets init, text-change and
 * send calls, and drives the view's keyboard, progress dialog, tips and send-button state.
 */
package com.meltara.zh.yst.chat.group;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public class GroupChatInputContract{
    interface GroupChatInputView extends ActivityContextProvider{

        void hideSoftKeyBoard();

        void showProgressDialog();

        void dismissProcessDialog();

        void toastTips(String content);

        void toastTips(int stringResId);

        void setSendEnable(boolean isEnable);

    }

    interface GroupChatInputPresenter extends ActorAware<GroupChatInputView>{

        void onTextChanged(String content);

        void init();

        void send();
    }
}
