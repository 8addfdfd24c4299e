/*
 * Pairs the view and the presenter of a group's management screen. The presenter gets its view
 * through ActorAware and reports join approval state and progress through it.
 */
package com.meltara.zh.yst.chatdetail.group;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

/**
 * 群管理：入群审核开关、入群申请列表、转让群主、解散群。
 */
public interface GroupSettingContract3 {

    interface GroupSettingView extends ActivityContextProvider {
        /**
         * enabled is the join approval state that the switch should show.
         */
        void refreshApplyStatus(boolean enabled);

        void showProgressDialog();

        void dismissProcess();
    }

    /**
     * Presenter actions map one-to-one onto the screen's entries; stopObserving is the counterpart
     * of init.
     */
    interface GroupSettingPresenter extends ActorAware<GroupSettingView> {
        void init();

        void toggleApply();

        void dissolve();

        /**
         * 打开群成员列表以转让群主
         */
        void openMembers();

        void openApplyList();

        void stopObserving();
    }
}
