/*
 * Declares the large-image browser's view and presenter pair. The view supplies the clicked URL
 * and the URL list, shows toasts and adds the pop-up item. The presenter tracks the current
 * position, maps URLs to downloaded files and handles toolbar, menu and activity results.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.io.File;
import java.util.List;

public class ImageBrowserContract {

    /**
     * 大图浏览视图
     */
    interface ImageBrowserView extends ActivityContextProvider {

        // 弹窗MenuItem设置入口
        void addPopItem();

        //获取当前页面URL
        String getCurrentUrl();

        // 获取消息列表的Url集合
        List<String> getUrls();

        // 展示toast消息
        void showToast(String msg);
    }

    /**
     * 大图浏览presenter
     */
    interface ImageBrowserPresenter extends ActorAware<ImageBrowserContract.ImageBrowserView> {

        void init();

        void openImage(String downloadFile);

        /**
         * Registers a downloaded file under the same URL string that is later looked up from
         * getUrls().
         */
        void putFile(String url, File file);

        void onToolbarClick(int id);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        int getPosition();

        void setPosition(int position);

        List<String> getUrls();

        void onMenuItemClick(int id);

        void clearCache();
    }
}
