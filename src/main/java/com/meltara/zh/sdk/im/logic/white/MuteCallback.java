/*
 * Adapts the mute-sync result for setNeedMute's caller: success passes through with null, and any
 * failure becomes code 209002 with the upstream description; a null callback makes both no-ops.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class MuteCallback implements ResultCallback<Void> {
	
	final SystemManagerImpl manager;
	final ResultCallback callback;

	MuteCallback(SystemManagerImpl manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	@Override
	public void onSuccess(Void t) {
	    if (callback != null) {
            callback.onSuccess(null);
        }
	}

	@Override
	public void onFailed(int errcode, String errDesc) {
        if (callback != null) {
            callback.onFailed(209002, errDesc);
        }
	}
}
