package com.jm.toolkit.manager.login.entity;

public enum ConnectionState {
	/** 尚未连接 */
	DISCONNECTED,
	/** 正在连接 */
	CONNECTING,
	/** 已连接 */
	CONNECTED;
	
	/** 根据枚举值获取 ConnectionState, 如果不存在此枚举值, 默认为 DISCONNECTED */
	public static ConnectionState fromInt(int value) {
		// The integer is matched against ordinal(), so reordering the constants changes which
		// value maps to which state.
		if (value == CONNECTING.ordinal()) {
			return CONNECTING;
		}
		else if (value == CONNECTED.ordinal()) {
			return CONNECTED;
		}
		else {
			// DISCONNECTED 或其他值
			return DISCONNECTED;
		}
	}
}
