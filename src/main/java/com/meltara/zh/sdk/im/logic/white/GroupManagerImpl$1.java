/*
 * Adapts a group fetch result for the caller: a success value is cast to ZHGroup and handed on
 * unchanged, while any failure is replaced by code 203010 with a fixed message, dropping the
 * incoming code and description.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;

/**
 * 拉取一个群聊
 */
class GroupManagerImpl$1 implements ResultCallback {
    final GroupManagerImpl manager;
    final ResultCallback callback;

    GroupManagerImpl$1(GroupManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.forwardGroup((ZHGroup) data);
    }

    @Override
    public void onFailed(int errorCode, String desc) {
        this.callback.onFailed(203010, "拉取群信息失败");
    }

    public void forwardGroup(ZHGroup group) {
        this.callback.onSuccess(group);
    }
}
