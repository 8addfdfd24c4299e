/*
 * Backs the share, favourite and forward actions of the web page's more menu for one chat message.
 * parseIntent loads the message named by the intent extras, either from the message store or from
 * favourites. It fills at most one payload field, and that field supplies the URL the view shows.
 * The share, favourite and forward methods then check those fields in a fixed order to decide what
 * to send. setActor must run before parseIntent, because parseIntent calls the view immediately
 * and again from an asynchronous callback.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.forward.ForwardImageText;
import com.meltara.zh.yst.common.forward.ForwardShareLink;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.SelectForShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Web页面更多按钮是的分享或集合
 *
 */

class ForwardPresenter implements WebViewContract2.WebViewPresenter {
    /**
     * View that receives forward-control flags and collect tips and supplies the context, the
     * screenshot bitmap and the more-functions fragment; every action method dereferences it.
     */
    private WebViewContract2.WebViewView view;
    /**
     * Filled asynchronously by the public-info fetch in parseIntent, so getTitle returns an empty
     * name until that callback has run.
     */
    private IPublic publicAccount;
    private IMessage message;
    /**
     * The five payload fields below hold the piece of the message being shown; getUrl,
     * setForwardFlag and forward test them in this order, so the first non-null one wins.
     */
    private IPublicForwardPayload forwardPayload;
    private IImageTextEntity imageTextEntity;
    private IPublicNotifyPayload notifyPayload;
    private IWebLinkPayload webLinkPayload;
    private ICustomPayload customPayload;
    /**
     * Empty until a screenshot is saved, so the first existence check in saveShareImage looks for
     * a file called just ".jpg" in the image directory.
     */
    private String imageName = "";
    private String imageExtension = ".jpg";

    @Override
    public void setActor(WebViewContract2.WebViewView actor) {
        setView(actor);
    }

    public void setView(WebViewContract2.WebViewView view) {
        this.view = view;
    }

    /**
     * Returns whether a message with a usable URL was found. The four payload type codes 268, 269,
     * 265 and 272 are accepted directly when their URL (for 272, the jump URL) is non-empty. Any
     * other accepted type is resolved through matchSubMessage, using the POSITION extra as the
     * entry id.
     */
    @Override
    public boolean parseIntent(Intent dataIntent) {
        message = loadMessage(dataIntent);
        if (message == null) return false;
        int msgType = message.getPayload().getType();
        // Public-platform notify and custom payloads turn forwarding off at once; other
        // public-platform messages wait for the account info; any other sender enables forwarding.
        if (message.getTargetType() == MsgActorType.PUBLIC_PLATFORM) {
            if (message.getPayload().getType() == PayloadTypeDef.PUBLIC_NOTIFY || message.getPayload().getType() == PayloadTypeDef.CUSTOM) {
                view.setForwardControl(false);
            } else {
                // The callback runs later, so forward control can change after parseIntent has
                // already returned.
                ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(message.getTargetId(), new SimpleCallback<IPublic>() {
                    @Override
                    public void onSuccess(IPublic iPublic) {
                        setPublicAccount(iPublic);
                    }

                    public void setPublicAccount(IPublic pobj) {
                        publicAccount = pobj;
                        view.setForwardControl(pobj.isForwardControl());
                    }
                });
            }
        } else {
            view.setForwardControl(true);
        }
        // An empty URL clears the field again before returning false, so getUrl and the action
        // methods never pick up a payload that cannot be opened.
        if (msgType == 268) {
            forwardPayload = (IPublicForwardPayload) message.getPayload();
            if (TextUtils.isEmpty(forwardPayload.getUrl())) {
                forwardPayload = null;
                return false;
            }
            return true;
        } else if (msgType == 269) {
            notifyPayload = (IPublicNotifyPayload) message.getPayload();
            if (TextUtils.isEmpty(notifyPayload.getUrl())) {
                notifyPayload = null;
                return false;
            }
            return true;
        } else if (msgType == 265) {
            webLinkPayload = (IWebLinkPayload) message.getPayload();
            if (TextUtils.isEmpty(webLinkPayload.getUrl())) {
                webLinkPayload = null;
                return false;
            }
            return true;
        } else if (msgType == 272) {
            customPayload = (ICustomPayload) message.getPayload();
            if (TextUtils.isEmpty(customPayload.getJumpUrl())) {
                customPayload = null;
                return false;
            }
            return true;
        }
        // Reached only for the remaining accepted types, 259 and 271, and for a merged message
        // whose sub-message was not found.
        String subMsgPosition = dataIntent.getStringExtra("POSITION");
        return matchSubMessage(message, subMsgPosition);

    }

