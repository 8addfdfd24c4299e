/*
 * Renders a multi-item image-text message inside a chat row. getChildMsgView builds a vertical
 * container and sets the inflater and image height that the item holders need, so it must run
 * before setMessage. setMessage clears the container. For each payload entity, bindEntity picks a
 * holder by the entity's model, reuses a view cached under position plus model, adds it and binds
 * it. Holders register attachment listeners in a shared map and draw images once an attachment is
 * transferred. Taps reach handleItemClick through the entity tagged on each panel, and detaching
 * from the window unregisters all listeners.
 */
package com.meltara.zh.yst.chat.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.UIConst;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.videochat.widget.RoundImageTextImageView;
import com.meltara.zh.yst.webview.MessageWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图文消息的holder.
 */
public class PublicImageTextHolder extends AnalyticsTracker {
    /**
     * Created in getChildMsgView from the holder's context; createView of each item holder
     * inflates with it, so it stays null until that method has run.
     */
    private LayoutInflater inflater;

    /** 图片高度. */
    private int imageHeight;

    /** 内容宽度. */
    private int contentWidth;

    /** 窗口宽度. */
    protected int windowWidth;

    /** 消息ID. */
    private String messageId;

    /** 图片加载的监听. */
    private Map<String, AttachmentCache.AttachmentChangeListener> attachmentListeners =
        new HashMap<String, AttachmentCache.AttachmentChangeListener>();

    /** 构造map所用key的stringBuilder，主要用于避免多次创建对象. */
    private final StringBuffer keyBuilder = new StringBuffer();

    /** 缓存的view，减少inflate. */
    private Map<String, View> viewCache = new HashMap<String, View>();

