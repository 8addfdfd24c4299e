/*
 * Declares both sides of the reminder-picking screen. The view receives list, selection and scroll
 * updates, and the presenter gets its view through ActorAware and handles taps, search, picker
 * results and cleanup.
 */
package com.meltara.zh.yst.callcolumn.remind;

import android.content.Intent;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.rtc.model.RemindMember;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectSession;

import java.util.List;

/**
 * MVP中的契约类
 */

public interface RemindContract {
    /**
     * Rendering side; the presenter uses its context to read the launching intent, start the
     * picker and close the screen.
     */
    interface View2 extends ActivityContextProvider {
        void refreshUISessionList(List<UISession> result);

        /**
         * The flag is true when at least one entry is selected.
         */
        void refreshSelectedSessions(boolean groupCardVisible);

        /**
         * Receives the presenter's live selection list once, during loadInitialData.
         */
        void bindSelectSessionList2adapter(List<SelectSession> selectedSessions);

        /**
         * Width in pixels that the selected strip should scroll to, already capped by the caller;
         * smooth scrolling is requested after a row tap.
         */
        void scrollGridView(int width, boolean bSmoothScroll);
    }

    /**
     * onSessionToggled and onSelectedRemoved take row indices, into the displayed session list and
     * into the selection respectively.
     */
    interface Presenter extends ActorAware<RemindContract.View2> {


        /**
         * Reads preset reminders from the launching intent and pushes both lists to the view.
         */
        void loadInitialData();

        /**
         * 点击事件回调
         */
        void onSessionToggled(int groupPosition, int childPosition);

        /**
         * 联系人页面返回回调
         */
        void onActivityResult(int requestCode, Intent data);

        /**
         * 搜索
         */
        void onSearch(String keywords);

        /**
         * 获取选中的对话数
         */
        int getSelectedCount();

        /**
         * 删除选中
         */
        void onSelectedRemoved(int groupPosition, int childPosition);

        /**
         * 获取提醒人数据
         */
        List<RemindMember> getSelectedMembers();

        /**
         * 资源释放
         */
        void release();
        /**
         * Starts the contacts picker; its answer comes back through onActivityResult.
         */
        void openContacts();
    }
}
