/*
 * Declares the two roles of the meeting attender screen: the presenter sets itself up from the
 * intent, fetches attenders and tears down, and the view receives the head count and the attender
 * list to display.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.view.View;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.yst.base.mvpbase.BaseView;
import com.meltara.zh.yst.base.mvpbase.BasePresenter;

import java.util.List;

public class MeetingContract {

    interface MeetingPresenter extends BasePresenter<MeetingView> {

        /**
         * 获取intent，并根据intent信息初始化
         */
        void init();

        /*设置 每个 Item 的点击事件*/
        void onItemClick(View view, int position);

        /*获取参会人员*/
        void fetchMembers();

        /*销毁*/
        void destroy();

        /*获取用户id*/
        String getUserId();
    }

    interface MeetingView extends BaseView {

        /*更新title 显示人数*/
        void updateTitle(int number);

        /*显示成员列表*/
        void showMembers(List<IMeetingAttenderEntity> list);
    }
}
