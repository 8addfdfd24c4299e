/*
 * Wraps a resource type string and an array of name and URL pairs; the three constants give the
 * type strings to compare against getResType().
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 移动助理OA资源
 */
public class MoAssistantOAResBean implements Serializable {

    //resType
    public static final String TYPE_DISPLAY_OR_GOTO = "displayOrGoto";
    public static final String TYPE_GOTO = "goto";
    public static final String TYPE_DISPLAY = "display";
    /**
     * Neither field is assigned anywhere in this class, so both read null unless something outside
     * its methods fills them.
     */
    private String res_type;
    private MoAssistantOAInfoBean[] res_info;

    public String getResType() {
        return res_type;
    }

    public MoAssistantOAInfoBean[] getRes_info() {
        return res_info;
    }

    public class MoAssistantOAInfoBean implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
