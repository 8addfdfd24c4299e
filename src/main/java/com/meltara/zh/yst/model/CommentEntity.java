/*
 * One star level of a comment message: its caption and the tag buttons offered at that level.
 */
package com.meltara.zh.yst.model;

import java.util.List;

/**
 * 评价消息的一个星级选项：说明文字和可选的标签按钮。
 */
public class CommentEntity {

    private String title;
    private List<ButtonValue> option;

    public String getTitle() {
        return title;
    }

    public List<ButtonValue> getOption() {
        return option;
    }
}
