/*
 * Runs the second half of a login once account authentication answers: on success it reads the
 * active user from UserAccountService and logs that user in through SystemService. Every outcome
 * writes one BASIC business log of subtype "02", with result "1" only when the final login
 * succeeds. Each outcome is then forwarded to the caller's callback if that callback is non-null.
 * Every failure path reports code 206004, whatever code the failing service gave.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;

class AuthCallback implements ResultCallback<Void> {
	
	final SystemManagerImpl manager;
	final BusinessLog log;
	final ResultCallback callback;

	AuthCallback(SystemManagerImpl manager, BusinessLog log, ResultCallback callback) {
		this.manager = manager;
		this.log = log;
		this.callback = callback;
	}
	@Override
	public void onSuccess(Void t) {
		// 2.账户登录
        ZHResult<ZHAccount> activeUserResult = 
                ImAppClient.findService(UserAccountService.class).getActiveUser();
        // Login needs a user id, so without an active user the chain stops here with 206004 and
        // the empty-user message, and SystemService.login is never called.
        if (!activeUserResult.isSuc()) {
            log.eventId(BusinessEvent.BASIC).subType("02").result("0")
                .err("鉴权获取用户为空").write();
            
            if (callback != null) {
                callback.onFailed(206004, "鉴权获取用户为空");
            }
            return;
        }
        
        long userId = activeUserResult.result().getUserId();
        // The nested callback ends each path with exactly one log write, so an attempt never logs
        // both success and failure.
        ImAppClient.findService(SystemService.class).login(userId, 
        		new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void t) {
                log.eventId(BusinessEvent.BASIC).subType("02").result("1").write();
                
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int errcode, String errDesc) {
                log.eventId(BusinessEvent.BASIC).subType("02").result("0")
                    .err(errDesc).write();
                
                if (callback != null) {
                    callback.onFailed(206004, errDesc);
                }
            }
        });
	}

	/**
	 * Authentication itself failed; the upstream errcode is replaced by 206004 while its
	 * description is passed through.
	 */
	@Override
	public void onFailed(int errcode, String errDesc) {
        log.eventId(BusinessEvent.BASIC).subType("02").result("0")
            .err(errDesc).write();
        
        if (callback != null) {
            callback.onFailed(206004, errDesc);
        }
	}
}
