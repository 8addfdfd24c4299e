package share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meltara.zh.yst.view.DialogFactory;

/**
 * 分享接口
 */
public interface ShareLauncher {
    /**
     * 分享名片
     *
     * @param activity
     * @param imAccount
     * @param name
     * @param dep
     * @param pos
     * @param mobile
     * @param email
     * @param requestCode 多次启动指定的请求值
     */
    void sharePersonCard(Activity activity, String imAccount, String name, String dep, String pos, String mobile, String email, int requestCode);

    /**
     * 会话内发送名片
     * @param activity
     * @param imAccount
     * @param name
     * @param dep
     * @param pos
     * @param mobile
     * @param listener
     */
    void sendPersonCard(Activity activity, String imAccount, String name, String dep, String pos, String mobile, DialogFactory.DialogRemarkListener listener);

    /**
     * 分享文本卡片
     *
     * @param activity    当前Activity
     * @param content     分享文本
     * @param requestCode 多次启动指定的请求值
     */
    void shareTextCard(Activity activity, String content, int requestCode);

    /**
     * 分享文件
     *
     * @param activity
     * @param url         文件网络url
     * @param fileSize    文件大小
     * @param fileName    文件名称
     * @param fileType    文件类型
     * @param source      文件来源
     * @param requestCode 多次启动指定的请求值
     */
    void shareFileLink(Activity activity, String url, long fileSize, String fileName, String fileType, String source, int requestCode);

    /**
     * 分享会议卡片
     *
     * @param activity
     * @param meetingid 会议号
     * @param subject   会议主题
     * @param meetplace 会议地点
     * @param meettime  会议起始时间
     * @param requestCode 多次启动指定的请求值
     */
    void shareMeetingCard(Activity activity, String meetingid, String subject, String meetplace, long meettime, int requestCode);

    /**
     * 分享图片链接
     *
     * @param activity
     * @param url
     * @param title
     * @param content
     * @param moudle     模块组件
     * @param bitmap
     * @param bitmapName 可选,如部位空将根据bitmap来保存为bitmapName命名的图片文件
     * @param requestCode 多次启动指定的请求值
     */
    void shareImageLink(Activity activity, String url, String title, String content, String moudle, Bitmap bitmap, String bitmapName, int requestCode);

    /**
     * 分享图片
     * @param activity
     * @param allBase64Str
     * @param requestCode 多次启动指定的请求值
     */
    void shareBase64Image(Activity activity, String allBase64Str, int requestCode);

    /**
     * 分享图片
     * @param bundle
     * @param requestCode 多次启动指定的请求值
     */
    void shareBundleImage(Activity activity, Bundle bundle, int requestCode);

}
