package com.zenrimex.cloud;

/**
 * JCConfig
 */
public abstract class JCConfig {

    /**
     * 呼叫
     */
    public interface Call {

        /**
         * 获取支持的音视频编解码列表
         */
        String[] getEnableAudioCodec();
        String[] getEnableVideoCodec();

        /**
         * 获取支持的音视频编解码
         */
        String[] getSupportAudioCodec();
        String[] getSupportVideoCodec();

        /**
         * 设置支持的音视频编解码
         *
         * @param codecName 编解码ID
         * @param enable    true: 添加到支持列表 false: 移出支持列表
         */
        boolean setAudioCodecEnable(String codecName, boolean enable);
        boolean setVideoCodecEnable(String codecName, boolean enable);

        /**
         * 按优先级排序支持的音视频编解码
         */
        boolean setAudioCodecByPriority(String codecName, short priority);
        boolean setVideoCodecByPriority(String codecName, short priority);

        /**
         * 设置 Alert 消息的 SendAlert 头字段内容
         *
         * @param send alert 消息的 SendAlert 头字段内容
         */
        void setSendAlert(boolean send);

        /**
         * 设置码率自适应
         */
        boolean setVideoArs(boolean enable);


        /**
         * 设置流畅优先
         */
        boolean setVideoSmoothMode(boolean smooth);

        /**
         * 获取流畅模式是否开启。
         */
        boolean getVideoSmoothMode();

        /**
         * 查询码率自适应设置。
         */
        boolean getVideoArs();
    }

    static final String TAG = JCConfig.class.getSimpleName();

    private static JCConfig sConfig;

    public Call call;

    /**
     * Returns sConfig when set, otherwise a new JCConfigImpl. The new instance is stored, so
     * later calls return the same object until destory() is called.
     */
    public static JCConfig create() {
        return sConfig != null ? sConfig : (sConfig = new JCConfigImpl());
    }

    /**
     * Only clears the static reference; nothing held by an existing instance is released.
     */
    public static void destory() {
        sConfig = null;
    }

}
