/*
 * Fills a TextView with a display name and an ImageView with an avatar for an id. The source is
 * chosen by the kind of id: a user, a public account or a system notification. Names for users and
 * public accounts arrive through SDK callbacks that write into the captured view when the fetch
 * completes. The system-notification case is set at once from resources. An id that matches none
 * of the checks leaves the view as it was.
 */
package com.meltara.zh.yst.favorite;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;

public class DisplayHelper {


    /**
     * A null view returns before any fetch starts, so the callbacks below never see a null
     * TextView.
     */
    public static void bindName(final TextView tv, final long userId) {
        if (tv == null) {
            return;
        }
        if (ZHUtils.isUserId(userId)) {
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new SimpleCallback() {
                @Override
                public void onSuccess(Object result) {
                    handle((IUser) result);
                }

                public void handle(IUser user) {
                    // An empty user name keeps the text the view already shows, while the
                    // public-account branch sets the name whatever it is.
                    if (!TextUtils.isEmpty(user.getName())) {
                        tv.setText(user.getName());
                    }
                }
            });
        } else if (ZHUtils.isPublicId(userId)) {
            ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(userId, new SimpleCallback() {
                @Override
                public void onSuccess(Object result) {
                    handle((IPublic) result);
                }

                public void handle(IPublic user) {
                    tv.setText(user.getName());
                }
            });
        } else if (ZhServiceLocator.getInstance().isSystemNotifyId(userId)){
            tv.setText(tv.getContext().getString(R.string.system_notification));
        }
    }

    /**
     * Users and public accounts load through AvatarFetcher with different placeholder drawables,
     * and system notifications get a fixed drawable without any fetch.
     */
    public static void bindAvatar(ImageView avatarView, long id) {

        if (ZhServiceLocator.getInstance().isUserId(id)) {
            AvatarFetcher.inst().fetchAvatar(2, id, new SimpleAvatarDelegate(avatarView, R.drawable.default_portrait));
        } else if(ZhServiceLocator.getInstance().isPublicId(id)){
            AvatarFetcher.inst().fetchAvatar(2, id, new SimpleAvatarDelegate(avatarView, R.drawable.default_public_platform_portrait));
        } else if (ZhServiceLocator.getInstance().isSystemNotifyId(id)){
            avatarView.setImageResource(R.drawable.eut_system_notification);
        }
    }
}
