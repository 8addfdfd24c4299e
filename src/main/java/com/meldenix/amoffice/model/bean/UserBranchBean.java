/*
 * Describes one organisation a user holds a post in: the group and department IDs, the
 * organisation name and the user ID there, a path ID with its full path name, a position and an
 * ordering value. All eight fields are Strings whose upper-case names are repeated verbatim in
 * their getter and setter names. Each field stays null until set, and no accessor checks its
 * value.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 用户任职机构Bean
 */
public class  UserBranchBean implements Serializable{
    /**
     * The fixed serialVersionUID keeps earlier serialized copies readable as long as changes to
     * the class stay compatible.
     */
    private static final long serialVersionUID = -2100861214092252832L;

    //该机构ID
    private String GROUP_ID;
    //所在部门ID
    private String ORGID;

    //任职机构名称
    private String NAME;

    //任职机构USER_ID
    private String USER_ID;

    //部门ID
    private String PATHID;

    //完全路径名称
    private String PATHNAME;

    //职务
    private String POSITION;

    private String USERORD;

    public String getORGID() {
        return ORGID;
    }

    public void setORGID(String ORGID) {
        this.ORGID = ORGID;
    }

    public String getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(String GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPATHID() {
        return PATHID;
    }

    public void setPATHID(String PATHID) {
        this.PATHID = PATHID;
    }

    public String getPATHNAME() {
        return PATHNAME;
    }

    public void setPATHNAME(String PATHNAME) {
        this.PATHNAME = PATHNAME;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getUSERORD() {
        return USERORD;
    }

    public void setUSERORD(String USERORD) {
        this.USERORD = USERORD;
    }

}
