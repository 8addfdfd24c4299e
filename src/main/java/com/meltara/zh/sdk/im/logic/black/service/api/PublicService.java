package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.publicplatform.RefreshResult;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;

import java.util.List;

/**
 * @ClassName: PublicService
 * @Description: 平台托管公众号相关
 */

public interface PublicService {

    /**
     * 查询推荐公众号
     * @param callback
     */
    void refreshCommendPublicList(ResultCallback<List<ZHPublic>> callback);


    /**
     * 刷新已关注列表
     *
     * @param callback
     */
    void refreshFollowedPublicList(ResultCallback<Integer> callback);

    /**
     * 从后台获取公众号信息
     *
     * @param publicId
     * @param callback
     */
    void refreshPublicInfo(long publicId, ResultCallback<ZHPublic> callback);

    /**
     * 公众号关注 / 取消
     *
     * @param isFollow
     * @param callback
     */
    void follow(long publicId, boolean isFollow, ResultCallback<Void> callback);

    /**
     * 公众号频道免打扰
     *
     * @param isDND
     * @param callback
     */
    void setDND(long publicId, boolean isDND, ResultCallback<Void> callback);

    /**
     * 设置接收消息
     *
     * @param receive
     * @param callback
     */
    void setReceiveMsg(long publicId, boolean receive, ResultCallback<Void> callback);

    /**
     * 获取搜索公众号列表
     *
     * @param keyword
     * @param offset
     * @param limit
     * @param callback
     */
    void searchPublic(String keyword, int offset, int limit, ResultCallback<List<ZHPublic>> callback);



    /**
     * 分页查询已关注公众号列表
     *
     * @return
     */
    ZHResult<List<ZHPublic>> queryFollowedPublicList(long minId, int limit);

    /**
     * 更新公众号信息
     *
     * @param zhPublicList
     * @return
     */
    ZHResult<Void> updateZHPublic(ZHPublic zhPublicList);

    /**
     * 插入公众号信息
     *
     * @param zhPublic
     * @return
     */
    ZHResult<Void> insertZHPublic(ZHPublic zhPublic);

    /**
     * 根据id批量删除公众号
     *
     * @param publicIdList
     * @return
     */
    ZHResult<Void> deletePublicList(List<Long> publicIdList);

    /**
     * 根据id查询公众号信息
     *
     * @param publicId
     * @return
     */
    ZHResult<ZHPublic> queryPublicInfo(long publicId);

    /**
     * 获取公众号菜单信息
     * @param publicId
     * @param callback
     */
    void refreshPublicMenuList(long publicId, ResultCallback<List<ZHPublicMenu>> callback);

    /**
     * 删除一个公众号
     *
     * @param publicId
     * @return
     */
    ZHResult<Void> deletePublicById(long publicId);

    /**
     * 向菜单固定会话发送菜单消息
     *
     * @param menu
     */
    void sendMenuMsg(long publicId, ZHPublicMenu menu, ResultCallback<Void> callback);

    /**
     * 获取当前用户关注的公众号总数
     */
    ZHResult<Integer> getFollowPublicCount();

    /**
     * 刷新公众号列表
     * @param limit 上传到服务器的需要最大值
     */
    void refreshTotalPublicList(int limit, ResultCallback<RefreshResult> callback);

    /**
     * 设置消息时间限额(显示消息时间时需要监听变化)
     * @param messageLimitTime 0为显示，1为不显示
     */
    ZHResult<Void> setMsgTimeLimit(long chatId, int messageLimitTime);
}
