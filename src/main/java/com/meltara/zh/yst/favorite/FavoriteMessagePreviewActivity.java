/*
 * Shows one favorited message in full: a sender header, the collection time, and a content area
 * built for text-like or voice payloads. The presenter is bound first, receives the launch intent
 * in initTitle, and is asked to show the detail in initData. The DetailView methods here
 * (setCollectTime, initHeaderView, initContentLayout, setNavBarLayoutTitle) are its way back into
 * the screen. Text goes through emotion matching, link detection and smiley formatting, with taps
 * routed through a gesture detector; voice rows play on click. onStop stops playback and the voice
 * sensor.
 */
package com.meltara.zh.yst.favorite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IInnerNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.base.navigation.NavBarMenuListener;
import com.meltara.zh.yst.base.navigation.NavMenu;
import com.meltara.zh.yst.base.navigation.NavMenuItem;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.common.util.SpanClickUtil;
import com.meltara.zh.yst.common.util.UrlLinkify;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgUtil;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class FavoriteMessagePreviewActivity extends MVPBaseActivity implements FavoriteContract.DetailView {
    protected ImageView avatarView;
    private TextView mCollectTime;
    private RelativeLayout mContentLayout;
    private LayoutInflater mInflater;

    /**
     * Replaced each time a text view is built; the touch listener reads this field when each touch
     * arrives, so it feeds whichever detector was created last.
     */
    private GestureDetectorCompat gestureDetector = null;

    protected TextView nameView;

    private TextView mTimeView;

    /**
     * Anchor view for the popup menu opened from the nav bar.
     */
    private View mMainView;
    private FavoriteContract.DetailPresenter iPresenter = new FavoriteDetailPresenter();

    @Override
    protected void onInitPresenter() {
        iPresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_preview;
    }

    @Override
    protected void findViewById() {
        mInflater = LayoutInflater.from(this);

        mCollectTime = (TextView) findViewById(R.id.message_preview_collect_time);
        mContentLayout = (RelativeLayout) findViewById(R.id.message_preview_content_layout);
        mMainView = findViewById(R.id.layout_content);
        nameView = (TextView) findViewById(R.id.favorite_msg_user_name);
        avatarView = (ImageView) findViewById(R.id.favorite_avatar);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setHomeAsUp(this);
        // The intent is handed to the presenter here, before initData calls showDetail.
        iPresenter.loadFromIntent(getIntent());
        navBar.setNavBarMenuListener(new NavBarMenuListener() {
            @Override
            public NavMenu getMenu() {
                // getMenu returns an empty NavMenu and setMenu ignores its input. Only
                // R.id.menu_one is acted on: it opens a popup anchored to the main view and gives
                // that popup to the presenter.
                return new NavMenu();
            }

            @Override
            public void setMenu(NavMenu menu) {

            }

            @Override
            public boolean onMenuItemSelected(NavMenuItem mi) {
                int itemId = mi.getItemId();
                if (itemId == R.id.menu_one) {
                    PopupMenuWindow menuWindow = new PopupMenuWindow(
                            FavoriteMessagePreviewActivity.this,
                            true);
                    menuWindow.setAnchorView(mMainView);
                    iPresenter.showMenu(menuWindow);
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void setNavBarLayoutTitle(int resId) {
        mNavBarLayout.setTitle(resId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        iPresenter.showDetail();
    }

    @Override
    public void setCollectTime(String time) {
        mCollectTime.setText(time);
    }

    @Override
    public void initHeaderView(long senderUin) {
        DisplayHelper.bindName(nameView, senderUin);
        DisplayHelper.bindAvatar(avatarView, senderUin);
    }

    @Override
    public void initContentLayout(IMessage message) {
        View contentView = null;
        IMsgPayload payload = message.getPayload();
        // Text, @-text and inner-notify payloads share initTextView, each with its own content;
        // voice gets its own view; cards and any other type add nothing.
        switch (payload.getType()) {
            case PayloadTypeDef.TEXT: {
                // 文本
                contentView = initTextView(mContentLayout, message, ((ITextPayload) payload).getContent());
            }
            break;
            case PayloadTypeDef.VOICE: {
                // 语音
                contentView = initVoiceView(mContentLayout, message);
            }
            break;
            case PayloadTypeDef.AT_TEXT: {
                // Text带@
                IAtTextPayload atTextPayload = (IAtTextPayload) payload;
                contentView = initTextView(mContentLayout, message, atTextPayload.getContent());
            }
            break;
            case PayloadTypeDef.INNER_NOTIFY:  // 内部提示消息
                IInnerNotifyPayload inoPayload = (IInnerNotifyPayload) payload;
                contentView = initTextView(mContentLayout, message, inoPayload.getContent());
                break;
            case PayloadTypeDef.USER_CARD:
            case PayloadTypeDef.PUBLIC_CARD:
                //个人名片和公共账号名片不会是本次收藏预览的对象.
                break;
            default:
                //do nothing
        }
        // Views are only ever added to the content layout here, so each call appends one more
        // view.
        if (contentView != null) {
            mContentLayout.addView(contentView);
        }
    }

    /**
     * Builds either an emotion image or a linked text view from one inflated layout; it is
     * inflated with attachToRoot false so the caller does the adding.
     */
    private View initTextView(ViewGroup viewGroup, IMessage message, String content) {
        View textLayout = mInflater.inflate(R.layout.layout_favorite_msg_content_text, viewGroup,
                false);
        TextView textView = (TextView) textLayout.findViewById(R.id.tv_content);
        EmotionMatch emotionMatch = MessageListAdapter.findEmotion(message, this);
        // A matched emotion hides the text and shows the image view in its place.
        if (emotionMatch != null && emotionMatch.isMatched()) {
            ImageView img_content = (ImageView) textLayout.findViewById(R.id.giv_content);
            img_content.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);

            if (emotionMatch.isGif()) {
                try {
                    GifDrawable gifDrawable;
                    // An empty asset path means the emotion comes from a resource id; otherwise it
                    // is read from that file path. A loop count of 0 makes the GIF repeat without
                    // end.
                    if (TextUtils.isEmpty(emotionMatch.getAssetPath())) {
                        gifDrawable = new GifDrawableBuilder().from(
                                img_content.getContext().getResources(),
                                emotionMatch.getResId()).build();
                    } else {
                        gifDrawable = new GifDrawableBuilder().from(emotionMatch.getAssetPath())
                                .build();
                    }
                    gifDrawable.setLoopCount(0);
                    img_content.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    // If the GIF cannot be read, the row falls back to the plain content text.
                    e.printStackTrace();
                    img_content.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(content);
                }
            } else {
                Bitmap bitmap;
                if (TextUtils.isEmpty(emotionMatch.getAssetPath())) {
                    // Decoded without density scaling, so the bitmap keeps its pixel size and the
                    // image view is sized to exactly those pixels; a null bitmap leaves the view
                    // at wrap_content and empty.
                    bitmap = decodeResource(getResources(), emotionMatch.getResId());
                } else {
                    bitmap = BitmapFactory.decodeFile(emotionMatch.getAssetPath());
                }
                FrameLayout.LayoutParams layoutParams = bitmap != null
                        ? new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight())
                        : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                img_content.setLayoutParams(layoutParams);
                img_content.setImageBitmap(bitmap);
            }
        } else {
            // Single taps confirmed by the detector go to SpanClickUtil with the touch event; this
            // is how links get clicked once autoTouchLink removes the movement method.
            gestureDetector = new GestureDetectorCompat(this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent event) {
                            SpanClickUtil.onClickImpl(
                                    FavoriteMessagePreviewActivity.this,
                                    textView, event);
                            return true;
                        }
                    }
            );

            // Order matters: links are added to the raw text, mention links are extracted from
            // that linked text, and smileys are formatted at the current text size. getTextSize
            // returns pixels, so setTextSize(16f) must run before it.
            textView.setText(content);
            UrlLinkify.addLinks(textView, 15);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence extracted = UrlLinkify.extractMention2Link(textView.getText());
            textView.setTextSize(16f);
            textView.setText(VoiceManager.getInstance()
                    .formatSmileysSized(extracted, textView.getTextSize(), true));

            textView.setTag(message);
            autoTouchLink(textView);

            // This second link pass runs after the movement method is cleared and adds links for
            // the app URL pattern and the given scheme.
            UrlLinkify.addLinks(textView, SystemUtils2.getUrlPattern(), getResources()
                    .getString(R.string.url_cmbmobileoa_scheme));
        }

        return textLayout;
    }

    /**
     * Takes over touch handling: the movement method is cleared, and every touch goes to the
     * current gestureDetector, whose result decides whether the event is consumed.
     */
    private void autoTouchLink(TextView textView) {
        //textView在setMovementMethod后导致消耗掉了触屏事件检测，因此需要在此去掉MovementMethod
        textView.setMovementMethod(null);
        //下面的设置是触屏事件才能生效
        textView.setFocusable(true);
        textView.setClickable(true);

        textView.setOnTouchListener((v, motionEvent) -> {
            // 这里return false,则会隐藏掉长按事件
            return gestureDetector.onTouchEvent(motionEvent);
        });
    }

    /**
     * openRawResource fills value with the density of the folder the resource came from. Using
     * that as inTargetDensity matches the inDensity decodeResource takes from the same resource,
     * so no scaling happens. Example: a 320-density resource on a 480-density screen would
     * normally grow by 1.5, but here it keeps its size. If the stream fails, density stays 0 and
     * decodeResource falls back to the screen density, scaling as usual.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        try {
            resources.openRawResource(id, value).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * Shows the voice length, prepares the cached attachment, and plays the message with voiceIcon
     * when the row is clicked.
     */
    private View initVoiceView(ViewGroup viewGroup, IMessage message) {
        IVoicePayload voicePayload = (IVoicePayload) message.getPayload();
        View voiceLayout = mInflater.inflate(R.layout.layout_favorite_msg_voice, viewGroup, false);
        mTimeView = (TextView) voiceLayout.findViewById(R.id.favorite_msg_content);
        mTimeView.setText(SystemUtils2.formatTimeText((int) voicePayload.getTotalTime()));
        final ImageView voiceIcon = (ImageView) voiceLayout.findViewById(R.id.favorite_voice_icon);
        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(voicePayload
                .getVoiceId());
        MsgUtil.prepareVoice(attachment, null);
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgUtil.playVoice(FavoriteMessagePreviewActivity.this, message, voiceIcon);
            }
        });

        // A stored length of 0 is recomputed from the voice file in milliseconds and stored back
        // in seconds by integer division, e.g. 3500 ms becomes 3. The payload object itself is
        // changed, so later reads see the new length.
        if ((int) voicePayload.getTotalTime() == 0) {
            voicePayload.setTotalTime(
                    OpenCoreAmr.computePeriodInMillisec(4, attachment.getPath()) / 1000);
            mTimeView.setText(SystemUtils2.formatTimeText((int) voicePayload.getTotalTime()));
        }
        return voiceLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any playing voice and the voice sensor held by MsgUtil.
        if (VoiceManager.getInstance().isPlaying()) {
            VoiceManager.getInstance().stopPlayer();
        }
        MsgUtil.getmVoiceSensor().stop();
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
