/*
 * Builds the view for one rich-text chat message and hosts static helpers that the rich content
 * uses to send messages and open web pages. setMessage converts the IMessage into a
 * RichTextMessage. setValue then lays out each template entry by its type code inside one
 * background container, followed by an intent bar when intents exist. For "like" entries it
 * restores an earlier choice from the payload's addition JSON. After a tap it writes the updated
 * model back into the payload content, saves the message locally and logs a click. The static
 * helpers reach the screen through an activity held in a static weak reference set by
 * setActivityRef, and they do nothing when no activity is set or it has been collected.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.MsgManagerExt;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.common.viewsupport.PopupWindowForWebView;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.message.MessageModelFactory;
import com.meltara.zh.yst.model.ButtonEntity;
import com.meltara.zh.yst.model.DetailEntity;
import com.meltara.zh.yst.model.HyperLinkEntity;
import com.meltara.zh.yst.model.ImageEntity;
import com.meltara.zh.yst.model.IntentEntity;
import com.meltara.zh.yst.model.LikeEntity;
import com.meltara.zh.yst.model.RichTextMessage;
import com.meltara.zh.yst.model.StepEntity;
import com.meltara.zh.yst.model.TextEntity;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.meltara.zh.yst.model.LikeEntry;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextView extends LinearLayout {
    /**
     * Static, so it is shared by every instance; the latest setActivityRef call wins.
     */
    private static WeakReference<Activity> mActivityRef;
    /**
     * Type codes accepted by openWebView.
     */
    private static final String TYPE_HALF_WEB = "1";
    private static final String TYPE_WEB = "2";
    /**
     * Passed only to the image and link children.
     */
    private View.OnLongClickListener mListener;
    private IMessage message;


    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化控件
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    public void setLongClickListener(View.OnLongClickListener mListener) {
        this.mListener = mListener;
    }

    public void setActivityRef(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void setMessage(IMessage message) {
        // A null message is ignored, and the view keeps its old content. The factory result is
        // cast to RichTextMessage.
        if (message != null) {
            this.message = message;
            RichTextMessage model = (RichTextMessage) MessageModelFactory.getMessageModel(message);
            setValue(model);
        }
    }

    /**
     * 设置值
     */
    public void setValue(RichTextMessage message) {
        // Children are cleared first so that rebinding a reused view does not stack content.
        removeAllViews();
        if (message != null) {
            List<TypedMessage> templateList = message.getTemplateList();
            List<IntentEntity> intentList = message.getIntentList();
            // All template views go into one inner layout with the bg_inbox background. The intent
            // bar is added to this view after that layout.
            if (templateList != null) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundResource(R.drawable.bg_inbox);
                layout.setPadding(getResources().getDimensionPixelSize(R.dimen.dimens_12dp),
                        0,
                        getResources().getDimensionPixelSize(R.dimen.dimens_7dp),
                        getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
                addView(layout);
                for (TypedMessage tm : templateList) {
                    // Each case casts the entry to the entity class for its type code. Unknown
                    // codes match no case and are skipped.
                    switch (tm.getType()) {
                        case "txt": {
                            RichTextForText textForView = new RichTextForText(getContext());
                            textForView.setEntity((TextEntity) tm);
                            layout.addView(textForView);
                            break;
                        }
                        case "img": {
                            RichTextForImage imageView = new RichTextForImage(getContext());
                            imageView.setLongClickListener(mListener);
                            imageView.setEntity((ImageEntity) tm, this.message);
                            layout.addView(imageView);
                            break;
                        }
                        case "link": {
                            RichTextForHyperLink hyperLinkView = new RichTextForHyperLink(getContext());
                            hyperLinkView.setLongClickListener(mListener);
                            hyperLinkView.setEntity((HyperLinkEntity) tm, this.message);
                            layout.addView(hyperLinkView);
                            break;
                        }
                        case "step": {
                            RichTextForStep stepView = new RichTextForStep(getContext());
                            stepView.setEntity((StepEntity) tm);
                            layout.addView(stepView);
                            break;
                        }
                        case "like": {
                            RichTextForLike likeView = new RichTextForLike(getContext());

                            // The addition holds the LikeEntry JSON that was stored for an earlier
                            // answer, if any.
                            String content = ((ICustomPayload) this.message.getPayload()).getAddition();

                            LikeEntity likeEntity = (LikeEntity) tm;
                            if (!TextUtils.isEmpty(content)) {
                                LikeEntry entry = (LikeEntry) GSON.fromJson(content, LikeEntry.class);
                                // The choice is restored only for entries named "like". Example:
                                // an entry named "like" whose value has subtype "1" sets the click
                                // to "1", so the "有用" cell shows as chosen and both cells are
                                // disabled.
                                if (entry != null && "like".equals(entry.getName())) {
                                    likeEntity.setClick(entry.getValue().getSubtype());
                                }
                            }

                            // The message must be set before a tap, because the tap handler sends
                            // feedback for it.
                            likeView.setMessage(this.message);
                            likeView.setEntity(likeEntity);
                            // Inside this callback, message is the RichTextMessage parameter, not
                            // the field. Its LikeEntity is the same object that RichTextForLike
                            // marked as clicked, so the serialized content includes the choice.
                            likeView.setButtonClickListener(() -> {
                                //更新本地存储的消息内容
                                String c = GSON.toJson(message);
                                if (this.message != null) {
                                    ((ICustomPayload) this.message.getPayload()).setContent(c);
                                    // Saves the updated message locally, then logs a MSG_CLICK
                                    // event with subtype "01" for this message id.
                                    ZHOpenSDK.getManager(MsgManagerExt.class).saveToLocal(this.message);
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.MSG_CLICK)
                                            .subType("01")
                                            .target(this.message.getId())
                                            .param(UILogUtil.getRichTextMessageParams(this.message, "like")));
                                }
                            });
                            layout.addView(likeView);
                            break;
                        }
                        case "dtl": {
                            RichTextForDetail detailView = new RichTextForDetail(getContext());
                            detailView.setEntity((DetailEntity) tm, this.message);
                            layout.addView(detailView);
                            break;
                        }
                        case "btn": {
                            RichTextForButton buttonView = new RichTextForButton(getContext());
                            ButtonEntity value = (ButtonEntity) tm;
                            buttonView.setEntity(value, this.message);
                            layout.addView(buttonView);
                            break;
                        }
                    }
                }
            }
            // The intent bar is added only for a non-empty intent list.
            if (intentList != null && !intentList.isEmpty()) {
                RichTextForIntent intentView = new RichTextForIntent(getContext());
                intentView.setEntity(intentList);
                addView(intentView);
            }
        }
    }

    /**
     * 发送消息
     */
    public static void sendCustomTextMessage(String value, String type) {
        // Scrolls the chat list to the bottom first, when a chat activity is available, then sends
        // in the current session.
        scorllListView();
        MsgCache.inst().sendCustomTextMessage(SessionCache.inst().getCurrentSession(), value, type, null);
    }

    /**
     * 发送消息
     */
    public static void sendTextMessage(String value) {
        scorllListView();
        MsgCache.inst().sendTextMessage(SessionCache.inst().getCurrentSession(), value);
    }

    /**
     * 滚动列表至底部
     */
    private static void scorllListView() {
        // Scrolling happens only while the referenced activity is alive and is a BaseChatActivity;
        // otherwise this does nothing.
        if (mActivityRef != null && mActivityRef.get() != null && mActivityRef.get() instanceof BaseChatActivity) {
            BaseChatActivity activity = (BaseChatActivity) mActivityRef.get();
            activity.scrollListViewToBottom();
        }
    }

    /**
     * 发送@消息
     */
    public static void sendAtMessage(String value) {
        // value must be a JSON object with string fields id and text. Bad JSON or a missing field
        // is caught and printed, and nothing is sent, but the scroll above has already happened.
        scorllListView();
        try {
            JSONObject o = new JSONObject(value);
            String id = o.getString("id");
            String text = o.getString("text");
            MsgCache.inst().sendAtTextMessage(SessionCache.inst().getCurrentSession(), text, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转内嵌H5界面
     */
    public static void intoWebViewActivity(String value) {
        try {
            // Does nothing without a live activity or with an empty value. Any exception from the
            // jump is caught and printed.
            if (mActivityRef != null && mActivityRef.get() != null) {
                if (!TextUtils.isEmpty(value)) {
                    ActivityJumper.intoWebViewActivity(mActivityRef.get(), value, SessionCache.inst().getCurrentTargetId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出半屏
     */
    public static void intoHalfWebView(String value) {
        // Same guards as the full-screen case, but shows a popup web view over the current
        // activity.
        try {
            if (mActivityRef != null && mActivityRef.get() != null) {
                if (!TextUtils.isEmpty(value)) {
                    PopupWindowForWebView.showPopupMenu(mActivityRef.get(), value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转内嵌H5界面
     *
     * @param type  1 跳转H5半屏，2 跳转H5全屏
     */
    public static void openWebView(String value, String type) {
        // A null type or any value other than the two codes does nothing.
        if (TYPE_HALF_WEB.equals(type)) {
            intoHalfWebView(value);
        } else if (TYPE_WEB.equals(type)) {
            intoWebViewActivity(value);
        }
    }


}
