/*
 * Loads one message for a detail screen, either from the favorites store or from a chat session,
 * depending on an intent flag. It then fills the view with the content, the sender and, for
 * favorites only, when it was saved. It also builds a popup menu whose items depend on payload
 * type and origin, and it handles the copy, save and remove actions. setView must come before
 * loadFromIntent, which calls into the view. loadFromIntent must complete with a message before
 * showDetail or showMenu, which rely on it being set.
 */
package com.meltara.zh.yst.favorite;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.util.ClipboardUtils;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.message.AttachmentCache;

import datetime.SessionTimeFormat;

import java.io.File;

public class FavoriteDetailPresenter implements FavoriteContract.DetailPresenter {

    /**
     * Decides where the message is loaded from, and whether the remove-from-favorites item is
     * offered.
     */
    private boolean fromFavorites;
    /**
     * Set only on the favorites path, and it stays null otherwise, which makes showDetail skip the
     * collect time.
     */
    private IFavoriteMsg favoriteMsg;
    private IMessage message;
    private FavoriteContract.DetailView view;

    @Override
    public void setActor(FavoriteContract.DetailView actor) {
        setView(actor);
    }

    public void setView(FavoriteContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void loadFromIntent(Intent intent) {
        String msgId = null;
        long sessionId = 0;
        if (intent != null) {
            //从收藏列表进入
            fromFavorites = intent.getBooleanExtra("KEY", true);
            msgId = intent.getStringExtra("message_id");
            sessionId = intent.getLongExtra("peerid", 0);
        }
        // A null intent or a missing id closes the screen before any lookup.
        if (TextUtils.isEmpty(msgId)) {
            view.getContext().finish();
            return;
        }


        if (fromFavorites) {
            Result<IFavoriteMsg> result = ZHOpenSDK.getManager(FavoriteManager.class)
                        .queryFavoriteMsg(msgId);
            if (result.isSuc()) {
                favoriteMsg = result.result();
            }
            // A failed query and a successful one that yields null both end here.
            if (favoriteMsg == null) {
                view.getContext().finish();
                return;
            }

            message = favoriteMsg.getMsg();
        } else {
            // The chat path needs the session id as well, and it falls back to 0 when the extra is
            // absent.
            Result<IMessage> result = ZHOpenSDK.getManager(MsgManager.class).getMsg(msgId, sessionId);
            if (result.isSuc()) {
                message = result.result();
            }
        }

        // Either path can leave message null, and in that case the screen closes instead of
        // showing anything.
        if (message == null) {
            view.getContext().finish();
            return;
        }

        if (fromFavorites) {
            view.setNavBarLayoutTitle(R.string.status_title);
        } else {
            view.setNavBarLayoutTitle(R.string.chat_viewfulltext);
        }


    }

    @Override
    public void showDetail() {
        //时间
        if (favoriteMsg != null) {
            // The relative time is then placed into the favorite_collect_time string as its
            // argument.
            String collectTime = SessionTimeFormat.formatRelativeTime(view.getContext(), favoriteMsg.getDateTime());
            collectTime = view.getContext().getString(R.string.favorite_collect_time, collectTime);
            view.setCollectTime(collectTime);
        }

        //内容
        view.initContentLayout(message);
        //发送者
        view.initHeaderView(message.getSenderId());
    }

    @Override
    public void showMenu(PopupMenuWindow menuWindow) {

        // 256: 文本, 257: 图片, 258: 语音
        final int type = message.getPayload().getType();
        //复制/保存本地/
        if (type == 256) {
            menuWindow.addMenuItem(view.getContext().getString(R.string.general_copy),
                    view.getContext().getResources().getColor(R.color.black), 4);
        }
        if (type == 257 || type == 258) {
            menuWindow.addMenuItem(view.getContext().getString(R.string.general_savelocal),
                    view.getContext().getResources().getColor(R.color.black), 2);
        }
        if (fromFavorites) {
            menuWindow.addMenuItem(view.getContext().getString(R.string.general_removefavorite),
                    view.getContext().getResources().getColor(R.color.black), 3);

        }
        menuWindow.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(int flag) {
                if (flag == 2) {
                    File file = null;
                    // The attachment is looked up in AttachmentCache by the payload's file id for
                    // images or its voice id for voice, and its path becomes the file.
                    if (type == 257) {
                        //保存文件到相册
                        IImagePayload payload = (IImagePayload) message.getPayload();
                        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
                        file = new File(attachment.getPath());
                    } else if (type == 258) {
                        //保存音频文件到相册
                        IVoicePayload payload = (IVoicePayload) message.getPayload();
                        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getVoiceId());
                        file = new File(attachment.getPath());
                    }
                    // The file is passed to FileUtils.refreshAlbum.
                    FileUtils.refreshAlbum(view.getContext(), file);
                } else if (flag == 3) {
                    //删除收藏
                    Result result = ZHOpenSDK.getManager(FavoriteManager.class).removeFavoriteMsg(favoriteMsg);
                    // The screen closes only when removal succeeds, and a failure leaves it open.
                    if (result.isSuc()) {
                        view.getContext().finish();
                    }
                } else if (flag == 4) {
                    //copy
                    ITextPayload payload = (ITextPayload) message.getPayload();
                    String content = payload.getContent();
                    // Copies the text payload's content through ClipboardUtils.
                    ClipboardUtils.copyText(view.getContext(), content, content, true);
                }
            }
        });
        menuWindow.show();
    }
}
