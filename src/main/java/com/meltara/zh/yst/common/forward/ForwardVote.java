/*
 * Forwards a vote message as a custom payload. With an existing payload, createMsgPayload passes
 * it through MsgCache.getFileCustomForward. Otherwise it creates a new custom payload, parses the
 * stored JSON into VoteContent and looks up the plugin by its id. Once that query answers, it
 * fills the notification, summary and content from the plugin's name and then calls back. The new
 * payload replaces the field, so later calls and getForWardText see it.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.VoteContent;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.HomeTabUtil;

public class ForwardVote extends ForwardBase {

    private ICustomPayload payload;
    /**
     * JSON text of a VoteContent, copied verbatim into the new payload's content.
     */
    private String content;

    @Override
    protected void createMsgPayload(final PayloadCallback callback) {
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(MsgCache.inst().getFileCustomForward(payload));
            }
        } else {
            // 272: custom payload
            Result result = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
            if (!result.isSuc()) {
                if (callback != null) {
                    callback.onPayloadReady(null);
                }
                return;
            }
            // Assigned to the field before the query, so handlePluginLoaded fills this same object
            // and a second createMsgPayload call takes the first branch.
            payload = (ICustomPayload) result.result();
            VoteContent voteContent = (VoteContent) GSON.fromJson(content, VoteContent.class);

            // Success and failure both lead to handlePluginLoaded; on failure the name falls back
            // to "新", giving the notification "收到一条新消息".
            HomeTabUtil.queryPlugin(voteContent.getPluginid(), new ResultCallback<FunctionMenuPlugin>() {
                @Override
                public void onSuccess(FunctionMenuPlugin obj) {
                    handlePluginLoaded(obj);
                }

                @Override
                public void onFailed(int errorCode, String errorString) {
                    handlePluginLoaded(null);
                }

                public void handlePluginLoaded(FunctionMenuPlugin data) {
                    String pluginName;
                    if (data == null) {
                        pluginName = "新";
                    } else {
                        pluginName = data.getPluginName();
                    }
                    // With no callback none of the setters run, and the created payload stays
                    // unfilled.
                    if (callback != null) {
                        payload.setDisplayType(0);
                        payload.setSubType(ICustomPayload.SUBTYPE_VOTE);
                        payload.setNotification("收到一条" + pluginName + "消息");
                        payload.setShowNotification(true);
                        payload.setContent(content);
                        payload.setExtraInfo("");
                        payload.setAddition("{\"isTip\": \"true\"}");
                        payload.setSummary("您有一条" + pluginName + "消息");
                        callback.onPayloadReady(payload);
                    }
                }
            });
        }
    }

    @Override
    public String getForWardText(Context context) {
        // Gives a fixed text while payload is null (a content-only instance before
        // createMsgPayload), otherwise the payload's summary, which for a built payload is the one
        // set in handlePluginLoaded.
        return payload == null ? "您有一条新消息" : payload.getSummary();
    }

    public ForwardVote(ICustomPayload payload) {
        this.payload = payload;
    }

    public ForwardVote(String content) {
        this.content = content;
    }

    public static final Parcelable.Creator<ForwardVote> CREATOR = new Parcelable.Creator<ForwardVote>() {
        @Override
        public ForwardVote createFromParcel(Parcel source) {return new ForwardVote(source);}

        @Override
        public ForwardVote[] newArray(int size) {return new ForwardVote[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as payload, then content; the Parcel constructor reads in the same order.
        dest.writeParcelable(payload, flags);
        dest.writeString(content);
    }

    protected ForwardVote(Parcel in) {
        payload = in.readParcelable(ICustomPayload.class.getClassLoader());
        content = in.readString();
    }
}
