/*
 * Serializable entry of the contact directory's organizations: ids, a parent id, path id and name
 * strings, a display name, e-mail, a sort number, pinyin strings, a hasChild flag and an
 * AccreditOrglistBean list. It stores no child objects, only id strings, so any tree must be
 * rebuilt by matching those ids.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录机构（部门、团队）
 */
public class OrgBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * orgid and groupId are separate String fields with no link enforced here.
     */
    private String orgid;
    private String groupName;
    /**
     * Defaults to false, so an entry whose flag was never set reads as having none.
     */
    private boolean hasChild;
    private String groupId;
    /**
     * fatherOrgId, pathId and pathName are plain Strings; nothing here checks that they agree with
     * each other.
     */
    private String fatherOrgId;
    private String pathId;
    private String pathName;
    private String orgEmail;
    /**
     * An int defaulting to 0, so entries without a set value all tie at 0 when sorted by it.
     */
    private int sortId;
    /**
     * pinYin and pinYinFirst are stored as given; nothing here derives one from groupName or from
     * the other.
     */
    private String pinYin;
    private String pinYinFirst;
    /**
     * Null until set, so a missing list and an empty one are different cases.
     */
    private List<AccreditOrglistBean> accreditOrgList;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFatherOrgId() {
        return fatherOrgId;
    }

    public void setFatherOrgId(String fatherOrgId) {
        this.fatherOrgId = fatherOrgId;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getOrgEmail() {
        return orgEmail;
    }

    public void setOrgEmail(String orgEmail) {
        this.orgEmail = orgEmail;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getPinYinFirst() {
        return pinYinFirst;
    }

    public void setPinYinFirst(String pinYinFirst) {
        this.pinYinFirst = pinYinFirst;
    }

    public List<AccreditOrglistBean> getAccreditOrgList() {
        return accreditOrgList;
    }

    public void setAccreditOrgList(List<AccreditOrglistBean> accreditOrgList) {
        this.accreditOrgList = accreditOrgList;
    }
}