    /**
     * Returns null when message_id is missing, when the store or favourite lookup fails, when a
     * merged message has no sub-message id or an empty list, or when the final type is not in the
     * accepted set.
     */
    private IMessage loadMessage(Intent dataIntent) {
        IMessage msg = null;
        String msgid = dataIntent.getStringExtra("message_id");
        if (TextUtils.isEmpty(msgid)) return null;
        // Defaults to -1 when the extra is absent and is only used for the normal message-store
        // lookup, not for favourites.
        long peerId = dataIntent.getLongExtra("peerid", -1);
        String subMsgId = dataIntent.getStringExtra("sub_message_id");
        boolean formFavorite = dataIntent.getBooleanExtra("from_favorite", false);
        // The from_favorite flag picks the source: favourites are looked up by message id alone
        // and then unwrapped with getMsg.
        if (!formFavorite) {
            Result<IMessage> result = ZHOpenSDK.getManager(MsgManager.class).getMsg(msgid, peerId);
            if (!result.isSuc()) return null;
            msg = result.result();
        } else {
            Result<IFavoriteMsg> favoriteMsgResult = ZHOpenSDK.getManager(FavoriteManager.class).queryFavoriteMsg(msgid);
            if (!favoriteMsgResult.isSuc()) return null;
            msg = favoriteMsgResult.result().getMsg();
        }
        // a merged message is replaced by its matching sub message, if there is one
        if (msg.getPayload().getType() == PayloadTypeDef.MERGE) {
            // A merged message can only be narrowed down with a sub_message_id, so without one
            // nothing is loaded.
            if (TextUtils.isEmpty(subMsgId)) return null;
            List<IMergePayload.MergedMessage> list = ((IMergePayload) msg.getPayload()).getMergedMsgList();
            if (ListUtils.isNullorEmpty(list)) return null;
            // When no entry's id matches, msg stays the merged message itself and then faces the
            // type filter below.
            for (IMergePayload.MergedMessage mm : list) {
                if (subMsgId.equals(mm.message.getId())) {
                    msg = mm.message;
                    break;
                }
            }
        }
        // Only messages whose payload type is one of these six codes can open the web view;
        // anything else makes parseIntent return false.
        int msgType = msg.getPayload().getType();
        if (msgType == 268 ||
                msgType == 259 ||
                msgType == 269 ||
                msgType == 265 ||
                msgType == 271 || msgType == 272) {
            return msg;
        } else {
            return null;
        }
    }


    /**
     * Falls back to an empty string when parseIntent found nothing, so callers always get a
     * non-null URL.
     */
    @Override
    public String getUrl() {
        if (forwardPayload != null)
            return forwardPayload.getUrl();
        else if (null != imageTextEntity)
            return imageTextEntity.getUrl();
        else if (null != notifyPayload)
            return notifyPayload.getUrl();
        else if (null != webLinkPayload)
            return webLinkPayload.getUrl();
        else if (null != customPayload)
            return customPayload.getJumpUrl();
        else
            return "";
    }

