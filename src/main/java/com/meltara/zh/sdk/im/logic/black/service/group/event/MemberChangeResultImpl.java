/*
 * A parcelable MemberChangeResult that pairs a user id with a member change type. It writes the
 * user id and then the type's int value. CREATOR rebuilds it by reading them in the same order
 * into an empty instance.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.group.MemberChangeResult;
import com.meltara.zh.sdk.im.api.group.constant.MemberChangeType;

public class MemberChangeResultImpl implements Parcelable, MemberChangeResult {

	private MemberChangeType type;
	private long userId;

	/**
	 * Used by CREATOR before readFromParcel fills the fields.
	 */
	public MemberChangeResultImpl() {

	}

	public MemberChangeResultImpl(long userId, MemberChangeType type) {
		this.userId = userId;
		this.type = type;
	}

	@Override
	public MemberChangeType type() {
		return type;
	}

	@Override
	public long getUserId() {
		return userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeLong(userId);
		// The type goes as its int value, the same encoding GroupChangeEvent uses for group
		// changes.
		p.writeInt(type.value());
	}

	public void readFromParcel(Parcel p){
		userId = p.readLong();
		// typeOfValue maps the int back; reads must stay in write order, user id first.
		type = MemberChangeType.typeOfValue(p.readInt());
	}

	public static final Creator<MemberChangeResultImpl> CREATOR = new Creator<MemberChangeResultImpl>() {
		@Override
		public MemberChangeResultImpl createFromParcel(Parcel p) {
			MemberChangeResultImpl impl = new MemberChangeResultImpl();
			impl.readFromParcel(p);
			return impl;
		}

		@Override
		public MemberChangeResultImpl[] newArray(int size) {
			return new MemberChangeResultImpl[size];
		}
	};
}
