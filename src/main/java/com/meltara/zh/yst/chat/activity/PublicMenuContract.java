/*
 * Declares the view side of the public account menu: it supplies an Activity, shows or dismisses a
 * popup, and receives the menu list.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.view.View;

import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;

import java.util.List;

/**
 * PublicMenu的协议
 */
public class PublicMenuContract {

    interface View2 {

        Activity getContext();

        void showPopUpWindow(View view, int width, int height, int percent);

        boolean dismissPopUpWindow();

        void setMenu(List<IPublicMenu> publicMenu);

    }

}
