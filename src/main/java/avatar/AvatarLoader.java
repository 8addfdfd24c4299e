/*
 * Fetches avatar photo hashes through ResponseParser and stores them, and shows avatar images with
 * Glide. The two load methods each reset a static result, pass the user id to parseResponse and,
 * in onSuccess, write the new hash to the current user's UserDatabaseHelper and then to either the
 * given UsersBean or the session user, saving the application cache in the latter case. The
 * display methods build the image URL from the user id. showAvatarWithHash uses the hash as a
 * cache signature, while showAvatar bypasses Glide's caches.
 */
package avatar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.AppHostImpl;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.GetBigHeadPhotoResponseBean;
import com.meldenix.amoffice.model.bean.GetSmallHeadPhotoResponseBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.customview.CircleCropTransformation;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import app.data.ApplicationData;
import app.db2.UserDatabaseHelper;
import app.util2.ResponseParser;
import app.util2.SessionHelper;

public class AvatarLoader {


    /**
     * Static, so it is shared by every caller: 1 means updated, 0 means no result, and -2 means
     * empty id or exception. A load method's return value reflects a callback only if
     * parseResponse ran it before returning; otherwise it is the reset value 0.
     */
    static int smallResult = 0, bigResult = 0;

    /**
     * 请求小头像hash请求
     *
     * @param ystID
     * @param userBean
     * @return 1 获取hash成功并已更新
     * 0 未获取到结果
     * -2 用户ID为空或请求异常
     */
    public static int loadSmallAvatar(final Context context, final String ystID, final UsersBean userBean) {
        smallResult = 0;
        // An empty id returns -2 without any request being made.
        if (TextUtils.isEmpty(ystID)) return -2;
        ResponseParser.parseResponse(ystID, GetSmallHeadPhotoResponseBean.class, new ResponseParser.DataCallback<GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean>() {

            @Override
            public void onSuccess(GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean dataBean, String code, String message) {
                String spHash = dataBean.getSmallPhotoHash();
                CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();

                // A non-null userBean means a contact's hash is updated. Otherwise the logged-in
                // user's hash is updated, stored on the session user and saved to the application
                // cache.
                if (userBean != null) {
                    UserDatabaseHelper.getInstance(user).updateSpHash(userBean.getUserID(), spHash);
                    userBean.setSp_Hash(spHash);
                } else {
                    UserDatabaseHelper.getInstance(user).updateSpHash(user.getYstID(), spHash);
                    user.setSmallPhotoHash(spHash);
                    ApplicationData.getInstance().saveCacheData(context);
                }
                smallResult = 1;
            }

            @Override
            public void onFail(GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean dataBean, String errorCode, String message) {
                // The result was already reset to 0, so every failure code yields 0 unless another
                // callback changed it.
                if ("-99".equals(errorCode)) {
                    smallResult = 0;
                }

            }

            @Override
            public void onException(Exception e) {
                smallResult = -2;
            }
        });
        return smallResult;
    }


    /**
     * 请求大头像hash请求
     *
     * @param ystId
     * @param userBean
     * @param userData
     * @return 1 获取hash成功并已更新
     * 0 未获取到结果
     * -2 用户ID为空或请求异常
     */
    public static int loadBigAvatar(final Context context, final String ystId, final UsersBean userBean, final CacheDataBean.UserDataBean userData) {
        bigResult = 0;
        if (TextUtils.isEmpty(ystId)) return -2;
        ResponseParser.parseResponse(ystId, GetBigHeadPhotoResponseBean.class, new ResponseParser.DataCallback<GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean>() {

            @Override
            public void onSuccess(GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean dataBean, String code, String message) {

                String bpHash = dataBean.getBigPhotoHash();
                String spHash = dataBean.getSmallPhotoHash();
                // Both hashes from the response are stored. When userBean is null, userData is
                // updated instead, so it must then be non-null.
                if (userBean != null) {
                    UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).updateHash(userBean.getUserID(), spHash, bpHash);
                    userBean.setBp_Hash(bpHash);
                    userBean.setSp_Hash(spHash);
                } else {
                    UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).updateHash(userData.getYstID(), spHash, bpHash);
                    userData.setBigPhotoHash(bpHash);
                    userData.setSmallPhotoHash(spHash);
                    ApplicationData.getInstance().saveCacheData(context);
                }

                bigResult = 1;
            }

            @Override
            public void onFail(GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean dataBean, String errorCode, String message) {
                if ("-99".equals(errorCode)) {
                    bigResult = 0;
                }

            }

            @Override
            public void onException(Exception e) {
                bigResult = -2;
            }
        });
        return bigResult;
    }


    /**
     * 下载用户头像
     *
     * @param imgv_avatar
     * @param user_bean
     */
    public static void showUserAvatar(ImageView imgv_avatar, UsersBean user_bean) {

        String userID = user_bean.getUserID();

            // Falls back to the user id as the signature until a small-photo hash is known, so the
            // cache key stays stable per user.
            String spHash = TextUtils.isEmpty(user_bean.getSp_Hash()) ? userID : user_bean.getSp_Hash();
            showAvatarWithHash(imgv_avatar,user_bean.getUserID(),spHash);

    }



    public static void showAvatarWithHash(ImageView image, String userID, String hash) {
        // A null hash returns without loading.
        if (image == null || TextUtils.isEmpty(userID) || hash == null) return;

        String key = hash;
        // Cancels any pending load into this view, so a recycled view cannot show a previous
        // user's image.
        Glide.clear(image);

            String url = AppHostImpl.url("https://app.example/MobileAddress/web/ImageProvider.ashx" + "?imageType=smallHeadImg" + "&id=" + userID);

        // The same URL with a different hash yields a different cache key, so a changed hash
        // forces a new download. SOURCE caches the original bytes on disk, and the circle crop is
        // applied on display.
        Glide.with(MainApplication.getInstance())
                .load(url)
                .signature(new StringSignature(key))
                .centerCrop()
                .transform(new CircleCropTransformation(MainApplication.getInstance()))
                .placeholder(R.drawable.default_avatar_icon)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
    }

    /**
     * Without a signature, and with memory and disk caching both off, every call downloads the
     * image again.
     */
    public static void showAvatar(ImageView image, String userID) {
        if (image == null || TextUtils.isEmpty(userID)) return;
        Glide.clear(image);
        String url = AppHostImpl.url("https://app.example/MobileAddress/web/ImageProvider.ashx" + "?imageType=smallHeadImg" + "&id=" + userID);

        Glide.with(MainApplication.getInstance())
                .load(url)
                .centerCrop()
                .transform(new CircleCropTransformation(MainApplication.getInstance()))
                .skipMemoryCache(true)
                .placeholder(R.drawable.default_avatar_icon)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(image);
    }

}
