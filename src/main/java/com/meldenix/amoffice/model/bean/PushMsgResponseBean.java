package com.meldenix.amoffice.model.bean;

/**
 * SGP消息推送消息对象：根据消息ID请求标题、内容、详情链接、消息类型、副标题、图标、推送时间等
 * 
 *
 */
public class PushMsgResponseBean extends BaseResponseBean<PushMessageInfoBean> {

}
