/*
 * Describes one user attribute: its id, the tenant it belongs to, and a list of key/value metadata
 * pairs. Each typed getter scans that list for a key from the nested Key class, parses the
 * matching entry's text, and falls back to a default when the key is missing or cannot be parsed.
 * setAttr only changes a value whose key already exists; new entries go in through getAttrKVList
 * or setAttrKVList.
 */
package com.jm.toolkit.manager.organization.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户某个属性的元信息，目前分别为
 * <ul>
 * <li>dn: String, 英文标识</li>
 * <li>showMode: String, 显隐类型，有 {@code show hide mask} 这 3 种</li>
 * <li>category: String, 类别</li>
 * <li>editable: bool, 是否可编辑</li>
 * <li>required: bool, 是否必填</li>
 * <li>order: int, 排序</li>
 * <li>presetItem: bool, 是否为预置字段</li>
 * </ul>
 */
public class VCardAttrMeta {
    /** 属性名称 */
    private String id;
    /** 属性名称所属的租户 id */
    private String tid;
    /** 属性的一些元信息 */
    private List<AttrKeyValue> attrKVList;

    public VCardAttrMeta() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Never returns null: it creates and stores an empty list on first use, so the scans below
     * work on an unset list and additions to the returned list persist.
     */
    public List<AttrKeyValue> getAttrKVList() {
        if (attrKVList == null) {
            attrKVList = new ArrayList<>();
        }
        return attrKVList;
    }

    public void setAttrKVList(List<AttrKeyValue> attrKVList) {
        this.attrKVList = attrKVList;
    }

    /**
     * Updates only the first entry whose key matches. A key not yet present is not added, and a
     * null or empty key does nothing.
     */
    public void setAttr(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            for (AttrKeyValue attribute : getAttrKVList()) {
                if (attribute.getKey().equals(key)) {
                    attribute.value = value;
                    break;
                }
            }
        }
    }

    /**
     * True if any entry has exactly this key, compared case-sensitively; an empty list gives
     * false.
     */
    public boolean hasKey(String key) {
        for (AttrKeyValue attribute : getAttrKVList()) {
            if (attribute.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Value of the first "dn" entry, or "" when there is none.
     */
    public String getDn() {
        for (AttrKeyValue attr : getAttrKVList()) {
            if (attr.getKey().equals(Key.DN)) {
                return attr.getValue();
            }
        }
        return "";
    }
    /**
     * Checks every showMode entry and returns at the first whose value is exactly "hide" or
     * "mask". Other values, such as "show" or "HIDE", do not stop the scan, so "show" followed by
     * "mask" gives MASK, and with no match the result is SHOW.
     */
    public ShowMode getShowMode() {
        for (AttrKeyValue attr : getAttrKVList()) {
            if (attr.getKey().equals(Key.SHOWMODE)) {
                String value = attr.getValue();
                if (ShowMode.HIDE.getName().equals(value)) {
                    return ShowMode.HIDE;
                } else if (ShowMode.MASK.getName().equals(value)) {
                    return ShowMode.MASK;
                }
            }
        }
        return ShowMode.SHOW;
    }

    /**
     * Takes the first category entry; a missing key, an empty value or the text "null" all give
     * Category.NORMAL, while "url" stays "url".
     */
    public String getCategory() {
        String type = "";
        for (AttrKeyValue attr : getAttrKVList()) {
            if (attr.getKey().equals(Key.CATEGORY)) {
                type = attr.getValue();
                break;
            }
        }

        if (TextUtils.isEmpty(type) || type.equals("null")) {
            type = Category.NORMAL;
        }

        return type;
    }
    /**
     * Parses the first order entry: "12" gives 12, while "a", "1.5" or a null value throw
     * NumberFormatException inside and give 0; no entry also gives 0.
     */
    public int getOrder() {
        for (AttrKeyValue attr : getAttrKVList()) {
            if (attr.getKey().equals(Key.ORDER)) {
                int result = 0;
                try {
                    result = Integer.parseInt(attr.getValue());
                } catch (NumberFormatException e) {
                    return 0;
                }
                return result;
            }
        }
        return 0;
    }
    /**
     * Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives true while "yes"
     * or "1" give false. The first editable entry decides, and with none the attribute counts as
     * editable.
     */
    public boolean isEditable() {
        for (AttrKeyValue attr : getAttrKVList()) {
            if (attr.getKey().equals(Key.EDITABLE)) {
                boolean result = false;
                try {
                    result = Boolean.valueOf(attr.getValue());
                } catch (NumberFormatException e) {
                    return true;
                }
                return result;
            }
        }
        return true;
    }
    /**
     * Same parsing as isEditable; with no required entry the attribute counts as required.
     */
    public boolean isRequired() {
        for (AttrKeyValue attr : getAttrKVList()) {
            if (attr.getKey().equals(Key.REQUIRED)) {
                boolean result = false;
                try {
                    result = Boolean.valueOf(attr.getValue());
                } catch (NumberFormatException e) {
                    return true;
                }
                return result;
            }
        }
        return true;
    }
    /**
     * Same parsing, but with no presetItem entry the attribute counts as not preset.
     */
    public boolean isPresetItem() {
        for (AttrKeyValue attr : getAttrKVList()) {
            if (attr.getKey().equals(Key.PRESETITEM)) {
                boolean result = false;
                try {
                    result = Boolean.valueOf(attr.getValue());
                } catch (NumberFormatException e) {
                    return false;
                }
                return result;
            }
        }
        return false;
    }

    /**
     * One metadata pair. The lookups above call equals on the stored key, so each key kept in the
     * list must be non-null.
     */
    public static class AttrKeyValue {
        private String key;
        private String value;

        public AttrKeyValue() {}
        public AttrKeyValue(String key, String value) {
            this.key = key; this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Known category values; NORMAL is the fallback that getCategory uses.
     */
    public static class Category {
        /** 普通类型 */
        public final static String NORMAL = "normal";
        /** 电话 */
        public final static String CALLNUM = "callNum";
        /** 国内电话 */
        public final static String CALLNUM_GSM = "callNumGSM";
        /** IMS 电话 */
        public final static String CALLNUM_SIP = "callNumSIP";
        /** 邮箱地址 */
        public final static String EMAIL = "email";
        /** 链接地址 */
        public final static String URL = "url";
    }
    /**
     * Metadata key names, matched exactly by the getters above.
     */
    public static class Key {
        /** dn: String, 英文标识 */
        public final static String DN = "dn";
        /** showMode: String, 显隐类型，有 show hide mask 这 3 种 */
        public final static String SHOWMODE = "showMode";
        /** category: String, 类别 */
        public final static String CATEGORY = "category";
        /** editable: bool, 是否可编辑 */
        public final static String EDITABLE = "editable";
        /** required: bool, 是否必填 */
        public final static String REQUIRED = "required";
        /** order: int, 排序  */
        public final static String ORDER = "order";
        /** presetItem: bool, 是否为预置字段 */
        public final static String PRESETITEM = "presetItem";
    }
}
