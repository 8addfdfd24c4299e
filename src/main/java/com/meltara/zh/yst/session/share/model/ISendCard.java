package com.meltara.zh.yst.session.share.model;

import android.content.Context;
import android.os.Parcelable;

import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.view.DialogFactory;

/**
 * Extends Parcelable so an implementation can be carried in an Intent or Bundle to the share
 * screen.
 */
public interface ISendCard extends Parcelable {

    String PARAM_NODE = "param_map_node";

    /**
     * 输入完消息，发送转发
     *
     * @param context     上下文
     * @param serviceCard the serviceCard that want to send
     * @param listener    对话框留言监听
     */
    void send(Context context, ForwardBase serviceCard, DialogFactory.DialogRemarkListener listener);

    /**
     * 点击发送,调用发送行为
     *
     * @param context
     * @param serviceCard
     */
    void send(Context context, ForwardBase serviceCard);

    /**
     * 分享个人名片，区分于其他分享
     *
     * @param openId     分享者openid
     * @param nickname   分享者昵称
     * @param headUrl    分享者头像
     * @param phone      分享者手机号
     * @param jsonParams json 格式参数
     * @param filed      分享界面给到的留言
     */
    void sendPersonMsg(String openId, String nickname, String headUrl, String phone, String jsonParams, String filed);
}
