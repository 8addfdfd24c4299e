package com.meltara.zh.sdk.im.api.publicplatform.model;

import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicMenuType;

import java.util.ArrayList;

/**
 * Menu entry that can nest: menuList holds child entries of the same type, so menus form a tree,
 * and each node can be written to a Parcel.
 */
public interface IPublicMenu extends Parcelable {
    /**
     * 获取菜单id
     *
     * @return
     */
    int menuId();

    /**
     * 名称
     *
     * @return
     */
    String name();

    /**
     * 菜单类型：0：文字 1：url 2：菜单列表
     *
     * @return
     */
    PublicMenuType getType();

    /**
     * url
     *
     * @return
     */
    String url();

    /**
     * 子菜单
     *
     * @return
     */
    ArrayList<IPublicMenu> menuList();
}
