package com.jm.voiptoolkit.listener;

/**
 * 预处理工作一些回调
 */

public interface IPreWorkCallback extends ICallback {

    /**
     * 预处理回调
     */
    void preWork();

    /**
     * 确定接听前的准备
     */
    void preAccept();

    /**
     * 确定拒绝前的准备
     */
    void preReject();
}
