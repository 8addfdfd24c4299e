/*
 * MVP contract for the call-selection screen: the presenter owns the sessions, the search and the
 * selection, and View2 renders them and reports the current select mode.
 */
package com.meltara.zh.yst.callcolumn.share;

import android.content.Intent;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectedModel;

import java.util.List;

public interface SelectForCallContract {
    /**
     * Gets its view through setActor before any other call; release must be called when the screen
     * ends so its listeners are dropped.
     */
    interface Presenter extends ActorAware<View2> {
        /**
         * 取得本地的sessions数据
         */
        void loadSessions();

        /**
         * 选人页面
         */
        void gotoContacts(int selectMode);

        /**
         * 点击选择/取消选择
         */
        void selectItem(int position, int selMode);

        /**
         * select page callback
         *
         * @param data
         */
        void handleActivityResult(int requestCode, Intent data);

        /**
         * 搜索sessionlist
         */
        void search(String strSearch);

        /**
         * 内存回收
         */
        void release();

        /**
         * 清除所有选择
         */
        void clearSelection();

        /**
         * delete one selected session
         */
        void deselectItem(int position, int newMode);

        /**
         * get num of  num of selected item
         */
        int getSelectedCount();

        /**
         * confirm call to the selected items
         */
        void confirmCall();
    }

    /**
     * Also supplies the Activity that the presenter uses for intents, dialogs and finishing.
     */
    interface View2 extends ActivityContextProvider {

        void onLoadComplete(List<UISession> sessions);

        void bindSelectSessionList2adapter(List<SelectedModel> selectedModels);

        /**
         * 0 is single select and 1 is multi select.
         */
        void setCurrentMode(int selMode);

        /**
         * Shows the selection grid when needUpdateView is true and hides it otherwise, then
         * applies newMode.
         */
        void refreshSelectedSessions(int newMode, boolean needUpdateView);

        /**
         * width is in pixels; doScroll scrolls the grid to its last item.
         */
        void setGridWidth(int width, boolean doScroll);

        int getCurrentMode();
    }
}
