/*
 * Adds two lists to the inherited success fields: personal groups, typed as the nested team bean
 * of OwnContactsBean, and personal users. Both stay null until their setters run.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

/**
 * 加载个人通讯录
 */
public class SynPrivateUserBean extends BaseSuccessBean {
    private List<OwnContactsBean.OwnTeamBean> PsnGroups ;
    private List<UsersBean> PsnUsers;

    public List<OwnContactsBean.OwnTeamBean> getPsnGroups() {
        return PsnGroups;
    }

    public void setPsnGroups(List<OwnContactsBean.OwnTeamBean> psnGroups) {
        PsnGroups = psnGroups;
    }

    public List<UsersBean> getPsnUsers() {
        return PsnUsers;
    }

    public void setPsnUsers(List<UsersBean> psnUsers) {
        PsnUsers = psnUsers;
    }
}
