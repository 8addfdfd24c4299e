/*
 * A StyleSpan that also carries data about one inserted @mention: the user's id, the plain name,
 * the name with its @ prefix, the inserted length, and the text before and after the insertion
 * point. Because it is a span, it can be attached to editable text, where it applies the style
 * passed to its constructor. Every field is set and read only through plain accessors and keeps
 * its default of null or 0 until set.
 */
package com.meltara.zh.yst.chat.activity;

import android.text.style.StyleSpan;

public class AtSomebodyModel extends StyleSpan {
    private long userId;  //user id
    private String userName;  //@ 用户名称
    private String userNameWithAt;  //@ 用户名称 包含@
    private int length; //插入@人的长度
    private String str_before; //截取插入@人住哪部分字段之前
    private String str_after; //截取插入@人住哪部分字段之后

    /**
     * The style is passed unchanged to StyleSpan, for example Typeface.BOLD.
     */
    public AtSomebodyModel(int style) {
        super(style);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNameWithAt() {
        return userNameWithAt;
    }

    public void setUserNameWithAt(String userNameWithAt) {
        this.userNameWithAt = userNameWithAt;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getStr_before() {
        return str_before;
    }

    public void setStr_before(String str_before) {
        this.str_before = str_before;
    }

    public String getStr_after() {
        return str_after;
    }

    public void setStr_after(String str_after) {
        this.str_after = str_after;
    }
}
