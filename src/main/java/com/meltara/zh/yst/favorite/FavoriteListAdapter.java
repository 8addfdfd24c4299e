/*
 * Supplies the favorite list's rows. It maps each message's payload type to one of eight view
 * types, builds the matching holder by reflection, and handles the delete and forward actions the
 * holders report back. getItemViewType picks the type and createHolderForType turns it into a
 * holder whose listener is this adapter. getViewTypeCount stays one above holderClasses.length so
 * that the extra unrecognized type fits. Deletes go to FavoriteListActivity; forwards start a
 * contact picker.
 */
package com.meltara.zh.yst.favorite;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.SystemInterface;
import app.favorite.holder.FavoriteCardViewHolder;
import app.favorite.holder.FavoriteImageViewHolder;
import app.favorite.holder.FavoriteMsgViewHolder;
import app.favorite.holder.FileHolder;
import app.favorite.holder.ForwardLinkHolder;
import app.favorite.holder.MergeHolder;
import app.favorite.holder.TextHolder;
import app.favorite.holder.VoiceHolder;

import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.MessageForwardFactory;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.EasyAdapter;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;

public class FavoriteListAdapter extends EasyAdapter<IFavoriteMsg> implements FavoriteMsgViewHolder.FavoriteMsgListener {
    /**
     * The array index is the view type: 0 text, 1 image, 2 voice, 3 card, 4 link, 5 merged, 6
     * file; type 7 has no entry and reuses index 0.
     */
    private final Class<FavoriteMsgViewHolder>[] holderClasses;

    public FavoriteListActivity activity;
    private SwipeListView listView;

    public FavoriteListAdapter(FavoriteListActivity userHelper, SwipeListView mMsgListView) {
        activity = userHelper;
        listView = mMsgListView;

        // item类型跟顺序的关系
        holderClasses = new Class[] {
                TextHolder.class,
                FavoriteImageViewHolder.class,
                VoiceHolder.class,
                FavoriteCardViewHolder.class,
                ForwardLinkHolder.class,
                MergeHolder.class,
                FileHolder.class,
        };
    }

    @Override
    protected EasyAdapter.ViewModel createHolderForType(int type) {
        // Types 0 through holderClasses.length pass, the top value being the unrecognized type;
        // with seven classes that is 0 to 7.
        if (type < 0 || type > holderClasses.length) {
            return null;
        }

        try {
            // Unrecognized messages get a text holder that shows a fixed fallback string instead
            // of their content.
            if (type == 7) {// 无法识别
                FavoriteMsgViewHolder viewHolder = null;
                viewHolder = holderClasses[0].newInstance();
                viewHolder.setListener(this);
                if (viewHolder instanceof TextHolder) {
                    ((TextHolder) viewHolder).setFallbackText("当前版本无法识别该消息");
                }
                return viewHolder;
            } else if (type < holderClasses.length) {
                FavoriteMsgViewHolder viewHolder = null;
                // newInstance needs each holder class to have an accessible no-argument
                // constructor; any reflection failure is printed and null is returned.
                viewHolder = holderClasses[type].newInstance();
                viewHolder.setListener(this);
                return viewHolder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Seven holder classes plus the unrecognized type give 8 types, numbered 0 to 7; every
        // value getItemViewType returns must stay below this count.
        return holderClasses.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        IFavoriteMsg item = getItem(position);
        int viewTy;
        // A favorite without a message is shown with the text holder.
        if (item.getMsg() == null) {
            viewTy = 0;
        } else {
            int type = getItem(position).getMsg().getPayload().getType();
            switch (type) {
                case 257: // 图片
                    SystemInterface iSystemInterface  = ZhServiceLocator.getService(SystemInterface.class);
                    // In the special channel, images use the file holder, type 6.
                    if (iSystemInterface.isSpecialChannel()) {
                        viewTy = 6;
                    } else {
                        viewTy = 1;
                    }
                    break;
                case 256:
                case 263:
                    // Text-kind messages that match an emotion use the image holder; all others
                    // use the text holder.
                    EmotionMatch emotionMatch = MessageListAdapter.findEmotion(getItem(position).getMsg(), activity);
                    viewTy = emotionMatch != null && emotionMatch.isMatched() ? 1 : 0;
                    break;
                case 258: // 语音
                    viewTy = 2;
                    break;
                case 261: // 用户信息
                case 262: // 公共账号
                    viewTy = 3;
                    break;
                case 259:
                case 265:
                case 268:
                    viewTy = 4;
                    break;
                case 264:
                    // 264 items use the link holder normally but the file holder in the special
                    // channel, the same switch the image case makes.
                    SystemInterface iSystemFacePro  = ZhServiceLocator.getService(SystemInterface.class);
                    if (iSystemFacePro.isSpecialChannel()) {
                        viewTy = 6;
                    } else {
                        viewTy = 4;
                    }
                    break;
                case 271: // 合并消息
                    viewTy = 5;
                    break;
                default:
                    viewTy = 7; // 无法识别的消息
                    break;
            }
        }

        return viewTy;
    }

    @Override
    public void onDelete(IFavoriteMsg favoriteMsg) {
        // Opened swipe rows are closed before the delete is handed to the activity.
        listView.closeOpenedItems();

        activity.deleteFavoriteMsg(favoriteMsg);
    }

    @Override
    public void onForward(IFavoriteMsg favoriteMsg) {
        // Set only when a text payload has empty content; in that case a toast is shown and
        // nothing is forwarded.
        boolean onlyForwardText = false;
        IMsgPayload payload = favoriteMsg.getMsg() == null ? null : favoriteMsg.getMsg().getPayload();
        if (payload != null && payload.getType() == PayloadTypeDef.TEXT) {
            ITextPayload textPayload = (ITextPayload) payload;
            if (TextUtils.isEmpty(textPayload.getContent())) {
                onlyForwardText = true;
                Toast.makeText(activity, R.string.trans_is_empty, Toast.LENGTH_SHORT).show();
            }
        }
        if (!onlyForwardText) {
            Intent selectContact = null;

            IMessage msg = favoriteMsg.getMsg();
            // A missing message or message id shows a loading toast instead of a picker. Otherwise
            // the forward built from the message is wrapped in a contact-selection Intent, which
            // is started when it is not null.
            if (msg == null || msg.getId() == null) {
                ToastUtils.showShortToast(activity, R.string.add_addloading);
            } else {
                ForwardBase forwardBase = MessageForwardFactory.createForward(msg, null);
                selectContact = ContactIntents.buildForwardIntent(null, activity, forwardBase);
            }

            if (selectContact != null) {
                activity.startActivity(selectContact);
            }
        }
    }
}
