/*
 * Holds fixed string identifiers for reserved user attributes, one public constant per attribute,
 * with no behavior of its own.
 */
package com.jm.toolkit.manager.organization.entity;

/**
 * Constant names do not always match their values: DEPARTMENT holds "orgunit" and EXTPHONE holds
 * "extTelephone", so compare against the value, not the name.
 */
public class ReservedAttrId {
    /** 账号 */
    public final static String JOBNUMBER = "jobNumber";

    /** 姓名 */
    public final static String NAME = "name";

    /** 工作邮箱 */
    public final static String WORKEMAIL = "workEmail";

    /** 英文名 */
    public final static String ENGNAME = "englishName";

    /** 个人签名 */
    public final static String SIGNATURE = "signature";

    /** 性别 */
    public final static String GENDER = "gender";

    /** 部门 */
    public final static String DEPARTMENT = "orgunit";

    /** 分机号 */
    public final static String EXTPHONE = "extTelephone";

    /** 手机 */
    public final static String MOBILE = "mobile";

    /** 电话 */
    public final static String TELEPHONE = "telephone";

    /** 邮箱 */
    public final static String EMAIL = "email";

    /** IMS 账号 */
    public final static String SIPACCOUNT = "sipAccount";

    /** 头像 */
    public final static String AVATAR = "avatar";

    /** 职务 */
    public final static String POSITION = "position";
}
