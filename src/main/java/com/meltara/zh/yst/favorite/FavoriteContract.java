/*
 * Declares the presenter and view pair for the message detail screen. The presenter reads the
 * intent, picks what to show and drives the view through these callbacks, while the view supplies
 * the activity context.
 */
package com.meltara.zh.yst.favorite;

import android.content.Intent;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;

public class FavoriteContract {

    /**
     * FavoriteDetailPresenter expects loadFromIntent to run first, because showDetail and showMenu
     * both read the message it loads.
     */
    interface DetailPresenter extends ActorAware<DetailView> {

        //配置消息详情
        void showDetail();

        /**
         * 从intent中读取信息
         * @param intent
         */
        void loadFromIntent(Intent intent);

        //显示菜单
        void showMenu(PopupMenuWindow menuWindow);
    }

    interface DetailView extends ActivityContextProvider {

        //初始化消息
        void initContentLayout(IMessage message);

        //初始化头像昵称时间
        void initHeaderView(long senderId);

        //设置收藏时间
        void setCollectTime(String time);

        //配置标题
        void setNavBarLayoutTitle(int titleId);
    }
}
