/*
 * Wraps one Baidu LocationClient per instance. The constructor builds the client with a lazily
 * created default option, and listeners are attached to it or removed from it. Start and stop run
 * under the instance lock. setOption swaps in a caller's option and stops the client first if it
 * is running, so start must be called again afterwards to resume updates.
 */
package com.meldenix.amoffice.ui.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @desc: 定位辅助类
 */

public class LocationHelper {

	private LocationClient locationClient = null;
	private Object lock = new Object();

	private LocationClientOption userOption;

	private LocationClientOption defaultOption;

	public LocationHelper(Context ctx) {

		synchronized (lock) {
			if (locationClient == null) {
				locationClient = new LocationClient(ctx);
				locationClient.setLocOption(getDefaultOption());
			}
		}
	}

	/**
	 * 注册监听函数
	 * 
	 * @param listener
	 * @return
	 */
	public boolean registerListener(BDLocationListener listener) {
		// Returns false and registers nothing when listener is null.
		boolean isSuccess = false;
		if (listener != null) {
			locationClient.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 注销监听函数
	 * 
	 * @param listener
	 */
	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			locationClient.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 更新定位参数，开发者可以通过该方法更新定位参数
	 * 
	 * @param option
	 * @return
	 */
	public boolean setOption(LocationClientOption option) {
		boolean isSuccess = false;
		if (option != null) {
			// The client is stopped before the new option is applied and is not restarted here.
			if (locationClient.isStarted())
				locationClient.stop();

			this.userOption = option;
			locationClient.setLocOption(userOption);
			isSuccess = true;
		}
		return isSuccess;
	}

	public LocationClientOption getDefaultOption() {

		// The option is built once and cached, so later calls return the same object, and a caller
		// that changes it changes the stored default.
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();

			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度模式
			defaultOption.setCoorType("bd09ll");// 返回百度坐标系坐标
			// Requests repeat every 3000 ms while the client is started.
			defaultOption.setScanSpan(3000);
			defaultOption.setIsNeedAddress(true);// 需要地址信息
			defaultOption.setIsNeedLocationDescribe(false);// 不需要位置描述
			defaultOption.setNeedDeviceDirect(false);// 不需要返回手机上一次定位的方向
			defaultOption.setLocationNotify(false);// 不需要GPS单次定位时，在3s后返回最佳定位结果
			defaultOption.setIgnoreKillProcess(true);
			defaultOption.setIsNeedLocationDescribe(true);
			defaultOption.setIsNeedLocationPoiList(false);
			defaultOption.SetIgnoreCacheException(false);
		}

		return defaultOption;
	}

	public void start() {
		synchronized (lock) {
			// Both start and stop do nothing if the client is null.
			if (locationClient != null) {
				locationClient.start();
			}
		}
	}

	public void stop() {
		synchronized (lock) {
			if (locationClient != null) {
				locationClient.stop();
			}
		}
	}
}
