/*
 * Read-only bill message payload. A template type code picks the layout, and each part of the bill
 * is exposed as IBillEntity objects or lists of them: title, summary, highlights, detail pairs,
 * remarks, links, banner and buttons. A few plain strings sit alongside these parts.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

import java.util.List;

public interface IBillPayload extends IMsgPayload {

    /**
     * Template type codes 1 to 4, compared with the value from getTemplateType.
     */
    int TEMPLATE_TYPE_NORMAL = 1;
    int TEMPLATE_TYPE_HIGHLIGHT = 2;
    int TEMPLATE_TYPE_SIMPLE = 3;
    int TEMPLATE_TYPE_SIMPLE_DETAIL = 4;

    int getTemplateType();

    /**
     * Title and summary are single elements, unlike the list getters below.
     */
    IBillEntity getTitle();

    IBillEntity getSummary();

    /**
     * 获取账单头部高亮信息列表
     *
     * @return
     */
    List<IBillEntity> getHighLightList();

    /**
     * 获取账单明细
     *
     * @return
     */
    List<IBillEntityPair> getBillEntityPairList();


    /**
     * 获取账单备注
     *
     * @return
     */
    List<IBillEntity> getRemarkList();

    /**
     * 获取超链接
     *
     * @return
     */
    List<IBillEntity> getHyperLinks();

    /**
     * 获取查看明细
     *
     * @return
     */
    IBillEntity getLinkDetail();

    /**
     * 图片标题
     * @return
     */
    String getDescription();

    /**
     * 获取账单时间
     *
     * @return
     */
    String getSendTime();

    /**
     * 获取notifyUrl
     *
     * @return
     */
    String getNotifyUrl();

    /**
     * 底部banner配置
     *
     * @return
     */
    List<IBillEntity> getBanner();

    /**
     * 底部功能按钮列表
     * @return
     */
    List<IBillEntity> getFuncBtnList();

    /**
     * 获取默认样式
     * @return
     */
    String getDisplayStyle();

}
