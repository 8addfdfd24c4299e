/*
 * Bit flags combined with OR, for example USER | CHAT_ROOM = 1 | 2 = 3; ALL = 255 sets the low
 * eight bits, which covers all four named flags.
 */
package com.jm.toolkit.manager.misc.entity;

/**
 * 最近联系人过滤器
 */
public class RecentContactFilter {

	public static final int NONE = 0;

	/**
	 * 单聊
	 */
	public static final int USER = 1;

	/**
	 * 群聊
	 */
	public static final int CHAT_ROOM = 1 << 1;

	/**
	 * 访客
	 */
	public static final int VISITOR = 1 << 2;

	/**
	 * 通话用户
	 */
	public static final int CALL_USER = 1 << 3;

	/**
	 * 所有
	 */
	public static final int ALL = 255;
}
