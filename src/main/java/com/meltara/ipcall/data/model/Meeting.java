/*
 * A serializable meeting record. Its member list arrives as the string usersStr, which
 * formatUserList decrypts through SmCryptoUtil and parses into MeetingUser objects through
 * AppUtils.parseObject. getUserList runs that parse lazily, the first time it finds no list.
 * getMemberCount reads the userList field directly, so it falls back to the list size only after
 * the list has been parsed or set.
 */
package com.meltara.ipcall.data.model;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;

import app.inject.AppUtils;

import java.io.Serializable;
import java.util.List;

import app.ipcall.SmCryptoUtil;

public class Meeting implements Serializable{

    public long id;

    public String createTime;
    public String createUserName;
    public String createdUserId;
    public String endTime;
    public String isMyCreated;
    public String meetingSeriNo;
    public String title;

    public String memberCount;

    /**
     * The raw member payload, which formatUserList decrypts before parsing.
     */
    public String usersStr; //净化前的数据

    /**
     * Filled by formatUserList or setUserList; it stays null until one of them runs.
     */
    public List<MeetingUser> userList; //净化后的数据

    public void formatUserList() {
        // The anonymous TypeReference subclass keeps the generic type List<MeetingUser>, so the
        // parser builds MeetingUser elements. Each call replaces whatever list was there before.
        userList = AppUtils.parseObject(SmCryptoUtil.decrypt(usersStr), new TypeReference<List<MeetingUser>>() {});
    }


    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getIsMyCreated() {
        return isMyCreated;
    }

    public String getMeetingSeriNo() {
        return meetingSeriNo;
    }

    public String getMemberCount() {
        // An explicit count always wins. For example, an empty memberCount with 3 parsed users
        // returns "3", while a null memberCount with no list returns null unchanged.
        if(TextUtils.isEmpty(memberCount)){
            if(userList != null && userList.size()>0){
                return "" + userList.size();
            }else{
                return memberCount;
            }
        }else{
            return memberCount;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<MeetingUser> getUserList() {
        // Parses only when no list is held and there is a payload to parse. If parsing leaves
        // userList null, the next call tries again.
        if(userList == null && !TextUtils.isEmpty(usersStr)){
            formatUserList();
        }
        return userList;
    }

    public String getUsersStr() {
        return usersStr;
    }


    public Meeting setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public Meeting setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
        return this;
    }

    public Meeting setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
        return this;
    }

    public Meeting setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public Meeting setId(long id) {
        this.id = id;
        return this;
    }

    public Meeting setIsMyCreated(String isMyCreated) {
        this.isMyCreated = isMyCreated;
        return this;
    }

    public Meeting setMeetingSeriNo(String meetingSeriNo) {
        this.meetingSeriNo = meetingSeriNo;
        return this;
    }

    public Meeting setMemberCount(String memberCount) {
        this.memberCount = memberCount;
        return this;
    }

    public Meeting setTitle(String title) {
        this.title = title;
        return this;
    }

    public Meeting setUserList(List<MeetingUser> userList) {
        // A list set here takes priority, because getUserList then never reads usersStr.
        this.userList = userList;
        return this;
    }

    public Meeting setUsersStr(String usersStr) {
        // Changing the payload does not clear an already parsed userList, so getUserList keeps
        // returning the old list until userList is reset.
        this.usersStr = usersStr;
        return this;
    }
}
