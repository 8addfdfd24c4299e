/*
 * A parcelable record of one group change, pairing the group with its change type as read through
 * GroupChangeResult. It writes the group as a nested parcelable and the type as its int value. The
 * no-argument constructor plus readFromParcel rebuild it in the same order.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.group.GroupChangeResult;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.group.model.IGroup;

/**
 * <p/>
 * 群信息更新事件
 */
public class GroupChangeEvent  implements Parcelable, GroupChangeResult{

	private IGroup iGroup;
	private GroupChangeType type;

	/**
	 * Used by CREATOR, which fills the fields from a parcel afterwards.
	 */
	public GroupChangeEvent() {

	}

	public GroupChangeEvent(IGroup group, GroupChangeType type){
		this.iGroup = group;
		this.type = type;
	}



	public void writeToParcel(Parcel p, int flags) {
		p.writeParcelable(iGroup, flags);
		// The type is sent as its int value and mapped back with typeOfValue on read.
		p.writeInt(type.value());
	}


	public static final Creator<GroupChangeEvent> CREATOR = new Creator<GroupChangeEvent>() {

		public GroupChangeEvent createFromParcel(Parcel p) {
			GroupChangeEvent event = new GroupChangeEvent();
			event.readFromParcel(p);
			return event;
		}


		public GroupChangeEvent[] newArray(int size) {
			return new GroupChangeEvent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel p) {
		// The group is read with IGroup's class loader; reads must follow the write order, group
		// first and then the type int.
		iGroup = (IGroup) p.readParcelable(IGroup.class.getClassLoader());
		type = GroupChangeType.typeOfValue(p.readInt());
	}


	@Override
	public GroupChangeType getType() {
		return type;
	}

	@Override
	public IGroup getGroup() {
		return iGroup;
	}
}
