/*
 * Static facade for IP calling. Placing a call and opening the call screen go straight to
 * IpCallHelper, while user lookup, search and selection are delegated to a bridge registered
 * through setIpCallBridge. Each bridged method wraps the caller's callback so that results and
 * failures are logged before being passed on. If no bridge has been set, the bridged methods
 * return without ever invoking the callback, so setIpCallBridge must be called before them.
 */
package com.meltara.zh.yst.ipcall;

import android.content.Context;

import com.meltara.ipcall.helper.IpCallHelper;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

public class IpCall {

	/**
	 * The host supplies this contract for user queries. Each method reports a String result
	 * through the callback it is given.
	 */
	public interface IpCallBridge {
		void getYstUser(String peerId, String name, String lastTime, String avatar, ResultCallback<String> callback);
		void searchYstUser(String phoneNumber, ResultCallback<String> callback);
		void selectYstUser(Context activity, int maxNum, String selected, ResultCallback<String> callback);
	};

	/**
	 * Shared by all three bridged methods. A later setIpCallBridge replaces the earlier bridge,
	 * and passing null makes them return silently again.
	 */
	private static IpCallBridge ipCallBridge = null;

	public static void setIpCallBridge(IpCallBridge bridge) {
		ipCallBridge = bridge;
	}

	public static void makeCall(Context context, String phoneNumber, String callee, String callerIcon) {
		IpCallHelper.makeCall(context, phoneNumber, callee, callerIcon);
	}

	public static void toIpCallActivity(Context context) {
		IpCallHelper.toIpCallActivity(context);
	}

	public static void getYstUser(String peerId, String name, String lastTime, String avatar, ResultCallback<String> callback) {
		if (ipCallBridge == null) {
			return;
		}

		ipCallBridge.getYstUser(peerId, name, lastTime, avatar, new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				ZLog.I("IpCall", "getYstUser:" + result);
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(int errCode, String errDesc) {
				ZLog.I("IpCall", "getYstUser Fail:" + errDesc);
				// The bridge's own errCode is dropped and replaced by -1; only the description
				// reaches the caller. The same holds for the other two bridged methods.
				callback.onFailed(-1, errDesc);
			}
		});
	}

	public static void searchYstUser(String phoneNumber, ResultCallback<String> callback) {
		if (ipCallBridge == null) {
			return;
		}

		ipCallBridge.searchYstUser(phoneNumber, new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				ZLog.I("IpCall", "searchYstUser:" + result);
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(int errCode, String errDesc) {
				ZLog.I("IpCall", "searchYstUser Fail:" + errDesc);
				callback.onFailed(-1, errDesc);
			}
		});
	}

	public static void selectYstUser(Context context, int maxNum, String selected, ResultCallback<String> callback) {
		// Logged before the bridge check, so the request is recorded even when no bridge is set
		// and the callback never fires.
		ZLog.I("IpCall", "selectYstUser :" + maxNum + ", Selected:" + selected);
		if (ipCallBridge == null) {
			return;
		}

		ipCallBridge.selectYstUser(context, maxNum, selected, new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				ZLog.I("IpCall", "selectYstUser:" + result);
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(int errCode, String errDesc) {
				ZLog.I("IpCall", "selectYstUser Fail:" + errDesc);
				callback.onFailed(-1, errDesc);
			}
		});
	}
}
