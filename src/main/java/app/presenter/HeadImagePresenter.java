/*
 * Loads the small and big head images for either the signed-in user or a user passed in through an
 * Intent, and reports each outcome to a Handler supplied by the caller. readIntent must run first,
 * because it is the only place userData is assigned, and every id and hash getter reads userData
 * or userBean. loadImages does the blocking Glide downloads on a new thread. It posts what 2 or 3
 * for the small image and then what 1 for the big one. fetchHeadHash asks MoApi about the big
 * photo and posts what 4 with a result code in arg1.
 */
package app.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.meldenix.amoffice.application.AppHostImpl;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import app.util2.SessionHelper;
import avatar.AvatarLoader;
import avatar.MoApi;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HeadImagePresenter {
    private static final Logger log = Logger.getLogger(HeadImagePresenter.class);
    /**
     * Set true only when the Intent carries a user whose id differs from the signed-in user's
     * ystID.
     */
    public boolean isOtherUser = false;
    public UsersBean userBean = null;
    public CacheDataBean.UserDataBean userData;

    public Handler handler;

    private MoApi moApi = new MoApi();
    private MainApplication app = MainApplication.getInstance();

    public HeadImagePresenter(Handler handler) {
        this.handler = handler;
    }

    /**
     * When the bundle has no "user_bean", userBean stays null and every getter falls back to the
     * signed-in user's data.
     */
    public void readIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        userData = SessionHelper.getCurrentUser();
        if (bundle != null) {
            userBean = (UsersBean) bundle.getSerializable("user_bean");
            if (userBean != null) {
                if (!userBean.getUserID().equals(userData.getYstID())) {
                    isOtherUser = true;
                }
            }
        }
    }

    /**
     * Serves as the Glide cache signature: the photo hash when one is known, otherwise the user
     * id. An empty hash gives a key that is just the id, and a new hash later gives a new key,
     * which makes Glide download again instead of reusing the cached bitmap.
     */
    public String getBigSignature() {
        String hash = getBigHash();
        if (TextUtils.isEmpty(hash)) {
            return getUserId();
        }
        return hash;
    }

    public String getSmallSignature() {
        String hash = getSmallHash();
        if (TextUtils.isEmpty(hash)) {
            return getUserId();
        }
        return hash;
    }

    /**
     * Reads the hash from userBean when one was passed in, else from the session user. It returns
     * the empty string when the chosen source has none, without falling back to the other source.
     */
    public String getBigHash() {
        String hash = "";
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getBp_Hash())) {
                hash = userBean.getBp_Hash();
            }
        } else {
            if (!TextUtils.isEmpty(userData.getBigPhotoHash())) {
                hash = userData.getBigPhotoHash();
            }
        }
        return hash;
    }

    public String getSmallHash() {
        String hash = "";
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getSp_Hash())) {
                hash = userBean.getSp_Hash();
            }
        } else {
            if (!TextUtils.isEmpty(userData.getSmallPhotoHash())) {
                hash = userData.getSmallPhotoHash();
            }
        }
        return hash;
    }

    public String getUserId() {
        return userBean != null ? userBean.getUserID() : userData.getYstID();
    }

    public void loadImages() {
        new Thread(imageLoader).start();
    }

    /**
     * Both downloads run one after the other on this worker thread because Glide's get() blocks
     * until the bitmap is ready. An interrupted or failed load is swallowed and leaves the bitmap
     * null.
     */
    public Runnable imageLoader = new Runnable() {
        @Override
        public void run() {
            String smallUrl = AppHostImpl.url("https://ab.office.example/MobileAddress/web/ImageProvider.ashx?imageType=smallHeadImg&id=" + getUserId());
            Bitmap smallHead = null;
            try {
                smallHead = Glide.with(MainApplication.getInstance())
                        .load(smallUrl)
                        .asBitmap()
                        .signature(new StringSignature(getSmallSignature()))
                        .centerCrop()
                        .into(500, 500) // Width, Height
                        .get();
            } catch (InterruptedException | ExecutionException ignored) {
            }
            // The small image reports failure with its own code 3, whereas the big image below
            // always uses code 1 and may carry a null obj, so the handler must check obj for null.
            if (smallHead != null) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = smallHead;
                msg.sendToTarget();
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.sendToTarget();
            }

            String bigUrl = AppHostImpl.url("https://ab.office.example/MobileAddress/web/ImageProvider.ashx?imageType=bigHeadImg&id=" + getUserId());
            Bitmap bigHead = null;
            try {
                bigHead = Glide.with(MainApplication.getInstance())
                        .load(bigUrl)
                        .asBitmap()
                        .signature(new StringSignature(getBigSignature()))
                        .centerCrop()
                        .into(500, 500) // Width, Height
                        .get();
            } catch (InterruptedException | ExecutionException ignored) {
            }
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = bigHead;
            msg.sendToTarget();
        }
    };

    /**
     * Every path ends in exactly one what 4 message. arg1 is the code from
     * AvatarLoader.loadBigAvatar when a response arrives, and -1 on a transport failure or when no
     * network is connected; in the offline case no request is made.
     */
    public void fetchHeadHash() {
        Callback callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = SessionHelper.getResponseBody(response);
                // The response body is passed on with both the optional other user and the session
                // user, and the returned code is forwarded unchanged in arg1.
                int retCode = AvatarLoader.loadBigAvatar(MainApplication.getInstance(), body, userBean, userData);
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.arg1 = retCode;
                msg.sendToTarget();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.arg1 = -1;
                msg.sendToTarget();
                log.error(t.getMessage(), t);
            }
        };
        if (NetworkUtils2.isNetworkConnecting(app)) {
            moApi.fetchBigHeadPhoto(callback, getUserId(), getBigHash());
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.arg1 = -1;
            msg.sendToTarget();
        }
    }
}
