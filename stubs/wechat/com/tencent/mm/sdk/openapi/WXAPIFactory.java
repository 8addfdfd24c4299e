// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (old WeChat SDK). The WeChat app is the other
// end: whether it is installed is asked of the package manager; a request goes to WeChat's entry screen
// (package com.tencent.mm) as an intent carrying the request's fields under the SDK's keys, and no intent
// carries a WeChat answer here (handleIntent answers false).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * checkSignature is ignored, though the SDK uses it to verify WeChat's signature; appId is unused
 * too, so requests carry only registerApp's id.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                // Only stores the id; the SDK also registers the app with WeChat.
                registered = id;
                return id != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_mmessage_appPackage", context.getPackageName())
                        .putExtra("_mmessage_content", "weixin://sendreq?appid=" + registered)
                        .putExtra("_wxapi_basereq_transaction", req.transaction)
                        .putExtra("_wxapi_basereq_openid", req.openId);
                // Fields are not validated, unlike the SDK, whose sendReq returns false when
                // checkArgs fails.
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                    WXMediaMessage message = send.message;
                    intent.putExtra("_wxapi_command_type", 2)
                            .putExtra("_wxapi_sendmessagetowx_req_scene", send.scene)
                            .putExtra("_wxobject_title", message.title)
                            .putExtra("_wxobject_description", message.description)
                            .putExtra("_wxobject_thumbdata", message.thumbData);
                    Object media = message.mediaObject;
                    if (media != null) {
                        intent.putExtra("_wxobject_identifier_", media.getClass().getName());
                    }
                    if (media instanceof WXTextObject) {
                        intent.putExtra("_wxtextobject_text", ((WXTextObject) media).text);
                    } else if (media instanceof WXImageObject) {
                        intent.putExtra("_wximageobject_imagePath", ((WXImageObject) media).imagePath);
                    } else if (media instanceof WXEmojiObject) {
                        intent.putExtra("_wxemojiobject_emojiPath", ((WXEmojiObject) media).emojiPath);
                    } else if (media instanceof WXWebpageObject) {
                        intent.putExtra("_wxwebpageobject_webpageUrl", ((WXWebpageObject) media).webpageUrl);
                    }
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // The SDK would parse a WeChat answer and call the handler.
                return false;
            }
        };
    }
}
