/*
 * Turns result codes from photo download, save and share work into user feedback: codes 0, -1, -2
 * and -3 show toasts, while 1 and 2 start a share. Because dispatchMessage is overridden without
 * calling super, Runnables posted here never run and handleMessage is never reached.
 */
package com.meldenix.amoffice.presenter.photoview;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.model.bean.ShareBean;
import com.meldenix.amoffice.wxapi.ShareSender;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.OpenFixedItemClosure;

public class PhotoViewHandler extends Handler {
    private Fragment fragment;
    public PhotoViewHandler(Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void dispatchMessage(Message msg) {
        if (-1 == msg.what) {   //下载失败
            ToastUtil.showToast(fragment.getActivity(), "下载失败，请重试");
        } else if (-2 == msg.what) {    //保存失败
            ToastUtil.showToast(fragment.getActivity(), "保存失败，请重试");
        } else if (0 == msg.what) { //保存成功
            // The folder is rebuilt here only for the toast text.
            String path = OpenFixedItemClosure.rootDir + "image/";
            ToastUtil.showToast(fragment.getActivity(), "图片已保存至" + path + "文件夹");
        } else if (-3 == msg.what) { //分享的图片过大
            ToastUtil.showToast(fragment.getActivity(), "分享的图片不能大于10M");
        } else if (1 == msg.what) {
            // For code 1, obj must be a String, or the cast throws.
            String mImageUrl = (String) msg.obj;
            SDKApi.inst().sendShareImage(fragment.getActivity(), mImageUrl, -1);
        } else if (2 == msg.what) {
            // For code 2, obj must be a ShareBean; any other code is ignored.
            ShareBean share = (ShareBean) msg.obj;
            ShareSender sender = new ShareSender(share);
            sender.share();
        }
    }
}
