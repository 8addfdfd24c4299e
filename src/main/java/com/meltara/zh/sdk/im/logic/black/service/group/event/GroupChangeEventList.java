/*
 * Collects GroupChangeResult entries so several group changes can travel as one parcelable,
 * observable batch. Entries are appended with add or addAll and exposed through getList. The whole
 * list is written to a parcel and read back from it.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.group.GroupChangeResult;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * <p/>
 * 群信息更新的组列表
 */
@Observable
public class GroupChangeEventList implements Parcelable{

	/**
	 * Starts empty; readFromParcel replaces it with a new list.
	 */
	private ArrayList<GroupChangeResult> list =new ArrayList<GroupChangeResult>();

	@Darkness
	public void add(GroupChangeResult event){
		list.add(event);
	}

	@Darkness
	public void addAll(List<GroupChangeResult> list){
		this.list.addAll(list);
	}

	@Darkness
	public List<GroupChangeResult> getList() {
		// Returns the live field, so changes made by callers show up in this batch.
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
		// writeList writes each entry as a value, so every entry must be a type Parcel can write,
		// such as the Parcelable GroupChangeEvent.
		p.writeList(list);
	}


	public static final Creator<GroupChangeEventList> CREATOR = new Creator<GroupChangeEventList>() {

		public GroupChangeEventList createFromParcel(Parcel p) {
			GroupChangeEventList event = new GroupChangeEventList();
			event.readFromParcel(p);
			return event;
		}

		public GroupChangeEventList[] newArray(int size) {
			return new GroupChangeEventList[size];
		}
	};

	@SuppressWarnings("unchecked")
	@Darkness
	public void readFromParcel(Parcel p) {
		// readArrayList returns a raw list, hence the unchecked suppression; entries are resolved
		// with GroupChangeResult's class loader.
		list =  p.readArrayList(GroupChangeResult.class.getClassLoader());
	}



}
