/*
 * Pairs the view and the presenter of a public account's card. Each of the three switches, follow,
 * receive messages and do-not-disturb, has its own success and failure callback on the view. The
 * presenter reads the account from the intent and drives everything else from there.
 */
package com.meltara.zh.yst.chatdetail.publicaccount;

import android.content.Intent;
import android.widget.ImageView;

import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

/**
 * 公众号名片：资料、关注、接收消息、免打扰、历史消息、进入会话、推荐给朋友、清空消息。
 */
public interface PublicDetailContract {

    interface PublicDetailView extends ActivityContextProvider {
        void showPublicInfo(IPublic publicInfo);

        /**
         * The presenter loads the account's portrait into this image view.
         */
        ImageView getAvatarView();

        void showFollowFailed();

        void showFollowSuccess();

        void showSetReceiveMsgFailed();

        void showSetReceiveMsgSuccess();

        void showSetDNDFailed();

        void showSetDNDSuccess();
    }

    /**
     * loadFromIntent must be the first call, since the other actions work on the account it
     * selects.
     */
    interface PublicDetailPresenter extends ActorAware<PublicDetailView> {
        void loadFromIntent(Intent intent);

        void loadAvatar();

        void toggleFollow();

        void toggleReceiveMsg();

        void toggleDnd();

        void openHistory();

        void openChat();

        void forwardCard();

        void clearHistory();

        void onDestroy();
    }
}