    /** 点击事件. */
    private ZHClickListener tapListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            // Every item panel shares this listener; handleItemClick decides by the view id
            // whether the tap is handled.
            handleItemClick(v);
        }
    };

    /** 长按事件. */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            longPress(v);
            // Returning false reports the long click as not consumed after longPress has run.
            return false;
        }

    };

    public PublicImageTextHolder(Context context, IMessage message) {
        super(DISPLAY_NOAVATAR, context, message);
        this.setMsgOnLongClickFunction(525);
    }

    @SuppressWarnings("unused")
    private PublicImageTextHolder() {
        this(null, null);
    }

    @Override
    protected View getChildMsgView() {
        // The inflater is kept in a field because item views are inflated later, in bindEntity,
        // not here.
        inflater = LayoutInflater.from(mContext);

        DipPixUtil.DisplayRect display = DipPixUtil.getWindowDisplay(mContext);
        windowWidth = display.getWidth();

        // contentWidth is the window width minus 38 dp, and imageHeight keeps a 345:200
        // width-to-height ratio on it. With a 1080 px window where 38 dp converts to 114 px,
        // contentWidth is 966 and imageHeight is 966 * 200 / 345 = 560 px, which ModelOne and
        // ModelTwo apply to their images.
        contentWidth = windowWidth - DipPixUtil.dip2px(mContext, 38.0F);

        // 计算图片高度
        imageHeight = (int) (contentWidth * 200 / 345.0);

        // Items are stacked vertically in this layout, which also draws the card background.
        LinearLayout layout = new LinearLayout(mContext);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(
            DipPixUtil.dip2px(mContext, 11.0F),
            0,
            DipPixUtil.dip2px(mContext, 11.0F),
            DipPixUtil.dip2px(mContext, 21.0F));
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.bg_public_imagetext);
        return layout;
    }

    @Override
    public void setMessage(IMessage message) {
        // The inherited content layout gets a transparent drawable; the card background is the one
        // set on the container in getChildMsgView.
        mContentLayout.setBackgroundResource(R.drawable.transparent);

        // Saved for handleItemClick, which skips navigation and feedback when this id is empty.
        messageId = message.getId();
        // 获取解析后的message
        IImageTextPayload imagePayload = (IImageTextPayload) message.getPayload();
        // 获取元素内容的List，并绑定到界面
        List<IImageTextEntity> entityList = imagePayload.getList();
        ((ViewGroup) msgChildView).removeAllViews();
        // All item views were just detached, so a cached view from an earlier bind can be re-added
        // without still having a parent. A null entity list leaves the card empty.
        if (entityList != null) {
            // 绑定entity和页面元素
            for (int i = 0; i < entityList.size(); i++) {
                // The list index becomes part of the cache key, and ModelThree also treats index 1
                // specially.
                bindEntity(i, entityList.get(i));
            }
        }
    }

    /**
     * 根据图文消息的model绑定相应的view.
     * @param position 在列表中的index
     * @param entity 图片消息的payload
     */
    private void bindEntity(int position, IImageTextEntity entity) {
        // The shared buffer is reset before building the key, which is the position followed by
        // the model: entity 0 with model 2 gives "02", and entity 1 with model 3 gives "13".
        keyBuilder.setLength(0);
        keyBuilder.append(position).append(entity.getModel());
        // A hit means this position and model were inflated earlier by this holder. The view's tag
        // holds its item holder because createView tags the root with itself.
        View view = viewCache.get(keyBuilder.toString());
        ImageTextItemHolder vh = null;
        if (view == null) {
            // Models 1 to 3 map to the three item layouts. Any other model returns early, so that
            // entity gets no view and nothing is cached.
            switch (entity.getModel()) {
                case 1:
                    // modelOne
                    vh = new ModelOneHolder();
                    break;
                case 2:
                    // modelTwo
                    vh = new ModelTwoHolder();
                    break;
                case 3:
                    // modelThree
                    vh = new ModelThreeHolder();
                    break;
                default:
                    return;
            }
            view = vh.createView(inflater);
            // The new view is cached under the same key, so the next setMessage on this holder
            // reuses it instead of inflating again.
            viewCache.put(keyBuilder.toString(), view);
        } else {
            vh = (ImageTextItemHolder) view.getTag();
        }
        ((ViewGroup) msgChildView).addView(view);
        // bind runs whether the view was cached or not, so texts, image, listeners and tags are
        // refreshed for the current message.
        vh.bind(entity, position, message);
    }

    /**
     * 处理点击事件.
     * @param v 组件
     */
    private void handleItemClick(View v) {
        // Only taps on the three panel ids are handled. Each bind tags its panel with the entity
        // under tag_pannel_item_entity, and a null tag ends handling without any action.
        if (v.getId() == R.id.session_item_public_imagetext_context_panel
            || v.getId() == R.id.session_item_public_imagetext_model2_panel
            || v.getId() == R.id.session_item_public_imagetext_model3_panel) {
            IImageTextEntity entity = (IImageTextEntity)
                    v.getTag(R.id.tag_pannel_item_entity);
            if (entity != null) {
                // The click is logged before any navigation, even when messageId or the URL is
                // empty.
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                        .subType("01")
                        .target(entity.getPublicMsgId())
                        .param(UILogUtil.getImageTextParams(message, false, entity)));
                if (!TextUtils.isEmpty(messageId)) {
                    // 跳转
                    String url = entity.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The prefix check works on a lowercased copy of the URL. A matching
                        // prefix is rewritten to the app's custom scheme, which then takes the
                        // in-app URL jump below; any other non-empty URL opens
                        // MessageWebViewActivity.
                        if (url.toLowerCase().startsWith("http://zhaohu")) {
                            url = url.replace("http://zhaohu", "cmbmobileoa://");
                        }
                        if (url.toLowerCase().startsWith("cmbmobileoa://")) {
                            // The cast requires the holder's context to be an Activity.
                            BaseActivityBridge.urlJump((Activity) mContext, url);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MessageWebViewActivity.class);
                            intent.putExtra("message_id", messageId);
                            intent.putExtra("peerid", message.getTargetId());
                            // The item is identified by its imgTextId under the POSITION key, not
                            // by its list index.
                            intent.putExtra("POSITION", entity.getImgTextId());
                            intent.putExtra("AUTHORIZE_TYPE", 2);
                            mContext.startActivity(intent);
                        }
                    }
                    // 反馈
                    if (!ZhServiceLocator.getInstance().isPublicId(message.getTargetId())) {
                        MsgCache.inst().sendFeedBack(message,
                            UIConst.FeedBackType.IMAGETEXT, entity.getImgTextId(), false);
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // Detaching releases every attachment listener this holder registered, so detached rows
        // stop receiving image updates.
        initStaticPoints();
    }

    /**
     * View detach时释放缓存使用.
     */
    public void initStaticPoints() {
        // Each non-null listener is unregistered from the global AttachmentCache and removed from
        // the map; the clear afterwards also drops entries whose value was null.
        Iterator<AttachmentCache.AttachmentChangeListener> iterator =
                attachmentListeners.values().iterator();
        while (iterator.hasNext()) {
            AttachmentCache.AttachmentChangeListener listener = iterator.next();
            if (listener != null) {
                // 取消附件监听
                AttachmentCache.getInstance().removeListener(listener);
                iterator.remove();
            }
        }
        attachmentListeners.clear();
    }

    /**
     * TextLayoutCallback.
     */
    @SuppressLint("NewApi")
    private static class TextLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
        /** TextView的弱引用. */
        private WeakReference<TextView> viewRef;
        /** 构造函数. */
        TextLayoutCallback(TextView view) {
            // A weak reference lets the text view be collected even while this callback is still
            // registered on its tree observer.
            viewRef = new WeakReference<TextView>(view);
        }

        @Override
        public void onGlobalLayout() {
            TextView target = viewRef.get();
            // 控件销毁不必处理
            if (target == null) {
                return;
            }
            // The listener removes itself on the first layout pass, so wrapping runs once per
            // registration; each bind registers a fresh callback.
            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String ellipsis = SystemUtils2.wrapText(target);
            // The text is replaced only after the view has been laid out; an empty result from
            // wrapText keeps the title or description as bound.
            if (!TextUtils.isEmpty(ellipsis)) {
                target.setText(ellipsis);
            }
        }
    }

    /**
     * 图文消息的父类holder.
     */
    private abstract class ImageTextItemHolder {
        /** 布局ID. */
        public int layoutRes;

        /** 图片监听. */
        protected AttachmentCache.AttachmentChangeListener attachmentListener;
        /**
         * Image id of the latest bindImage call; load callbacks compare against it and drop
         * results for an image this item no longer shows.
         */
        private String currentImageId;

        /**
         * 创建view.
         * @param flater .
         * @return 创建的view
         */
        public abstract View createView(LayoutInflater flater);

        /**
         * 对view进行绑定.
         * @param entity .
         * @param position .
         * @param message .
         */
        public abstract void bind(IImageTextEntity entity, int position, IMessage message);

        /**
         * 绑定图片监听.
         *
         * @param key 图片key.
         * @param iv 图片.
         * @param callback 回调.
         */
        private void listenAttachment(String key, final ImageView iv,
                                      final ImageLoader.LoadImageCallback callback) {
            // 取消之前注册的监听
            if (attachmentListener != null) {
                // Only this item holder's previous listener is unregistered from the cache; its
                // map entry under an earlier key stays until initStaticPoints runs.
                AttachmentCache.getInstance().removeListener(attachmentListener);
            }
            // 注册监听
            attachmentListener = new AttachmentCache.AttachmentChangeListener() {
                @Override
                public void onAttachmentChange(IAttachment attachment) {
                    // The image is drawn only when the attachment reports TRANSFERRED, and other
                    // status changes are ignored. A download started in handleAttachment therefore
                    // appears through this listener.
                    if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                        String path = attachment.getPath();
                        ImageLoader.loadImage(iv, path, callback);
                    }
                }
            };
            // Stored in the outer holder's map under the image id, replacing any earlier listener
            // for the same id, then registered with the cache for that key.
            attachmentListeners.put(key, attachmentListener);
            AttachmentCache.getInstance().addListener(key, attachmentListener);
        }

        /**
         * 绑定结构体的图片元素.
         * @param iv ImageView
         * @param resId 图片ID
         * @param callback callback
         */
        protected void bindImage(final ImageView iv, String resId,
                                 final ImageLoader.LoadImageCallback callback) {
            // Set before the load starts so that callbacks from an older bindImage on this item
            // can be recognized and ignored.
            currentImageId = resId;
            // 绑定监听
            listenAttachment(resId, iv, callback);
            // 加载附件
            AttachmentCache.getInstance().loadAttachment(
                resId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is stale because the item was rebound to another image while
                        // this load was pending.
                        if (!TextUtils.equals(resId, currentImageId)) {
                            return;
                        }
                        IAttachment attachment = (IAttachment) result;
                        handleAttachment(attachment);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (!TextUtils.equals(resId, currentImageId)) {
                            return;
                        }
                        // On failure the default message image is shown, and the caller's
                        // callback, if given, applies its own fallback on top.
                        iv.setImageResource(R.drawable.image_icon_default_msg);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    public void handleAttachment(IAttachment attachment) {
                        AttachmentStatus state = attachment.getStatus();
                        // A transferred attachment is drawn from its local path at once.
                        if (state == AttachmentStatus.TRANSFERRED) {
                            String path = attachment.getPath();
                            ImageLoader.loadImage(iv, path, callback);
                        } else {
                            // A download is started only when none is already running. Meanwhile
                            // the default image shows, and the change listener draws the real one
                            // once the status becomes TRANSFERRED.
                            if (state != AttachmentStatus.TRANSFERRING) {
                                ZHOpenSDK.getManager(
                                    AttachmentManager.class).downloadAttachment(attachment, null);
                            }
                            iv.setImageResource(R.drawable.image_icon_default_msg);
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }
                });
        }
    }

    /**
     * 图文消息model.
     */
    private class ModelOneHolder extends ImageTextItemHolder {

        /** 点击panel. */
        View panel;

        /** 标题. */
        TextView titleView;

        /** 图片. */
        RoundImageTextImageView imageView;

        /** 描述展示. */
        TextView descriptionView;

        /** 视频播放按钮. */
        View playIcon;

        /** 构造函数. */
        private ModelOneHolder() {
        }

        @Override
        public View createView(LayoutInflater flater) {
            layoutRes = R.layout.messageitemholder_type_imagetext_model1;
            LinearLayout view = (LinearLayout) flater.inflate(
                R.layout.messageitemholder_type_imagetext_model1, null);
            // Tagging the root with this holder lets bindEntity recover it from a cached view.
            view.setTag(this);
            panel = view
                .findViewById(R.id.session_item_public_imagetext_context_panel);
            titleView = (TextView) view.findViewById(R.id.session_item_public_imagetext_title);
            imageView = (RoundImageTextImageView) view
                .findViewById(R.id.session_item_public_imagetext_image);
            // The image height computed in getChildMsgView is written into the inflated layout
            // params before the view is attached, which fixes the image to the 345:200 shape.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = imageHeight;
            descriptionView = (TextView) view.findViewById(R.id.session_item_public_imagetext_content);
            playIcon = view.findViewById(R.id.session_item_public_imagetext_model1_play);
            return view;
        }

        @Override
        public void bind(IImageTextEntity entity, int position, IMessage message) {
            // The panel carries the entity for handleItemClick and shares the outer holder's tap
            // and long-press listeners.
            panel.setTag(R.id.tag_pannel_item_entity, entity);
            panel.setOnLongClickListener(longClickListener);
            panel.setOnClickListener(tapListener);

            if (entity != null) {
                titleView.setText(entity.getTitle());
                // 折行
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new TextLayoutCallback(titleView));
                // 绑定图片
                bindImage(imageView, entity.getImageId(),
                    new ImageLoader.LoadImageCallback() {

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed() {
                            // A failed load falls back to a flat grey color, replacing the default
                            // icon that bindImage set.
                            imageView.setImageResource(R.color.text_grey_fbfbfb);
                        }
                    });
                // 描述展示
                if (!TextUtils.isEmpty(entity.getDescription())) {
                    descriptionView.setText(entity.getDescription());
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    // Visibility is set in both branches because a cached view may still show the
                    // previous message's description.
                    descriptionView.setVisibility(View.GONE);
                }
                // 折行
                descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new TextLayoutCallback(descriptionView));
                // 视频icon
                switch (entity.getImgTextType()) {
                    // Type 2 shows the play icon, while type 1 and any other value hide it. The
                    // icon is set on every bind so that cached views are reset.
                    case 1:
                        playIcon.setVisibility(View.GONE);
                        break;
                    case 2:
                        playIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        playIcon.setVisibility(View.GONE);
                }
            } else {
                // A null entity gets the default icon; title and description keep whatever an
                // earlier bind set.
                imageView.setImageResource(R.drawable.image_icon_default_msg);
            }
        }

    }

    /**
     * ModelTwo.
     */
    public class ModelTwoHolder extends ImageTextItemHolder {
        /** panel. */
        View panel;

        /** TitleView. */
        TextView titleView;

        /** 图片展示. */
        RoundImageTextImageView imageView;

        /** 标题背景. */
        ImageView titleBackView;

        /** 视频播放按钮. */
        View playIcon;

        /** 构造函数. */
        public ModelTwoHolder() {
        }

        @Override
        public View createView(LayoutInflater flater) {
            layoutRes = R.layout.messageitemholder_type_imagetext_model2;
            LinearLayout view = (LinearLayout) flater.inflate(
                R.layout.messageitemholder_type_imagetext_model2, null);
            view.setTag(this);
            panel = view
                .findViewById(R.id.session_item_public_imagetext_model2_panel);
            titleView = (TextView) view
                .findViewById(R.id.session_item_public_imagetext_model2_title);
            imageView = (RoundImageTextImageView) view
                .findViewById(R.id.session_item_public_imagetext_model2_image);
            titleBackView = (ImageView) view
                .findViewById(R.id.session_item_public_imagetext_model2_title_back);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = imageHeight;
            playIcon = view.findViewById(R.id.session_item_public_imagetext_model2_play);
            return view;
        }

        @Override
        public void bind(IImageTextEntity entity, int position, IMessage message) {
            // title
            if (entity != null) {
                titleView.setText(entity.getTitle());
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new TextLayoutCallback(titleView));
                // image
                bindImage(imageView, entity.getImageId(),
                    new ImageLoader.LoadImageCallback() {

                        @Override
                        public void onSuccess() {
                            // A loaded image brings up the title background and white title text.
                            // The visibility check limits the color change to the hidden-to-shown
                            // transition.
                            if(mContext != null && titleBackView.getVisibility() == View.GONE) {
                                titleBackView.setVisibility(View.VISIBLE);
                                titleView.setTextColor(mContext.getResources().getColor(R.color.white));
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (mContext != null) {
                                // Without an image, the title background is hidden and the title
                                // falls back to grey text, reversing what onSuccess did.
                                if (titleBackView.getVisibility() == View.VISIBLE) {
                                    titleBackView.setVisibility(View.GONE);
                                    titleView.setTextColor(mContext.getResources().getColor(R.color.text_black_929292));
                                }
                                imageView.setImageResource(R.color.text_grey_fbfbfb);
                            }
                        }
                    });

                // 根据视频/图片类型决定播放按钮是否显示
                switch (entity.getImgTextType()) {
                    // Same play-icon rule as ModelOne: only type 2 shows it.
                    case 1:
                        playIcon.setVisibility(View.GONE);
                        break;
                    case 2:
                        playIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        playIcon.setVisibility(View.GONE);
                }
            } else {
                // 重置图片为缺省图
                imageView.setImageResource(R.color.text_grey_fbfbfb);
            }

            // Unlike ModelOne, the panel is tagged here only after binding, and it is tagged even
            // for a null entity; handleItemClick then ignores the tap.
            panel.setTag(R.id.tag_pannel_item_entity, entity);
            panel.setOnLongClickListener(longClickListener);
            panel.setOnClickListener(tapListener);
        }

    }

    /**
     * ModelThree.
     */
    public class ModelThreeHolder extends ImageTextItemHolder{
        /** 点击panel. */
        View panel;

        /** 标题. */
        TextView titleView;

        /** 图片. */
        ImageView imageView;

        /** 视频播放按钮. */
        View playIcon;

        /** 构造函数. */
        public ModelThreeHolder() {
        }

        @Override
        public View createView(LayoutInflater flater) {
            layoutRes = R.layout.messageitemholder_type_imagetext_model3;
            RelativeLayout view = (RelativeLayout) flater.inflate(
                R.layout.messageitemholder_type_imagetext_model3, null);
            view.setTag(this);
            panel = view
                .findViewById(R.id.session_item_public_imagetext_model3_panel);
            titleView = (TextView) view
                .findViewById(R.id.session_item_public_imagetext_model3_title);
            imageView = (ImageView) view
                .findViewById(R.id.session_item_public_imagetext_model3_image);
            playIcon = view.findViewById(R.id.session_item_public_imagetext_model3_play);
            return view;
        }

        @Override
        public void bind(IImageTextEntity entity, int position, IMessage message) {
            // Index 1 hides the bottom divider. Views are cached per position, so the divider
            // stays hidden on that view and is never shown again here.
            if (position == 1) {
                View bottomTextView = panel.findViewById(R.id.bottom_line);
                bottomTextView.setVisibility(View.GONE);
            }

            if (entity != null) {
                // 视频icon
                switch (entity.getImgTextType()) {
                    case 1:
                        playIcon.setVisibility(View.GONE);
                        break;
                    case 2:
                        playIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        playIcon.setVisibility(View.GONE);
                }

                // title
                titleView.setText(entity.getTitle());

                // The title gets the same one-time wrap as the other models. The image is then
                // bound with a null callback, so a failed load shows only the default icon and has
                // no grey fallback.
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new TextLayoutCallback(titleView));
                // image
                bindImage(imageView, entity.getImageId(), null);
            } else {
                imageView.setImageResource(R.drawable.image_icon_default_msg);
            }

            // Tag and listeners are set for every entity, including null, after the content has
            // been bound.
            panel.setTag(R.id.tag_pannel_item_entity, entity);
            panel.setOnLongClickListener(longClickListener);
            panel.setOnClickListener(tapListener);
        }

    }

}
