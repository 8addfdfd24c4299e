package com.meltara.zh.sdk.im.api.system.constant;

/**
 * 外部业务系统标识
 */
public enum OutSysId {

    RECEIPT(1), //回执
    CONFIGURE(2), //参数配置
    EXPRESSION(3), //表情服务
    GROUP_HISTORY(4), //群需要历史消息
    AV_EVALUATION(5), //音视频评价服务
    AGORA_TOKEN(6), //AGORA_TOKEN
    MEETING_NOTIFY(7), //会议回放通知
    MEETING_RECORD(8), //会议记录获取
    MESSAGE_RECORD(9), //消息记录获取
    VOTE(10), //投票未知转发
    FLUTTER_VOTE(11), //Flutter投票未知转发
    CLOUD_SEARCH(12), //云搜索
    FUNCTION_MENU(13), //功能中心
    MEETING_CONTROL(14), //会中操作
    /**
     * Declaration order is not code order: NONE, with code 0, sits at ordinal 14, so send or store
     * value(), never ordinal().
     */
    NONE(0),
    BIYIN(15), //碧银平台
    EMAIL(16);  // 邮件服务


    private int value;

    OutSysId(int i) {
        this.value = i;
    }

    public int value() {
        return this.value;
    }


}
