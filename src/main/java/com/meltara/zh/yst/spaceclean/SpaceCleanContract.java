/*
 * Declares how the release-space screen and its presenter talk: the presenter loads space data and
 * holds the view bean list, and the view shows progress, or the cleaned size once done.
 */
package com.meltara.zh.yst.spaceclean;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public interface SpaceCleanContract {

    interface Presenter extends ActorAware<View2> {
        /**
         * 加载会话空间数据
         */
        void loadSpaceInfo();

        /**
         * 设置列表数据
         */
        void setViewBeans(List<ViewBean> itemInfoList);

        List<ViewBean> getViewBeans();

        int getSessionCount();
    }

    interface View2 extends ActivityContextProvider {
        /**
         * 显示信息
         *
         * @param itemInfoList
         * @param clearDone 是否清理完毕
         */
        void showHint(List<ViewBean> itemInfoList, long cacheSizeCleaned, boolean clearDone);
    }
}
