/*
 * Turns SearchModel rows into ListView rows for a search screen. getView uses createHolder to
 * build a holder class from the row's model type on first use, keeps it as the view's tag and
 * rebinds it when the view is reused. getItemViewType folds model types into four view types using
 * the same grouping as createHolder, so a recycled view always reaches a holder of the matching
 * class. Holders read shared adapter state while binding: keyword for highlighting, and the
 * presenter set through setListener for highlighting, result counts and starting a search.
 */
package com.meltara.zh.yst.session.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.FilePreviewUtil;
import com.meltara.zh.yst.common.DensityUtils;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.session.search.model.SearchModel;

import java.util.List;

import ui.base.ListBaseAdapter;

/* package */ class SearchResultAdapter extends ListBaseAdapter<SearchModel> {

    /**
     * Search text passed to highlightKeyword in every highlighting bind and to startSearch when
     * the action view is tapped. It is read at bind or tap time, so set it before notifying the
     * list.
     */
    String keyword;

    /** Replaces the rows with {@code results}; the caller notifies the list. */
    void setResults(List<SearchModel> results) {
        // Clearing first makes this a replacement. A null argument leaves the adapter empty
        // instead of failing.
        clear();
        if (results != null) {
            addItems(results);
        }
    }

    public void setListener(SearchContract.Presenter listener) {
        this.listener = listener;
    }

    /**
     * Used without a null check in ResultHolder and MessageHolder binds and in the action click,
     * so it must be set before those rows are shown.
     */
    private SearchContract.Presenter listener;
    private final Resources resources;
    /**
     * Both colours are resolved once in the constructor and shared by every holder the adapter
     * creates.
     */
    private final int highlightColor;
    private final int textColor;

    /* package */ SearchResultAdapter(@NonNull Resources resources) {
        this.resources = resources;
        this.highlightColor = resources.getColor(R.color.auto_complete_result_blue);
        this.textColor = resources.getColor(R.color.text_black1);
    }

    /**
     * Types 1 to 5 and 7 to 9 use ResultHolder, 6 uses MessageHolder and 100 uses BaseHolder.
     * Every other value, for example 0, uses MoreHolder. Keep this grouping in step with
     * getItemViewType.
     */
    private BaseHolder createHolder(int type) {
        BaseHolder holder;
        switch (type) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
                holder = new ResultHolder();
                break;

            case 6:
                holder = new MessageHolder();
                break;

            case 100:
                holder = new BaseHolder();
                break;

            default:
                holder = new MoreHolder();
        }
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchModel item = items.get(position);
        BaseHolder holder;
        // The tag cast is valid because ListView only passes back a convertView created for the
        // same getItemViewType value.
        if (convertView == null) {
            holder = createHolder(item.getType());
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        holder.bind(item);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0, 1, 2 and 3).
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Folds model types into one view type per holder class. For example, 3 gives 1, 6 gives
        // 3, 100 gives 0, and 0 or 250 gives 2. The result must stay within 0 to
        // getViewTypeCount() - 1.
        int type = items.get(position).getType();
        return type == 6 ? 3 : type == 100 ? 0 : (type >= 1 && type <= 9) ? 1 : 2;
    }

    /**
     * One inflated layout serves several result kinds. A bind method that does not set a view's
     * text or visibility leaves whatever the previous binding on that recycled row put there.
     */
    private class ResultHolder extends BaseHolder {
        ImageView avatarView;
        TextView contentView;
        TextView timeView;
        View contentContainer;

        @Override
        View createView(@NonNull ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_search_result, parent, false);
            titleView = (TextView) itemView.findViewById(R.id.txt_name);
            avatarView = (ImageView) itemView.findViewById(R.id.img_head);
            contentView = (TextView) itemView.findViewById(R.id.txt_content);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            contentContainer = itemView.findViewById(R.id.search_contents);
            return itemView;
        }

        @Override
        void bind(SearchModel model) {
            // Type 4 is the only ResultHolder type not named here, so it falls to the default and
            // is bound as a favourite.
            switch (model.getType()) {
                case 1:
                    bindUserResult(model);
                    break;

                case 2:
                case 7:
                case 8:
                    bindSessionResult(model);
                    break;

                case 3:
                    bindChatHistory(model);
                    break;

                case 5:
                    bindPlatformResult(model);
                    break;

                case 9:
                    bindContactResult(model);
                    break;

                default:
                    bindFavorite(model);
            }
        }

        @SuppressLint("SetTextI18n")
        private void bindSessionResult(SearchModel model) {
            // With more than one result, a placeholder avatar is shown and nothing is fetched.
            // Otherwise the target id selects a fetch of kind 2 for user ids or kind 1 for group
            // ids. An id that is neither leaves the avatar untouched.
            if (listener.getResultCount() > 1) {
                avatarView.setImageResource(R.drawable.default_portrait);
            } else {
                if (ZHUtils.isUserId(model.getTargetId())) {
                    AvatarFetcher.inst().fetchAvatar(2, model.getTargetId(),
                            new SimpleAvatarDelegate(avatarView, R.drawable.default_portrait));
                } else if (ZHUtils.isGroupId(model.getTargetId())) {
                    AvatarFetcher.inst().fetchAvatar(1, model.getTargetId(),
                            new SimpleAvatarDelegate(avatarView, R.drawable.group_default_portrait));
                }
            }
            timeView.setVisibility(View.GONE);
            titleView.setText(listener.highlightKeyword(model.getTitle(), keyword));
            if (!TextUtils.isEmpty(model.getContent())) {
                contentContainer.setVisibility(View.VISIBLE);
                // The content line is the include string followed by the highlighted content,
                // built as one spannable so the highlight spans survive.
                contentView.setText(new SpannableStringBuilder(resources.getString(R.string.include)).
                        append(listener.highlightKeyword(model.getContent(), keyword)));
            } else {
                contentContainer.setVisibility(View.GONE);
            }
        }

        /**
         * This method has three cases. With more than one result, it shows a placeholder and the
         * model title. When resultMsgNum is above 0, it shows the target's avatar and the model
         * title. Otherwise it shows the sender's avatar, and the title is filled only when the
         * user fetch succeeds.
         */
        private void bindSenderResult(SearchModel model) {
            if (listener.getResultCount() > 1) {
                avatarView.setImageResource(R.drawable.default_portrait);
                titleView.setText(model.getTitle());
            } else if (model.getResultMsgNum() > 0) {
                AvatarBinder.create(avatarView).bind(model.getTargetId());
                titleView.setText(model.getTitle());
            } else {
                AvatarBinder.create(avatarView).bind(model.getSenderId());
                SimpleCallback<IUser> callback = new SimpleCallback<IUser>() {
                    @Override
                    public void onSuccess(IUser user) {
                        showUserName(user);
                    }

                    public void showUserName(IUser user) {
                        titleView.setText(user.getName());
                    }
                };
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(model.getSenderId(), callback);
            }
        }

        private void bindContactResult(SearchModel model) {
            contentContainer.setVisibility(View.GONE);
            titleView.setText(listener.highlightKeyword(model.getTitle(), keyword));
            AvatarBinder.create(avatarView).bind(model.getTargetId());
            if (!TextUtils.isEmpty(model.getContent())) {
                contentContainer.setVisibility(View.VISIBLE);
                contentView.setText(listener.highlightKeyword(model.getContent(), keyword));
            } else {
                contentContainer.setVisibility(View.GONE);
            }
        }

        private void bindUserResult(SearchModel model) {
            contentContainer.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            titleView.setText(listener.highlightKeyword(model.getTitle(), keyword));
            AvatarFetcher.inst().fetchAvatar(2, model.getTargetId(),
                    new SimpleAvatarDelegate(avatarView, R.drawable.default_portrait));
        }

        private void bindPlatformResult(SearchModel model) {
            contentContainer.setVisibility(View.GONE);
            titleView.setText(listener.highlightKeyword(model.getTitle(), keyword));
            // Target id 1001 gets a bundled drawable. Every other platform id is fetched with kind
            // 3.
            if (model.getTargetId() == 1001) {
                avatarView.setImageResource(R.drawable.sessionlist_fragment_call);
            } else {
                AvatarFetcher.inst().fetchAvatar(3, model.getTargetId(),
                        new SimpleAvatarDelegate(avatarView, R.drawable.default_public_platform_portrait));
            }

        }

        @SuppressLint("SetTextI18n")
        private void bindChatHistory(SearchModel model) {
            // The sender part is bound first, then the content line. For example, resultMsgNum 5
            // shows the count followed by the search_chat_hitory string with the time hidden,
            // while 1 or less shows the time and the highlighted, smiley-formatted content.
            bindSenderResult(model);
            contentContainer.setVisibility(View.VISIBLE);

            if (model.getResultMsgNum() > 1) {
                timeView.setVisibility(View.GONE);
                contentView.setText(model.getResultMsgNum() + resources.getString(R.string.search_chat_hitory));
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatItemTime(timeView.getContext(), model.getMsgTime()));
                contentView.setText(VoiceManager.getInstance().formatSmileys(listener.
                        highlightKeyword(model.getContent(), keyword), contentView.getTextSize(), true, true));
            }
        }

        @SuppressLint("SetTextI18n")
        private void bindFavorite(SearchModel item) {
            // The title is written in stages, and the last write wins. First comes the highlighted
            // title, then the highlighted content if it is non-empty, and then a fixed type label
            // for image, voice and card payloads.
            titleView.setText(listener.highlightKeyword(item.getTitle(), keyword));
            String content = item.getContent();
            if (!TextUtils.isEmpty(content)) {
                titleView.setText(listener.highlightKeyword(content, keyword));
            }
            // Favourite rows must carry a message with a payload, since the chain is dereferenced
            // without checks.
            switch (item.getFavMsg().getMsg().getPayload().getType()) {
                case PayloadTypeDef.TEXT:
                case PayloadTypeDef.INNER_NOTIFY:
                case PayloadTypeDef.AT_TEXT:
                    avatarView.setImageResource(R.drawable.img_favorite_text);
                    break;

                case PayloadTypeDef.IMAGE:
                    titleView.setText(R.string.general_type_picture);
                    // The thumbnail arrives asynchronously. On failure the default message image
                    // is shown, so the avatar never keeps a stale picture from this path.
                    SimpleCallback<IAttachment> imageAttachmentCb = new SimpleCallback<IAttachment>() {
                        @Override
                        public void onSuccess(IAttachment attachment) {
                            showAttachment(attachment);
                        }

                        @Override
                        public void onFailed(int errorCode, String errMsg) {
                            ImageLoader.setDrawable(avatarView.getContext(), null,
                                    R.drawable.image_icon_default_msg, avatarView, false);
                        }

                        public void showAttachment(IAttachment attachment) {
                            ImageLoader.setDrawable(avatarView.getContext(), attachment,
                                    R.drawable.image_icon_default_msg, avatarView, false);
                        }
                    };
                    AttachmentCache.getInstance().loadAttachment(((IImagePayload) item.getFavMsg().getMsg()
                            .getPayload()).getThumbId(), imageAttachmentCb);
                    break;
                case PayloadTypeDef.VOICE:
                    avatarView.setImageResource(R.drawable.img_favorite_voice);
                    titleView.setText(R.string.general_type_voice);
                    break;

                case PayloadTypeDef.IMAGE_TEXT:
                    List<IImageTextEntity> imageTextEntities =
                            ((IImageTextPayload) item.getFavMsg().getMsg().getPayload()).getList();
                    // The last entity's image is used, so the list must not be empty.
                    IImageTextEntity imageTextEntity = imageTextEntities.get(imageTextEntities.size() - 1);
                    SimpleCallback<IAttachment> imageTextCb = new SimpleCallback<IAttachment>() {
                        @Override
                        public void onSuccess(IAttachment attachment) {
                            showAttachment(attachment);
                        }

                        public void showAttachment(IAttachment attachment) {
                            ImageLoader.setDrawable(avatarView.getContext(), attachment,
                                    R.drawable.image_icon_default_msg, avatarView, false);
                        }

                        @Override
                        public void onFailed(int errorCode, String errMsg) {
                            ImageLoader.setDrawable(avatarView.getContext(), null,
                                    R.drawable.image_icon_default_msg, avatarView, false);
                        }
                    };
                    AttachmentCache.getInstance().loadAttachment(imageTextEntity.getImageId(), imageTextCb);
                    break;
                case PayloadTypeDef.PUBLIC_FORWARD:
                    IPublicForwardPayload payload = (IPublicForwardPayload) item.getFavMsg().getMsg().getPayload();
                    SimpleCallback<IAttachment> publimageTextCb = new SimpleCallback<IAttachment>() {
                        @Override
                        public void onSuccess(IAttachment attachment) {
                            showAttachment(attachment);
                        }

                        public void showAttachment(IAttachment attachment) {
                            ImageLoader.setDrawable(avatarView.getContext(), attachment,
                                    R.drawable.image_icon_default_msg, avatarView, false);
                        }

                        @Override
                        public void onFailed(int errorCode, String errMsg) {
                            ImageLoader.setDrawable(avatarView.getContext(), null,
                                    R.drawable.image_icon_default_msg, avatarView, false);
                        }
                    };
                    AttachmentCache.getInstance().loadAttachment(payload.getImageId(), publimageTextCb);
                    break;

                case PayloadTypeDef.USER_CARD:
                case PayloadTypeDef.PUBLIC_CARD:
                    // Cards change only the title; the avatar is not set for them here.
                    titleView.setText(R.string.type_card);
                    break;

                case PayloadTypeDef.WEB_LINK:
                    IWebLinkPayload webPayload = (IWebLinkPayload) item.getFavMsg().getMsg().getPayload();
                    AttachmentCache.getInstance().loadAttachment(webPayload.getImageId(),
                            new SimpleCallback<IAttachment>() {
                                @Override
                                public void onSuccess(IAttachment attachment) {
                                    showAttachment(attachment);
                                }

                                @Override
                                public void onFailed(int errorCode, String errMsg) {
                                    ImageLoader.setDrawable(avatarView.getContext(), null,
                                            R.drawable.image_icon_default_msg, avatarView, false);
                                }

                                public void showAttachment(IAttachment attachment) {
                                    ImageLoader.setDrawable(avatarView.getContext(), attachment,
                                            R.drawable.image_icon_default_msg, avatarView, false);
                                }
                            });
                    break;

                default:
                    break;
            }

            contentContainer.setVisibility(View.VISIBLE);
            // The content line changes only when the title is non-empty; otherwise it keeps its
            // previous text.
            if (!TextUtils.isEmpty(item.getTitle())) {
                CharSequence highlight = listener.highlightKeyword(item.getTitle(), keyword);
                contentView.setText(new SpannableStringBuilder("来自").append(highlight));
            }

            //添加系统通知标签
            if (item.getFavMsg().getMsg().getTargetType() == MsgActorType.SYSTEM) {
                String systemNotification = resources.getString(R.string.system_notification);
                avatarView.setImageResource(R.drawable.eut_system_notification);//系统图标
                contentView.setText(new SpannableStringBuilder("来自").append(systemNotification));
            }
        }
    }

    /**
     * Uses the same row layout as ResultHolder, plus an icon view that replaces the text line for
     * media-type messages.
     */
    private class MessageHolder extends BaseHolder {
        ImageView avatarView;
        TextView contentView;
        TextView timeView;
        View contentContainer;
        ImageView iconView;

        @Override
        View createView(@NonNull ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_search_result, parent, false);
            titleView = (TextView) itemView.findViewById(R.id.txt_name);
            avatarView = (ImageView) itemView.findViewById(R.id.img_head);
            contentView = (TextView) itemView.findViewById(R.id.txt_content);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            contentContainer = itemView.findViewById(R.id.search_contents);
            iconView = (ImageView) itemView.findViewById(R.id.session_list_item_last_msg_icon);
            return itemView;
        }

        @SuppressLint("SetTextI18n")
        @Override
        void bind(SearchModel model) {
            final long senderId = model.getSenderId();
            // The title is cleared and tagged with the sender id before the asynchronous fetch.
            // The callback compares the tag, so a late reply for a row already reused for another
            // sender does not overwrite its name.
            titleView.setText(null);
            titleView.setTag(senderId);
            SimpleCallback<IUser> callback = new SimpleCallback<IUser>() {
                @Override
                public void onSuccess(IUser user) {
                    showUserName(user);
                }

                public void showUserName(IUser user) {
                    if (Long.valueOf(senderId).equals(titleView.getTag())) {
                        titleView.setText(user.getName());
                    }
                }
            };
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(model.getSenderId(), callback);
            showAvatar(model.getSenderId());
            contentContainer.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatItemTime(timeView.getContext(), model.getMsgTime()));
            showMessageContent(model.getUserMsg());
        }

        /**
         * Works in two passes. The first pass derives either a text line or an icon resource from
         * the payload type. The second pass decides which of contentView and iconView is visible.
         * A payload type missing from both switches leaves both views as the previous binding set
         * them.
         */
        private void showMessageContent(IMessage item) {
            int icon = 0;
            String infomation = "";
            IMsgPayload payload = item.getPayload();
            switch (payload.getType()) {
                case PayloadTypeDef.TEXT:
                    infomation = ((ITextPayload) payload).getContent();
                    break;

                case PayloadTypeDef.IMAGE:
                    icon = R.drawable.message_icon_image;
                    break;
                case PayloadTypeDef.VOICE:
                    icon = R.drawable.message_icon_voice;
                    break;
                case PayloadTypeDef.IMAGE_TEXT:
                    // Only the first entity's title is shown, so the list must not be empty.
                    infomation = "[图文]" + ((IImageTextPayload) item.getPayload()).
                            getList().get(0).getTitle();
                    break;
                case PayloadTypeDef.USER_CARD:
                case PayloadTypeDef.PUBLIC_CARD:
                    icon = R.drawable.message_icon_card;
                    break;
                case PayloadTypeDef.AT_TEXT:
                    infomation = ((IAtTextPayload) payload).getContent();
                    break;
                case PayloadTypeDef.FILE_LINK:
                    IFileLinkPayload fileLinkPayload = (IFileLinkPayload) item.getPayload();
                    infomation = "[文件]" + fileLinkPayload.getTitle();
                    break;
                case PayloadTypeDef.WEB_LINK:
                    IWebLinkPayload webLinkPayload = (IWebLinkPayload) item.getPayload();
                    infomation = "[链接]" + webLinkPayload.getTitle();
                    break;
                case PayloadTypeDef.ORDER:
                    infomation = "[卡片消息]";
                    break;
                case PayloadTypeDef.PUBLIC_FORWARD:
                    IPublicForwardPayload publicForwardPayload = (IPublicForwardPayload) item.getPayload();
                    infomation = "[图文]" + publicForwardPayload.getTitle();
                    break;
                case PayloadTypeDef.MERGE:
                    IMergePayload mergePayload = (IMergePayload) item.getPayload();
                    infomation = mergePayload.getTitle();
                    break;
                case PayloadTypeDef.CUSTOM:
                    ICustomPayload customPayload = (ICustomPayload) item.getPayload();
                    infomation = "[文件]" + FilePreviewUtil.getFileName(customPayload);
                    break;
                default:
                    break;
            }

            switch (payload.getType()) {
                case PayloadTypeDef.TEXT:
                case PayloadTypeDef.AT_TEXT:
                    contentView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    // Only plain and at-mention text go through smiley formatting; the other text
                    // types below are set verbatim.
                    contentView.setText(VoiceManager.getInstance().formatSmileysFromString(infomation, contentView.getTextSize()));
                    break;
                case PayloadTypeDef.IMAGE:
                case PayloadTypeDef.VOICE:
                case PayloadTypeDef.USER_CARD:
                case PayloadTypeDef.PUBLIC_CARD:
                    contentView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(icon);
                    break;
                case PayloadTypeDef.IMAGE_TEXT:
                case PayloadTypeDef.FILE_LINK:
                case PayloadTypeDef.WEB_LINK:
                case PayloadTypeDef.ORDER:
                case PayloadTypeDef.PUBLIC_FORWARD:
                case PayloadTypeDef.MERGE:
                case PayloadTypeDef.CUSTOM:
                    contentView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    contentView.setText(infomation);
                    break;
                default:
                    break;
            }
        }

        private void showAvatar(long userId) {
            // Same rule as for session results: more than one result shows a placeholder instead
            // of loading the sender's avatar.
            if (listener.getResultCount() > 1) {
                avatarView.setImageResource(R.drawable.default_portrait);
            } else {
                AvatarBinder.create(avatarView).bind(userId);
            }
        }
    }

    private class MoreHolder extends BaseHolder {
        @Override
        View createView(@NonNull ViewGroup parent) {
            // super builds a plain base row and assigns titleView and actionView. titleView is
            // then pointed at the inflated row, and only the inflated row is returned.
            super.createView(parent);
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_search_more, parent, false);
            titleView = (TextView) itemView.findViewById(R.id.text_one);
            titleView.setTextColor(highlightColor);
            return itemView;
        }

        @Override
        void bind(SearchModel model) {
            // Overriding bind skips the base class's action-view logic, so this row only shows the
            // title.
            titleView.setText(model.getTitle());
        }
    }

    /**
     * Builds a 40dp row in code, with a weighted single-line title and a hidden action text after
     * it. Type 100 rows use it directly, and the other holders extend it.
     */
    private class BaseHolder {
        TextView titleView;
        TextView actionView;

        View createView(@NonNull ViewGroup parent) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setBackgroundColor(Color.WHITE);
            Context context = parent.getContext();
            titleView = new TextView(parent.getContext());
            // AbsListView.LayoutParams are used because the row's parent is a list view.
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 40)));
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the title take the remaining width, which pushes the action text to
            // the right end of the row.
            params.weight = 1;
            titleView.setLayoutParams(params);
            int dp10 = DensityUtils.dipToPx(context, 10);
            titleView.setPadding(0, 0, dp10, 0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_imagetext_textsize_1));
            titleView.setTextColor(textColor);
            titleView.setSingleLine();
            titleView.setGravity(Gravity.CENTER_VERTICAL);

            layout.addView(titleView);

            actionView = new TextView(parent.getContext());
            actionView.setTextColor(highlightColor);
            actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_imagetext_textsize_1));
            actionView.setPadding(0, 0, dp10, 0);
            // The keyword is read when the tap happens, not when the row was bound, so a later
            // change to keyword affects this search.
            actionView.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    listener.startSearch(keyword);
                }
            });
            layout.addView(actionView);
            actionView.setVisibility(View.GONE);
            return layout;
        }

        void bind(SearchModel model) {
            titleView.setText(model.getTitle());
            // The action text is shown only when the title exactly equals this literal. Any other
            // title hides it again, which resets a recycled row.
            if (TextUtils.equals("聊天记录", model.getTitle())) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("云消息");
            } else {
                actionView.setVisibility(View.GONE);
            }
        }
    }
}
