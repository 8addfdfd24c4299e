package com.meltara.zh.yst.session.cache;

/**
 * 会话列表长按菜单的“标为已读/标为未读”。
 */
public enum MarkUnreadType {
    /**
     * 标为已读：清除未读数和未读标记
     */
    MARKREAD,
    /**
     * 标为未读：没有未读消息时也显示未读红点
     */
    MARKUNREAD
}
