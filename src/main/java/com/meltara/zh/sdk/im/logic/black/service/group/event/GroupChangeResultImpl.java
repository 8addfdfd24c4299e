/*
 * Another parcelable GroupChangeResult, this one holding a concrete ZHGroup and a change type.
 * Unlike GroupChangeEvent, it writes the type with writeSerializable, so the two parcel layouts
 * differ.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.group.GroupChangeResult;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;

public class GroupChangeResultImpl implements Parcelable, GroupChangeResult {

	private ZHGroup group;
	private GroupChangeType type;

	public GroupChangeResultImpl() {

	}

	public GroupChangeResultImpl(ZHGroup group, GroupChangeType type){
		this.group = group;
		this.type = type;
	}

	@Override
	public GroupChangeType getType() {
		return type;
	}

	@Override
	public IGroup getGroup() {

		// Returns the ZHGroup as its IGroup view.
		return group;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeParcelable(group, flags);
		// The enum goes through Java serialization, not an int code.
		p.writeSerializable(type);
	}

	/**
	 * Fills the fields from the parcel in the order writeToParcel used: group first, then type;
	 * CREATOR calls it on a fresh instance.
	 */
	public void readToParcel(Parcel p){
		// The cast needs the parcel to hold a ZHGroup, read with ZHGroup's class loader.
		group = (ZHGroup) p.readParcelable(ZHGroup.class.getClassLoader());
		type = (GroupChangeType) p.readSerializable();
	}

	public static final Creator<GroupChangeResultImpl> CREATOR = new Creator<GroupChangeResultImpl>() {
		@Override
		public GroupChangeResultImpl createFromParcel(Parcel p) {
			GroupChangeResultImpl impl = new GroupChangeResultImpl();
			impl.readToParcel(p);
			return impl;
		}

		@Override
		public GroupChangeResultImpl[] newArray(int size) {

			return new GroupChangeResultImpl[size];
		}
	};
}
