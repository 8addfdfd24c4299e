package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * @ClassName: PushConfigService
 * @Description: 推送配置Service接口
 */
public interface PushConfigService {

    /**
     * 拉取推送通知配置
     */
    void fetchOfflineNotice(ResultCallback<Integer> callback);

}
