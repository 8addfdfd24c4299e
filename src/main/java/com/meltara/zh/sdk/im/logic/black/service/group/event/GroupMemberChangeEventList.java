/*
 * Batches member change results for one group into an observable parcelable. The group id, exposed
 * through the @Identity getter, sits beside a list of MemberChangeResult entries. Both go to a
 * parcel, list first and then id, and are read back in that order.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.group.MemberChangeResult;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * <p/>
 * 群成员信息更新结果的组列表
 */
@Observable
public class GroupMemberChangeEventList implements Parcelable{

	/**
	 * Starts empty and is replaced wholesale by readFromParcel.
	 */
	private ArrayList<MemberChangeResult> list =new ArrayList<>();
	private long groupId;

	@Darkness
	@Identity
	public long getGroupId() {
		return groupId;
	}

	public  void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void add(MemberChangeResult event){
		list.add(event);
	}

	@Darkness
	public List<MemberChangeResult> getList() {
		return list;
	}

	@Override
	@Darkness
	public int describeContents() {
		return 0;
	}

	@Override
	@Darkness
	public void writeToParcel(Parcel p, int flags) {
		p.writeList(list);
		// The id follows the list, so readFromParcel must read the list before the id.
		p.writeLong(groupId);
	}


	public static final Creator<GroupMemberChangeEventList> CREATOR = new Creator<GroupMemberChangeEventList>() {

		public GroupMemberChangeEventList createFromParcel(Parcel p) {
			GroupMemberChangeEventList event = new GroupMemberChangeEventList();
			event.readFromParcel(p);
			return event;
		}

		public GroupMemberChangeEventList[] newArray(int size) {
			return new GroupMemberChangeEventList[size];
		}
	};

	@SuppressWarnings("unchecked")
	@Darkness
	public void readFromParcel(Parcel p) {
		// Entries are resolved with MemberChangeResult's class loader; the raw list is why the
		// unchecked warning is suppressed.
		list =  p.readArrayList(MemberChangeResult.class.getClassLoader());
		groupId = p.readLong();
	}



}
