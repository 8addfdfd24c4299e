/*
 * Parameter bean for applying to several users at once. Each UserInfo entry pairs a type string
 * with a content string, and isReturnDetail travels alongside the list.
 */
package com.jm.toolkit.manager.friend.param;

import java.util.List;
public class ApplyFriendsParam {
    private List<UserInfo> userInfos;
    /**
     * isReturnDetail is a String rather than a boolean, so this class does not fix its accepted
     * values.
     */
    private String isReturnDetail;

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public String getIsReturnDetail() {
        return isReturnDetail;
    }

    public void setIsReturnDetail(String isReturnDetail) {
        this.isReturnDetail = isReturnDetail;
    }

    /**
     * Both type and content are free strings; the class does not check that they match each other.
     */
    public static class UserInfo {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
