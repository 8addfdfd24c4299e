/*
 * Drives a public-account chat screen: it finds or creates the session for mPeerId, loads the
 * account profile and its custom bottom menus, and, when opened from a push notification, jumps
 * straight to the linked page. Screen work goes through the View2 contextProvider, which must be
 * set before initChildData runs because notification jumps and menu callbacks call it. The
 * bottom-menu state is shared between onMenuItemClick, which opens sub-menu popups, and
 * shouldConsumeTouch, which closes them on outside touches; that state is lastMenuIndex,
 * popupShowing and the lazily measured touch bounds. registerListener dereferences mSession, so it
 * needs the session to exist, and unRegisterListener detaches both listeners it attached.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicMenuType;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.SystemUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.meltara.zh.yst.webview.MessageWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号会话窗口
 */
@SuppressWarnings("WeakerAccess")
public class PublicAccountChatPresenter extends BaseChatActivityPresenter {

    /**
     * Screen side of the presenter: it supplies the Activity and receives menus and popup show and
     * dismiss requests.
     */
    private PublicMenuContract.View2 contextProvider;

    /**
     * Must be called before initChildData, since no method here checks contextProvider for null.
     */
    public void setContextProvider(PublicMenuContract.View2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Account profile, null until a callback delivers it. It is set by the fetch, refresh and
     * target-update callbacks, and whichever of them runs last wins.
     */
    private IPublic publicInfo;

    /**
     * Top-level menus, indexed 0 to 2 by onMenuItemClick. Each menu callback replaces the list,
     * even with null.
     */
    private List<IPublicMenu> publicMenus;

    private UISession.TargetUpdateListener targetListener;

    // 会话列表刷新监听（主要处理会话被删除的情况）
    private SessionCache.SessionListChangeListener sessionListListener;

    /**
     * Index of the last tapped bottom menu. -1 means none yet, so the first tap never counts as a
     * repeat.
     */
    private int lastMenuIndex = -1;
    /**
     * Whether the sub-menu popup is believed open. It is set when a LIST popup is shown, and
     * cleared by repeat taps, outside touches and confirmed dismissals.
     */
    private boolean popupShowing;
    /**
     * Pixel bounds used by shouldConsumeTouch. 0 means not yet measured, which triggers
     * measurement on the next touch.
     */
    private int menuTopBound;
    private int menuBottomBound;
    private int edgeThreshold;


    @Override
    public void initChildData() {
        // Both fetchPublicInfo and refreshPublicInfo are called below. Only the fetch outcome
        // decides whether the screen survives; refresh just updates the profile.
        PublicManager provider = ZHOpenSDK.getManager(PublicManager.class);
        mSession = SessionCache.inst().findSession(mPeerId);
        // An existing session lets the screen fill in at once; only the profile may still be
        // missing.
        if (mSession != null) {
            publicInfo = mSession.getPublic();
            // session不为空继续
            setDataBySession(true);
            if (publicInfo != null) {// 公众号信息不为空继续
                // do nothing
            } else {// 公众号信息为空请求公众号信息
                // The profile is missing from the session, so it is fetched and stored back on the
                // session. A failure is only logged, because the session alone is enough to chat.
                provider.fetchPublicInfo(mPeerId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        applyPublic((IPublic) result);
                    }

                    @Override
                    public void onFailed(int errorCode, String reason) {
                        ZLog.D(mPeerId + " mSession NOT SETTED" + reason);
                    }

                    public void applyPublic(IPublic publicInfo) {
                        PublicAccountChatPresenter.this.publicInfo = publicInfo;
                        // 更新至session
                        mSession.setPublic(publicInfo);
                    }
                });
            }
        } else { // session不存在
            // 若拉取公众号信息失败，直接关闭窗口，暂不新建会话
            provider.fetchPublicInfo(mPeerId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    applyPublic((IPublic) result);
                }

                @Override
                public void onFailed(int errorCode, String reason) {
                    ZLog.D(mPeerId + " mSession NOT SETTED" + reason);
                    // With neither a session nor a profile there is nothing to show, so the screen
                    // is closed.
                    finishActivityByHandler();
                }

                // The session is built from the fetched profile, and only then does
                // setDataBySession run. Until this callback fires, mSession is null.
                public void applyPublic(IPublic publicInfo) {
                    PublicAccountChatPresenter.this.publicInfo = publicInfo;
                    // 在这里去创建session
                    SessionCache.inst().createSession(publicInfo, -1, uiSession -> {
                        mSession = uiSession;
                        // session不为空 需要继续
                        setDataBySession(true);
                    });
                }
            });
        }
        // Runs whether or not a session exists. If it returns before the session is created, the
        // profile lands only in publicInfo and is not copied to the session.
        provider.refreshPublicInfo(mPeerId, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                applyPublic((IPublic) result);
            }

            public void applyPublic(IPublic publicInfo) {
                PublicAccountChatPresenter.this.publicInfo = publicInfo;
                // 更新至session
                if (mSession != null) {
                    mSession.setPublic(publicInfo);
                }
            }
        });
        // Menus are requested independently of the profile and session lookups.
        loadPublicMenus();

        // 来自消息推送
        if (fromNotification) {
            // A push carrying a URL takes priority over one carrying a message id. The URL arrives
            // Base64-encoded.
            if (!TextUtils.isEmpty(url)) {
                try {
                    // The decoded bytes become a String in the platform default charset. If
                    // decoding throws, url keeps its encoded value, and that value is what gets
                    // opened.
                    url = new String(Base64.decode(url, Base64.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In-app links are routed internally. Anything else opens in the generic web view,
                // with the account id passed for authorization.
                if (!tryJumpInternalUrl(url)) {
                    Intent intent = new Intent();
                    intent.setClass(contextProvider.getContext(), CommonWebViewActivity.class);
                    intent.putExtra("AUTHORIZE_TYPE", 2);
                    intent.putExtra("TRANSMIT_FLAG", false);
                    intent.putExtra("URL", url);
                    intent.putExtra("AUTHORIZE_ID", mPeerId);
                    contextProvider.getContext().startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(mMsgId)) {
                // 这里取了message entity
                MsgManager msgProvider = ZHOpenSDK.getManager(MsgManager.class);
                // Looks up the pushed message locally. If the lookup fails, nothing is opened.
                Result<IMessage> result = msgProvider.getMsg(mMsgId, mPeerId);
                if (result.isSuc()) {
                    // Only three payload kinds lead to a page: image-text with exactly one
                    // article, a public notice, and a custom payload of the emphasized or
                    // long-text subtype. Multi-article image-text and every other kind leave the
                    // chat as it is.
                    IMsgPayload payload = result.result().getPayload();

                    // 图文消息 && 图文只有一条
                    if (payload.getType() == PayloadTypeDef.IMAGE_TEXT &&
                            ((IImageTextPayload) payload).getList().size() == 1) {
                        String url = ((IImageTextPayload) payload).getList().get(0).getUrl();

                        // This return exits initChildData; nothing else follows in this branch.
                        if (TextUtils.isEmpty(url)) return;

                        // The message web view receives the message and peer ids rather than the
                        // URL itself.
                        if (!tryJumpInternalUrl(url)) {
                            Intent intent = new Intent();
                            intent.setClass(contextProvider.getContext(), MessageWebViewActivity.class);
                            intent.putExtra("message_id", mMsgId);
                            intent.putExtra("peerid", mPeerId);
                            intent.putExtra("AUTHORIZE_TYPE", 2);
                            contextProvider.getContext().startActivity(intent);
                        }
                    }
                    // 公共账号通知
                    else if(payload.getType() == PayloadTypeDef.PUBLIC_NOTIFY) {
                        // Public notices follow the same route as single-article image-text:
                        // in-app routing if possible, otherwise the message web view.
                        String url = ((IPublicNotifyPayload)payload).getUrl();

                        if (TextUtils.isEmpty(url)) return;

                        if (!tryJumpInternalUrl(url)) {
                            Intent intent = new Intent();
                            intent.setClass(contextProvider.getContext(), MessageWebViewActivity.class);
                            intent.putExtra("message_id", mMsgId);
                            intent.putExtra("peerid", mPeerId);
                            intent.putExtra("AUTHORIZE_TYPE", 2);
                            contextProvider.getContext().startActivity(intent);
                        }
                    }
                    // 自定义消息（仅处理子类型1001、1002）
                    else if(payload.getType() == PayloadTypeDef.CUSTOM) {
                        ICustomPayload customPayload = (ICustomPayload)payload;
                        // Other custom subtypes stop here without opening anything.
                        if (customPayload.getSubType() != ICustomPayload.SUBTYPE_EMPHASIZED &&
                            customPayload.getSubType() != ICustomPayload.SUBTYPE_LONG_TEXT) {
                            return;
                        }

                        if (TextUtils.isEmpty(customPayload.getJumpUrl())) return;

                        if (!tryJumpInternalUrl(customPayload.getJumpUrl())) {
                            Intent intent = new Intent();
                            intent.setClass(contextProvider.getContext(), MessageWebViewActivity.class);
                            intent.putExtra("message_id", mMsgId);
                            intent.putExtra("peerid", mPeerId);
                            intent.putExtra("AUTHORIZE_TYPE", 2);
                            contextProvider.getContext().startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when url was handed to the in-app router. A link that begins with the chat web
     * prefix is first rewritten to the in-app scheme; replace() changes every occurrence of that
     * prefix, not only the leading one. The prefix test is case-sensitive, while the scheme test
     * lowercases the URL, so an upper-case scheme still routes. Null or empty input returns false.
     */
    private boolean tryJumpInternalUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://chat.example")) {
                url = url.replace("http://chat.example", "cmbmobileoa://");

            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().startsWith("cmbmobileoa://")) {
                // 内部协议跳转
                BaseActivityBridge.urlJump(contextProvider.getContext(), url);

                return true;
            }
        }

        return false;
    }

    /**
     * Reports whether any char survives a round trip through a signed byte. That holds for 0 to
     * 127 and also for 0xFF80 to 0xFFFF. For example, 'A' (65) gives true, while a CJK char such
     * as U+4E2D becomes byte 0x2D ('-') and does not match. An empty string gives false.
     */
    private boolean containsAsciiChar(String str) {
        boolean r = false;

        char[] chars = str.toCharArray();
        for(int i = 0; i < chars.length; ++i) {
            char currChar = (char)(byte)chars[i];
            if (currChar == chars[i]) {
                r = true;
                break;
            }
        }

        return r;
    }

    /**
     * Needs mSession to be non-null, because it is dereferenced directly here.
     */
    @Override
    protected void registerListener() {
        // session监听
        targetListener = new UISession.TargetUpdateListener() {
            @Override
            public void onTargetUpdate(Object targetInfo) {
                // A target update replaces the profile and retitles the nav bar. The cast assumes
                // the session's target is a public account.
                publicInfo = (IPublic) targetInfo;
                setNavBarTitle(publicInfo.getName());
            }
        };

        mSession.setTargetUpdateListener(targetListener);

        sessionListListener = new SessionCache.SessionListChangeListener() {
            @Override
            public void onSessionListChange() {
                // Every session-list change rechecks whether this peer's session still exists.
                UISession session = SessionCache.inst().findSession(mPeerId);
                // session被删除时，退出聊天界面
                if (session == null) {
                    contextProvider.getContext().finish();
                }
            }
        };

        SessionCache.inst().setSessionListChangeListener(sessionListListener);
    }

    @Override
    public void unRegisterListener() {
        // Each listener field is nulled after removal, so a repeated call, or a call before
        // registration, does nothing.
        if (targetListener != null) {
            if (mSession != null) {
                mSession.removeTargetUpdateListener(targetListener);
            }
            targetListener = null;
        }
        if (sessionListListener != null) {
            SessionCache.inst().removeSessionListChangeListener(sessionListListener);
            sessionListListener = null;
        }
    }

    /**
     * 向公众号发送菜单消息
     */
    private void sendMenuMessage(long uid, IPublicMenu menu) {
        PublicManager publicProvider = ZHOpenSDK.getManager(PublicManager.class);
        // The callback is null, so the send result is not reported here.
        publicProvider.sendMenuMsg(uid, menu, null);
    }

    /**
     * 获取公众号的自定义菜单
     */
    private void loadPublicMenus() {
        PublicManager publicProvider = ZHOpenSDK.getManager(PublicManager.class);
        // Menus are requested twice, via fetchPublicMenu and then refreshPublicMenu. Each success
        // replaces publicMenus and pushes non-null lists to the view, so the later response wins.
        // Failures are ignored and leave the previous menus in place.
        publicProvider.fetchPublicMenu(mPeerId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                applyMenus((List<IPublicMenu>) result);
            }

            @Override
            public void onFailed(int errorCode, String reason) {

            }

            public void applyMenus(List<IPublicMenu> menus) {
                // A null result still clears publicMenus, which makes onMenuItemClick ignore taps,
                // while the view keeps the menus it last received.
                publicMenus = menus;

                if (publicMenus != null) {
                    contextProvider.setMenu(publicMenus);
                }
            }
        });
        publicProvider.refreshPublicMenu(mPeerId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                applyMenus((List<IPublicMenu>) result);
            }

            @Override
            public void onFailed(int errorCode, String reason) {

            }

            public void applyMenus(List<IPublicMenu> menus) {
                publicMenus = menus;

                if (publicMenus != null) {
                    contextProvider.setMenu(publicMenus);
                }
            }
        });
    }

    /**
     * The send methods pass the current mSession to MsgCache. mSession is null until initChildData
     * has found or created the session.
     */
    @SuppressWarnings("WeakerAccess")
    public void sendVoiceMessage(String voicePath) {
        MsgCache.inst().sendVoiceMessage(mSession, voicePath);
    }

    public void sendImageUri(Uri pathUri) {
        MsgCache.inst().sendImageMessage(mSession, pathUri);
    }

    public void sendImageList(ArrayList<PictureInfo> result) {
        MsgCache.inst().sendImageMessage(mSession, result);
    }

    public void sendTextMessage(String content) {
        MsgCache.inst().sendTextMessage(mSession, content);
    }

    /**
     * Returns false only for a touch strictly between the top and bottom bounds while popupShowing
     * is set, and clears the flag in that case. Every other touch is consumed.
     */
    public boolean shouldConsumeTouch(float x, float y) {
        // 菜单弹窗展开时，点击内容区域只关闭弹窗，不再向下传递
        boolean consume = true;

        // Bounds are measured on the first touch, since they need the Activity. Example: a 60 px
        // status bar plus a 132 px nav bar gives top 192; a 1920 px window minus a 150 px menu
        // item gives bottom 1770; 25 dp at density 3 gives a 75 px edge threshold.
        if (menuTopBound == 0 || menuBottomBound == 0 || edgeThreshold == 0) {
            final int statusBarHeight = SystemUtils.getStatusBarHeight(contextProvider.getContext());
            final int navBarHeight = contextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.navbar_size);
            final int menuItemHeight = contextProvider.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.public_menu_item_height);
            menuTopBound = statusBarHeight + navBarHeight;
            menuBottomBound = DipPixUtil.getWindowDisplay(contextProvider.getContext()).getHeight() - menuItemHeight;
            edgeThreshold = DipPixUtil.dip2px(contextProvider.getContext(), 25.0F);
        }
        // With those numbers, y=1000 falls in the middle band. y=1800 with x=40 (bottom-left
        // corner) and y=100 (above the top) are both consumed with the popup marked closed. y=1800
        // with x=500 is consumed and leaves the flag unchanged.
        if (y > menuTopBound && y < menuBottomBound) {
            if (popupShowing) {
                consume = false;

                popupShowing = false;
            }
        } else if ((y >= menuBottomBound && x < edgeThreshold) || y <= menuTopBound) {
            consume = true;

            popupShowing = false;
        } else {
            consume = true;
        }

        return consume;
    }


    /**
     * 底部菜单点击：展开子菜单、发送菜单消息或打开链接
     */
    public void onMenuItemClick(int id, final int paddingX) {
        // Unknown view ids fall back to index 0, the left menu.
        int index = 0;

        if (id == R.id.chat_bottom_publicaccount_menuleft) {
            index = 0;
        } else if (id == R.id.chat_bottom_publicaccount_menumiddle) {
            index = 1;
        } else if (id == R.id.chat_bottom_publicaccount_menuright) {
            index = 2;
        }
        // A second tap on the same menu while its popup shows only clears the flag and returns. A
        // repeat tap with the popup closed falls through and reopens it.
        if (index == lastMenuIndex) {
            if (popupShowing) {
                popupShowing = false;
                return;
            }
        }
        lastMenuIndex = index;

        List<IPublicMenu> list = publicMenus;
        // Menus not yet loaded, a missing slot (index 2 with only two menus) or a null entry make
        // the tap do nothing, though lastMenuIndex is already updated.
        if (list != null && index < list.size()) {
            final IPublicMenu msg = list.get(index);

            if (msg == null) return;

            // Logs the click with the menu id and a peerId|typeValue parameter; for example, peer
            // 42 with type value 3 gives 42|3.
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                    .subType("02")
                    .target(String.valueOf(msg.menuId()))
                    .param(mPeerId + "|" + (int) msg.getType().getValue()));

            // Menu types other than TEXT, LIST and URL are only logged.
            switch (msg.getType()) {
                case TEXT:
                    sendMenuMessage(mPeerId, msg);

                    break;
                // The sub-menu popup is built in code: a vertical layout with one inflated
                // TextView per item and a 1 px divider between neighbours, so three items give
                // five children.
                case LIST:
                    List<IPublicMenu> subList = msg.menuList();
                    final int count = subList != null ? subList.size() : 0;
                    if (count > 0) {
                        LinearLayout.LayoutParams menuListLp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins are set in pixels, so the 14 is not scaled by screen density.
                        menuListLp.setMargins(0, 0, 0, 14);
                        LinearLayout.LayoutParams itemLineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

                        LinearLayout menuListLayout = new LinearLayout(contextProvider.getContext());
                        menuListLayout.setOrientation(LinearLayout.VERTICAL);
                        menuListLayout.setBackgroundResource(R.drawable.bg_public_custome_menu);
                        menuListLayout.setLayoutParams(menuListLp);
                        TextView[] tvs = new TextView[count];
                        for (int i = 0; i < count; i++) {
                            final PublicMenuType type = subList.get(i).getType();
                            final IPublicMenu item = subList.get(i);

                            tvs[i] = (TextView) LayoutInflater
                                    .from(contextProvider.getContext())
                                    .inflate(R.layout.layout_public_menu_item, null);
                            tvs[i].setSingleLine(true);

                            String itemName = subList.get(i).name();
                            // Names longer than 8 chars are cut to their first 8 only when those 8
                            // hold no char that containsAsciiChar counts. A 10-char all-CJK name
                            // becomes 8 chars, while a name with a Latin letter or digit in its
                            // first 8 is left whole for the single-line TextView.
                            if (itemName.length() > 8) {
                                if (!containsAsciiChar(itemName.substring(0, 8))) {
                                    itemName = itemName.substring(0,8);
                                }
                            }
                            tvs[i].setText(itemName);

                            tvs[i].setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                                            .subType("02")
                                            .target(String.valueOf(item.menuId()))
                                            .param(mPeerId + "|" + (int) item.getType().getValue()));

                                    // For sub-items, TEXT sends a menu message and URL opens the
                                    // web view. Every tap, whatever its type, is logged and asks
                                    // the view to dismiss the popup.
                                    if (type == PublicMenuType.TEXT) {
                                        sendMenuMessage(mPeerId, item);
                                    } else if (type == PublicMenuType.URL) {
                                        ActivityJumper.intoWebViewActivity(contextProvider.getContext(), item.url(), mPeerId);
                                    }
                                    // popupShowing is cleared only when the view reports that it
                                    // actually dismissed a popup.
                                    if (contextProvider.dismissPopUpWindow())
                                        popupShowing = false;
                                }
                            });
                            // Item ids are the sub-menu positions 0 to count-1.
                            tvs[i].setId(i);
                            menuListLayout.addView(tvs[i]);
                            if (i < count - 1) {
                                TextView line = new TextView(contextProvider.getContext());
                                line.setLayoutParams(itemLineLp);
                                line.setBackgroundColor(contextProvider.getContext().getResources().getColor(R.color.public_menu_divide));
                                menuListLayout.addView(line);
                            }
                        }

                        // The tapped view id, item count and paddingX let the view place the
                        // popup. An empty sub-list skips all of this and leaves popupShowing as it
                        // was.
                        contextProvider.showPopUpWindow(menuListLayout, id, count, paddingX);
                        popupShowing = true;

                    }
                    break;
                case URL:
                    // Top-level URL menus open the generic web view directly, without the in-app
                    // routing of tryJumpInternalUrl. An empty URL does nothing.
                    String url = msg.url();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setClass(contextProvider.getContext(), CommonWebViewActivity.class);
                        intent.putExtra("URL", url);
                        intent.putExtra("AUTHORIZE_TYPE", 2);
                        intent.putExtra("AUTHORIZE_ID", mPeerId);
                        contextProvider.getContext().startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Returns false until a profile has arrived.
     */
    public boolean isForwardControl() {
        return publicInfo != null ? publicInfo.isForwardControl() : false;
    }
}
