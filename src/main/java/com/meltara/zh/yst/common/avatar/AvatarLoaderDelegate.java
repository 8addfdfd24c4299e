package com.meltara.zh.yst.common.avatar;

import android.widget.ImageView;

/**
 *
 * 完成头像异步加载
 */
@Deprecated
public interface AvatarLoaderDelegate {

    /**
     * 返回调用者 控件实例对象
     * @return  ImageView 对象
     */
    ImageView getTarget();

    /**
     * 返回该头像拉取失败时用户显示的默认图片
     */
    int defaultRes();
}
