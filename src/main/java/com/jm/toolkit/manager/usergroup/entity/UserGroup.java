/*
 * UserGroup declares no members of its own and is the element type of two nested wrappers.
 * UserGroupList holds a list of groups and UserGroupResult holds a single group, and each is null
 * until set.
 */
package com.jm.toolkit.manager.usergroup.entity;

import java.util.List;
public class UserGroup {

    public static class UserGroupList {
        private List<UserGroup> groups;

        public List<UserGroup> getGroups() {
            return groups;
        }

        public void setGroups(List<UserGroup> groups) {
            this.groups = groups;
        }
    }

    public static class UserGroupResult {
        private UserGroup group;

        public UserGroup getGroup() {
            return group;
        }

        public void setGroup(UserGroup group) {
            this.group = group;
        }
    }
}
