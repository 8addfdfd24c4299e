package com.zenrimex.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * JCNewPush接口类
 */
public abstract class JCNewPush {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PUSH_TYPE {

    }
    /**
     * 推送类型
     */
    public static final int MI = 0;
    /**
     * Values run 0 to 6 by +1 each, and buildToken maps each to a service name. Inserting an entry
     * shifts every later value.
     */
    public static final int HMS = MI + 1;
    public static final int FCM = HMS + 1;
    public static final int FLYME = FCM + 1;
    public static final int OPPO = FLYME + 1;
    public static final int VIVO = OPPO + 1;
    public static final int XTC = VIVO + 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TEMPLATE_TYPE {

    }
    /**
     * 推送模板
     */
    public static final int TEMPLATE_TYPE_ID = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushReason {

    }
    /**
     * 更新推送token失败的原因
     */
    public static final int REASON_NONE = 0;
    /**
     * Consecutive from 0; translateFromMtc and the update result callbacks hand these values out.
     */
    public static final int REASON_TEMPLATE_REQUIRED = REASON_NONE + 1;
    public static final int REASON_AGENT_ERROR = REASON_TEMPLATE_REQUIRED + 1;
    public static final int REASON_OTHER_ERROR = REASON_AGENT_ERROR + 1;

    private static JCNewPush sPush;

    /**
     * 创建实例，已存在实例时返回已有实例
     *
     * @param client JCClient实例
     * @param callback JCNewPushCallback回调
     * @return 返回创建实例
     */
    public static synchronized JCNewPush create(JCClient client, JCNewPushCallback callback) {
        // When an instance already exists, client and callback are ignored and the old instance is
        // returned.
        if (sPush != null) {
            return sPush;
        }
        sPush = new JCNewPushImpl(client, callback);
        return sPush;
    }

    /**
     * 在客户端线程上销毁实例
     */
    public static synchronized void destroy() {
        // Returns before teardown runs. sPush is cleared later on the client thread, so create
        // called in between still returns the old instance.
        if (sPush == null) return;
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (JCNewPush.class) {
                    if (sPush == null) return;
                    sPush.destroyObj();
                    sPush = null;
                }
            }
        });
    }

    /**
     * 销毁实例
     */
    protected abstract void destroyObj();

    /**
     * 初始化
     *
     *@param type 模板类型, 从 JCNewPush.TEMPLATE_TYPE_ID 中选取
     *@param templateId 模板ID
     *@return 返回是否能够成功
     */
    public abstract boolean init(@TEMPLATE_TYPE int type, String templateId);

    /**
     * 去初始化, 与init相反
     *@return 是否能够成功
     */
    public abstract boolean uninit();

    /**
     * 更新Token, 请求会排队，在客户端连接后依次发起
     *@param pushType 推送类型
     *@param senderId 推送标识
     *@param token 推送Token, 可以调用第三方推送SDK方式获取
     *@return 成功时返回请求的cookie，结果通过 onPushUpdateTokenResult 回调；失败返回 -1
     */
    public abstract int updateToken(@PUSH_TYPE int pushType, String senderId, String token);

    /**
     * 处理推送通知
     * @param name 通知名称
     * @param cookie 通知cookie
     * @param data 通知数据
     */
    public abstract void dealNotify(String name, int cookie, String data);

}