    /**
     * Searches a merged message for the entry whose id equals subMessage and keeps its
     * public-forward or web-link payload. Image-text entries are searched recursively, and the
     * search stops at the first hit. For an image-text message, an entity is picked by its
     * imgTextId. Example: entities with ids a, b and c and a subMessage of b select the second
     * entity.
     */
    private boolean matchSubMessage(IMessage message, String subMessage) {
        boolean result = false;
        if (message.getPayload().getType() == PayloadTypeDef.MERGE) {
            List<IMergePayload.MergedMessage> mergedMessages = ((IMergePayload) this.message.getPayload()).getMergedMsgList();
            for (IMergePayload.MergedMessage msg : mergedMessages) {
                if (msg.message.getId().equals(subMessage)
                        && msg.message.getPayload().getType() == PayloadTypeDef.PUBLIC_FORWARD) {
                    forwardPayload = (IPublicForwardPayload) msg.message.getPayload();
                    result = true;
                    break;
                } else if (msg.message.getId().equals(subMessage)
                        && msg.message.getPayload().getType() == PayloadTypeDef.WEB_LINK) {
                    webLinkPayload = (IWebLinkPayload) msg.message.getPayload();
                    result = true;
                    break;
                } else if (msg.message.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
                    result = matchSubMessage(msg.message, subMessage);
                    if (result) {
                        break;
                    }
                }
            }
        } else if (message.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
            List<IImageTextEntity> list = ((IImageTextPayload) message.getPayload()).getList();
            if (list != null && list.size() > 0) {
                // With a single article and no POSITION given, that article is chosen without an
                // id comparison; an empty or null list leaves the result false.
                if (list.size() == 1 && TextUtils.isEmpty(subMessage)) {
                    imageTextEntity = list.get(0);
                    result = true;
                } else {
                    // Entities with an empty imgTextId are skipped, so an empty subMessage can
                    // never match them.
                    boolean find = false;
                    for (IImageTextEntity entity : list) {
                        if (!TextUtils.isEmpty(entity.getImgTextId()) &&
                                entity.getImgTextId().equals(subMessage)) {
                            imageTextEntity = entity;
                            find = true;
                            break;
                        }
                    }
                    result = find;
                }
            }
        }
        return result;
    }


    @Override
    public String getTitle() {
        return publicAccount != null ? publicAccount.getName() : "";
    }

    /**
     * Forwarded public articles are attributed to their public account id, and every other message
     * to its sender.
     */
    @Override
    public long getAuthId() {
        return forwardPayload != null ? forwardPayload.getPublicId() : message.getSenderId();
    }

