/*
 * Models the contact group list returned on success: Data holds one OwnTeamBean per group, each
 * with its ID, name, ordering, pinyin keys, share flag, creator, description and team type.
 * OwnTeamBean is a static nested class, so it can be created and serialized on its own without an
 * outer instance.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录数据界面
 *
 */
public class OwnContactsBean extends BaseSuccessBean {

	private List<OwnTeamBean> Data;

	public List<OwnTeamBean> getData() {
		return Data;
	}

	public void setData(List<OwnTeamBean> data) {
		Data = data;
	}

	/**
	 * TEAM_TYPE_SELF and TEAM_TYPE_SHARE sit beside the TeamType field, but setTeamType does not
	 * check against them, so any string is stored.
	 */
	public static class OwnTeamBean implements Serializable {
		/**
		 * 序列化
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 自己的通讯录
		 */
		public static final String TEAM_TYPE_SELF = "SELF";
		/**
		 * 共享的通讯录
		 */
		public static final String TEAM_TYPE_SHARE = "SHARE";
		/**
		 * 分组ID
		 */
		private String GroupId;
		/**
		 * 分组名称
		 */
		private String GroupName;
		/**
		 * SAPID
		 */
		private String SapID;
		/**
		 * 是否共享，Y：共享联系人
		 */
		private String ShareFlag;
		/**
		 * 排序位置
		 */
		private int GroupOrd;
		/**
		 * 拼音分组
		 */
		private String PinYin;
		/**
		 * 拼音首字母
		 */
		private String PinYinFirst;
		/**
		 * 邮箱
		 */
		private String CreatorId;
		/**
		 * 简介
		 */
		private String Desc;
		/**
		 * 通讯录分组
		 */
		private String TeamType;

		public String getGroupId() {
			return GroupId;
		}

		public void setGroupId(String groupId) {
			GroupId = groupId;
		}

		public String getGroupName() {
			return GroupName;
		}

		public void setGroupName(String groupName) {
			GroupName = groupName;
		}

		public String getSapID() {
			return SapID;
		}

		public void setSapID(String sapID) {
			SapID = sapID;
		}

		/**
		 * ShareFlag is kept as a string, and callers compare it to the flag value themselves.
		 */
		public String getShareFlag() {
			return ShareFlag;
		}

		public void setShareFlag(String shareFlag) {
			ShareFlag = shareFlag;
		}

		/**
		 * GroupOrd is a primitive int, so a missing value reads as 0 rather than null.
		 */
		public int getGroupOrd() {
			return GroupOrd;
		}

		public void setGroupOrd(int groupOrd) {
			GroupOrd = groupOrd;
		}

		public String getPinYin() {
			return PinYin;
		}

		public void setPinYin(String pinYin) {
			PinYin = pinYin;
		}

		public String getPinYinFirst() {
			return PinYinFirst;
		}

		public void setPinYinFirst(String pinYinFirst) {
			PinYinFirst = pinYinFirst;
		}

		public String getCreatorId() {
			return CreatorId;
		}

		public void setCreatorId(String creatorId) {
			CreatorId = creatorId;
		}

		public String getDesc() {
			return Desc;
		}

		public void setDesc(String desc) {
			Desc = desc;
		}

		public String getTeamType() {
			return TeamType;
		}

		public void setTeamType(String teamType) {
			TeamType = teamType;
		}

	}
}
