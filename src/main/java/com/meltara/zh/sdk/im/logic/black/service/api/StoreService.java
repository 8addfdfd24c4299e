package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ZHResult;

/**
 * @ClassName: StoreService
 */
public interface StoreService {

    /**
     * 获取uri对应的消息计数器
     *
     * @param uri uri
     *
     * @return ZHResult<Integer>
     */

    ZHResult<Integer> getWebPos(String uri);

    /**
     * 插入消息计数器
     *
     * @param uri
     * @param pos
     * @param time
     */
    ZHResult<Void> putWebPos(String uri, int pos, long time);

    /**
     * 删除消息计数器
     *
     * @param time
     */
    ZHResult<Void> deleteWebPos(long time);
}