    /**
     * Saves the current web view drawing as a JPEG at quality 30, named by the current time in
     * milliseconds, and reuses that file on later calls.
     */
    private void saveShareImage() {
        // Example: the first call checks for DIR_IMAGE plus ".jpg"; once a file has been written,
        // imageName holds the timestamp, and the next call finds that file and skips saving.
        if (!(new File(ContextUtil.DirectoryBuilder.DIR_IMAGE + imageName + imageExtension)).exists()) {//保存到本地
            Bitmap bitmap = view.getWebViewDrawingCache();
            if (bitmap != null) {
                // imageName changes only when a bitmap exists, so the path used later stays the
                // same when the drawing cache is null.
                imageName = System.currentTimeMillis() + "";
                String saveFile = ContextUtil.DirectoryBuilder.DIR_IMAGE + imageName + imageExtension;
                File imageFile = new File(saveFile);
                // Creates the parent directory on demand. A write failure is only printed, and the
                // stream is still flushed and closed in the finally block.
                if (!imageFile.exists() || imageFile.length() == 0) {
                    if (!imageFile.getParentFile().exists())
                        imageFile.getParentFile().mkdirs();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(imageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In send-link mode with the box checked, opens the share picker with the content id as url,
     * the share info as both title and subject, and the saved screenshot path. Otherwise it falls
     * back to forwarding to contacts.
     */
    @Override
    public void setAppendUserId(boolean checked) {
        if (view.isSendLink() && checked) {
            saveShareImage();
            Intent intent = new Intent();
            intent.setClass(SDKApi.inst().getAppContext(),
                    SelectForShareActivity.class);
            intent.putExtra("isFromZH", true);
            intent.putExtra("url",
                    view.getMoreFunctionsFrg().getContentId());
            intent.putExtra(Intent.EXTRA_TITLE,
                    view.getMoreFunctionsFrg().getShareInfo());
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    view.getMoreFunctionsFrg().getShareInfo());
            intent.putExtra("file", ContextUtil.DirectoryBuilder.DIR_IMAGE
                    + imageName + imageExtension);
            // Started from the view's context; the intent carries no extra flags.
            view.getContext().startActivity(intent);
        } else {
            forward();
        }
    }

    /**
     * Adds the current item to favourites and shows the result through showCollectTip. In
     * send-link mode it stores a new web-link message built for the current session, using the
     * saved screenshot.
     */
    @Override
    public void setForwardFlag(boolean checked) {
        if (view.isSendLink() && checked) {
            saveShareImage();
            UISession session = SessionCache.inst().getCurrentSession();
            IMessage msg = MsgCache.inst().createWebLinkMsg(session, view.getMoreFunctionsFrg().getShareInfo(),
                    view.getMoreFunctionsFrg().getContentId(), view.getMoreFunctionsFrg().getShareInfo(), "示例内部",
                    ContextUtil.DirectoryBuilder.DIR_IMAGE + imageName + imageExtension);
            Result<Void> resultBase = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
            view.showCollectTip(msg, resultBase);
        } else if (null != forwardPayload) {
            Result<Void> resultBase = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(message);
            view.showCollectTip(message, resultBase);
        } else if (null != imageTextEntity) {
            // A deepClone copy is favourited, and its article list is trimmed to the selected
            // entity.
            try {
                IMessage copiedMessage = message.deepClone();
                IImageTextPayload payload = ((IImageTextPayload) copiedMessage.getPayload());
                Iterator<IImageTextEntity> iterator = payload.getList().iterator();
                while (iterator.hasNext()) {
                    IImageTextEntity imageTextEntity = iterator.next();
                    // TextUtils.equals treats two null ids as equal, so entities without an id are
                    // kept when the selected entity has no id either.
                    if (!TextUtils.equals(imageTextEntity.getImgTextId(), this.imageTextEntity.getImgTextId())) {
                        iterator.remove();
                    }
                }
                Result<Void> resultBase = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(copiedMessage);
                view.showCollectTip(copiedMessage, resultBase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != webLinkPayload) {
            Result<Void> resultBase = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(message);
            view.showCollectTip(message, resultBase);
        }

    }


    /**
     * Opens the contact picker through ContactIntents.buildForwardIntent. A public forward or a
     * single article is wrapped as ForwardImageText, with the article also carrying the message's
     * target id. A web link is wrapped as ForwardShareLink. Notify and custom payloads start
     * nothing.
     */
    private void forward() {
        if (null != forwardPayload) {
            ForwardImageText forwardImageText = new ForwardImageText(forwardPayload);
            Intent intent = ContactIntents.buildForwardIntent(null, view.getContext(), forwardImageText);
            view.getContext().startActivity(intent);
        } else if (imageTextEntity != null) {
            ForwardImageText forwardImageText = new ForwardImageText(imageTextEntity, message.getTargetId());
            Intent intent = ContactIntents.buildForwardIntent(null, view.getContext(), forwardImageText);
            view.getContext().startActivity(intent);
        } else if (webLinkPayload != null) {
            ForwardShareLink forwardShareLink = new ForwardShareLink(webLinkPayload);
            Intent intent = ContactIntents.buildForwardIntent(null, view.getContext(), forwardShareLink);
            view.getContext().startActivity(intent);
        }

    }
}
