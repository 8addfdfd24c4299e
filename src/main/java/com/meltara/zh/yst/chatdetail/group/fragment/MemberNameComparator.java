/*
 * Orders GroupMember objects by display name through PinyinComparator; members without a user
 * compare with an empty name.
 */
package com.meltara.zh.yst.chatdetail.group.fragment;

import app.blockcanary.PinyinComparator;

import java.util.Comparator;

/**
 * @desc 自定义比较器 
 */
public class MemberNameComparator implements Comparator {
	/**
	 * Declared as a raw Comparator, so any argument that is not a GroupMember throws
	 * ClassCastException.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((GroupMember) o1, (GroupMember) o2);
	}
	
	public int compareNames(GroupMember o1, GroupMember o2) {
		String name1 = o1.getDisplayName();
		String name2 = o2.getDisplayName();
		return PinyinComparator.compare(name1, name2);
	}
}
