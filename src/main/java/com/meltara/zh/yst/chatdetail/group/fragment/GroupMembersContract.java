/*
 * Pairs the member grid view with its presenter. The presenter gets its view through the actor
 * setter and is started with initData. It turns taps into itemAction or customClickAction and
 * pushes lists, group changes and progress dialogs back through View2. clearListener ends its
 * event subscriptions.
 */
package com.meltara.zh.yst.chatdetail.group.fragment;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public class GroupMembersContract {
    interface View2 extends ActivityContextProvider {
        void showData(List<GroupMember> members);

        void dismissDialog();

        void showProgressDialog();

        void setAdapterGroup(IGroup group);
    }

    interface Presenter extends ActorAware<View2> {
        void clearListener();

        void itemAction(GroupMember gm);

		void customClickAction(GroupMember gm,Boolean isCustomer);

        void initData(IMsgActor target);
    }
}
