/*
 * Read-only model of an approval card's JSON: top-level fields with a list of DetailBean rows,
 * plus AdditionBean and StateBean for the message's extra data. Nothing in these classes sets a
 * field, so values come from parsed JSON.
 */
package com.meltara.zh.yst.model;

import java.util.List;

/**
 * 审批卡片消息（自定义消息子类型 20）的内容（JSON）：来源、摘要、明细、手机和电脑端链接；
 * type 为 1 时才按审批卡片显示。附加信息（addition）带审批状态和卡片底色。
 */
public class ApprovalBean {

    private int type;
    private String bizFrom;
    private String summary;
    private String url;
    private String pcurl;
    /**
     * Detail rows in order; null when none were given.
     */
    private List<DetailBean> content;

    public int getType() {
        return type;
    }

    public String getBizFrom() {
        return bizFrom;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getPcurl() {
        return pcurl;
    }

    public List<DetailBean> getContent() {
        return content;
    }

    /**
     * 明细中的一行“名称：值”
     */
    public static class DetailBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 消息附加信息：审批状态和卡片底色
     */
    public static class AdditionBean {
        private StateBean state;
        private String bgcolor;

        public StateBean getState() {
            return state;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }

    /**
     * 审批状态的文字和颜色（如 #FF0000）
     */
    public static class StateBean {
        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }
}
