/*
 * Holds a scheduled conference and converts it to and from JSON. jsonStringToReserveInfo reads a
 * server object and turns member and creator URIs into user ids. toJsonString writes the request
 * object and turns ids back into URIs. The two use different key sets: the reader takes confId,
 * confUuid, confStatus and modifiedTime, while the writer sends ownerConfId and fills
 * createUserIdentity from MtcUe rather than from the creator field.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcUe;
import com.justalk.cloud.lemon.MtcUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约会议信息
 */
public class JCConferenceReserveInfo {
    /**
     * 预约会议成员
     */
    public class ReserveMember {
        /**
         * 会议成员标识，电话号码或用户名
         */
        public String identify;
        /**
         * 标识类型
         */
        public int identifyType;
        /**
         * 会议成员是否为主持人
         */
        public boolean chairman;
        /**
         * 会议成员显示名称
         */
        public String username;
        /**
         * 成员拓展字段
         */
        public String expandInfo;
    }

    /**
     * 成员列表
     */
    public List<ReserveMember> members = new ArrayList<ReserveMember>();
    /**
     * 会议号
     */
    public String confNumber;
    /**
     * 创建者用户标识
     */
    public String creator;
    /**
     * 会议密码
     */
    public String password;
    /**
     * 会议开始时间
     */
    public long startTime;
    /**
     * 持续时间
     */
    public int duration;
    /**
     * 会议标题
     */
    public String title;
    /**
     * 媒体类型
     */
    public int mediaType;
    /**
     * 修改时间
     */
    public int modifyTime;
    /**
     * 预约会议的状态
     */
    public int state;
    /**
     * 预约会的唯一识别符
     */
    public String uuid;
    /**
     * 会议最大成员数量
     */
    public int memberMaxCount;

    /**
     * Returns null for an empty string or on any JSON error, so one malformed member entry
     * discards the whole result. A missing or empty memberList leaves members empty. identifyType
     * is never read, so parsed members keep 0.
     */
    static JCConferenceReserveInfo jsonStringToReserveInfo(String jsonString) {
        JCConferenceReserveInfo reserveInfo = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JCConferenceReserveInfo info = new JCConferenceReserveInfo();
                // A missing password becomes an empty string. Other string fields such as title
                // also get the empty default of optString.
                info.password = jsonObject.optString("password", "");
                String memberList = jsonObject.optString("memberList");
                if (!TextUtils.isEmpty(memberList)) {
                    JSONArray jsonArray = new JSONArray(memberList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ReserveMember member = info.new ReserveMember();
                        member.identify = MtcEngine.getInstance().userUriToUserId(object.optString("userIdentity"));
                        member.username = object.optString("memberName", "");
                        member.expandInfo = object.optString("memberExpand", "");
                        member.chairman = object.optInt("isChairman") == 1;
                        info.members.add(member);
                    }
                }
                info.startTime = jsonObject.optLong("startTime");
                info.duration = jsonObject.optInt("keepDuration");
                info.title = jsonObject.optString("title");
                info.mediaType = jsonObject.optInt("mediaType");
                info.creator = MtcEngine.getInstance().userUriToUserId(jsonObject.optString("createUserIdentity"));
                info.modifyTime = jsonObject.optInt("modifiedTime");
                info.state = jsonObject.optInt("confStatus");
                info.uuid = jsonObject.optString("confUuid");
                info.confNumber = jsonObject.optString("confId");
                info.memberMaxCount = jsonObject.optInt("memberCount");
                reserveInfo = info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return reserveInfo;
    }

    /**
     * Returns an empty string if building fails. The creator, uuid, state and modifyTime fields
     * are not written.
     */
    protected String toJsonString() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // An empty or null conference number is sent as "0".
            jsonObject.put("ownerConfId", !TextUtils.isEmpty(confNumber) ? confNumber : "0");
            jsonObject.put("title", title);
            jsonObject.put("password", password);
            jsonObject.put("createUserIdentity", MtcUe.Mtc_UeGetUri());
            jsonObject.put("memberCount", memberMaxCount);
            JSONArray jsonArray = new JSONArray();
            for (ReserveMember member : members) {
                JSONObject object = new JSONObject();
                String userIdentity = MtcEngine.getInstance().userIdToUserUri(member.identify);
                // For identifyType 1, the URI from MtcUser.Mtc_UserFormUri overwrites the engine
                // conversion made just above.
                if (member.identifyType == 1) {
                    userIdentity = MtcUser.Mtc_UserFormUri(2, member.identify);
                }
                object.put("userIdentity", userIdentity);
                object.put("memberName", member.username);
                object.put("memberExpand", member.expandInfo);
                object.put("isChairman", member.chairman ? 1 : 0);
                jsonArray.put(object);
            }
            jsonObject.put("memberList", jsonArray);
            // startTime is sent as a string, while the reader takes it back with optLong.
            jsonObject.put("startTime", String.valueOf(startTime));
            jsonObject.put("keepDuration", duration);
            jsonObject.put("mediaType", mediaType);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
