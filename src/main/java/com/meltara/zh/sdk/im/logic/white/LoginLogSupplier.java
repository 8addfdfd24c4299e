/*
 * Supplies context to ZhLog once a login starts: the application context from ImAppClient, and the
 * login's open id as the user id the log layer asks for.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.content.Context;

import com.meltara.zh.sdk.baselib.log.ISupplier;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;

class LoginLogSupplier implements ISupplier {
	
	final SystemManagerImpl manager;
	final LoginInfo info;

	LoginLogSupplier(SystemManagerImpl manager, LoginInfo info) {
		this.manager = manager;
		this.info = info;
	}

	@Override
	public Context getAppContext() {
		return ImAppClient.getAppContext();
	}

	@Override
	public String getUserId() {
		return info.getOpenId();
	}

	@Override
	public long getCurTime() {
		return 0;
	}

}
