/*
 * Supplies chat images from the local message cache for the source kind given at construction.
 * getCurrentData synchronously builds a first page headed by the selected message and reports that
 * message's index. getPreData and getNextData start background tasks that fetch a page before or
 * after a message id and deliver it on the UI thread with position -1. The task handles are kept
 * so that cancelTask can stop listening to both directions. Only the peer, the first id, the
 * position and the source kind go into the Parcel.
 */
package com.meltara.zh.yst.picture.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListening;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.chat.ImageInfo;
import com.meltara.zh.yst.message.MsgCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe:从会话列表点击的图片数据策略
 */
public class ImageDataMessageListStrategy implements IImageDataStrategy {
    private long mPeerId;
    private String mFirstMessageId;
    /**
     * Transient and never parceled, so these are null after recreation from a Parcel; cancelTask
     * checks for null.
     */
    private transient ITaskListening<List<ImageInfo>> mWorkListeningPre;
    private transient ITaskListening<List<ImageInfo>> mWorkListeningNext;
    /**
     * Index of the selected message in the list built by getCurrentData. It stays 0 if that
     * message is not kept.
     */
    private int mFirstPos;
    private IImageDataStrategy.SourceEnum sourceEnum;

    /**
     * Keys of the params map handed to the task job and read back inside loadImages.
     */
    private static final String KEY_PEER_ID = "peer_id";
    private static final String KEY_MESSAGE_ID = "message_id";

    private ImageDataMessageListStrategy() {
    }

    public ImageDataMessageListStrategy(long mPeerId, String mFirstMessageId, IImageDataStrategy.SourceEnum sourceEnum) {
        this.mPeerId = mPeerId;
        this.mFirstMessageId = mFirstMessageId;
        this.sourceEnum = sourceEnum;
    }

    @Override
    public void getCurrentData(DataLoadCallback callback) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        // The selected message is fetched on its own so it can head the list even when the typed
        // page query returns nothing.
        IMessage first = MsgCache.inst().findMessageDB(mPeerId, mFirstMessageId);
        List<Integer> typeList = new ArrayList<>();
        typeList.add(257); // 预览图片
        // Asks for up to PAGE_NUM (10) messages of type 257, anchored at the selected message id.
        List<IMessage> messageList = MsgCache.inst().getMessages(mPeerId, mFirstMessageId, false, IImageDataStrategy.PAGE_NUM, typeList);
        if (messageList == null || messageList.size() == 0) {
            // With neither a page nor the selected message, the method returns without ever
            // invoking the callback.
            if (first == null) {
                return;
            }
            messageList = new ArrayList<>();
            messageList.add(first);
        } else {
            if (first != null) {
                // The selected message is placed first, ahead of the fetched page.
                messageList.add(0, first);
            }
        }
        for (IMessage iMessage : messageList) {
            // Null, deleted and revoked messages and non-image payloads are dropped. For example,
            // [image F (selected), revoked image, image G] gives [F, G] with mFirstPos 0.
            if (iMessage != null && iMessage.getStatus() != MsgStatus.DELETE && iMessage.getStatus() != MsgStatus.REVOKED &&
                    iMessage.getPayload().getType() == PayloadTypeDef.IMAGE) {
                ImageInfo imageInfo = new ImageInfo(iMessage);
                imageInfoList.add(imageInfo);
                if (iMessage.getId().equals(mFirstMessageId)) {
                    mFirstPos = imageInfoList.size() - 1;
                }
            }
        }
        // Runs on the caller's thread, unlike the paging loads.
        callback.onLoaded(imageInfoList, mFirstPos);
    }

    @Override
    public void getPreData(String currentMsgId, DataLoadCallback callback) {
        startLoadImageInfoListWork(true, currentMsgId, callback);
    }

    @Override
    public void getNextData(String currentMsgId, DataLoadCallback callback) {
        startLoadImageInfoListWork(false, currentMsgId, callback);
    }

    /**
     * isPre 为 true 时加载上一页，否则加载下一页
     */
    private void startLoadImageInfoListWork(final boolean isPre, String currentMsgId, final DataLoadCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_PEER_ID, mPeerId);
        params.put(KEY_MESSAGE_ID, currentMsgId);
        // The returned handle is kept below so cancelTask can stop this load.
        ITaskListening<List<ImageInfo>> mWorkListening = TaskMaker.create(new ITaskWorker() {
            @Override
            public Object work(ITaskJob job) throws Throwable {
                return loadImages(job);
            }

            public List<ImageInfo> loadImages(ITaskJob<Map> job) throws Throwable {
                Map map = job.job();
                // mPeerId was boxed to Long when it was put in the map, so the cast unboxes it
                // back.
                long peerId = (Long) map.get(KEY_PEER_ID);
                String messageId = (String) map.get(KEY_MESSAGE_ID);
                return loading(peerId, messageId, IImageDataStrategy.PAGE_NUM, isPre);
            }
        }).job(params).onUI().listen(new SimpleTaskListener<List<ImageInfo>>() {
            @Override
            public void onResult(List<ImageInfo> mImageInfoList) {
                deliver(mImageInfoList);
            }

            public void deliver(List<ImageInfo> imageInfoList) {
                //不需要定位
                callback.onLoaded(imageInfoList, -1);
            }
        });
        // Only the newest task per direction is kept. A second request in the same direction
        // replaces the handle, so cancelTask reaches only the latest one.
        if (isPre) {
            mWorkListeningPre = mWorkListening;
        } else {
            mWorkListeningNext = mWorkListening;
        }
    }

    /**
     * Runs on the worker thread. It fetches up to pageNum images before or after messageId and
     * applies the same revoked, deleted and payload filter as getCurrentData, but tracks no
     * position.
     */
    public List<ImageInfo> loading(long peerId, String messageId, int pageNum, boolean isPre) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        List<IMessage> iMessages = MsgCache.inst().getChatImage(peerId, isPre, messageId, pageNum);
        if (iMessages.size() > 0) {
            for (int i = 0; i < iMessages.size(); i++) {
                if (iMessages.get(i).getStatus() == MsgStatus.REVOKED || iMessages.get(i).getStatus() == MsgStatus.DELETE) {
                    continue;
                }
                if (iMessages.get(i).getPayload().getType() == PayloadTypeDef.IMAGE) {
                    ImageInfo imageInfo = new ImageInfo(iMessages.get(i));
                    imageInfoList.add(imageInfo);
                }
            }

        }
        return imageInfoList;
    }

    @Override
    public SourceEnum getSource() {
        return sourceEnum;
    }

    @Override
    public void cancelTask() {
        if (mWorkListeningNext != null) {
            // Each handle is set to null after stopping, so repeated calls are harmless.
            mWorkListeningNext.stopListen(1);
        }
        mWorkListeningNext = null;
        if (mWorkListeningPre != null) {
            mWorkListeningPre.stopListen(1);
        }
        mWorkListeningPre = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mPeerId);
        dest.writeString(this.mFirstMessageId);
        dest.writeInt(this.mFirstPos);
        // The source kind is written as its ordinal, and readFromParcel restores it with
        // values()[ordinal]. The write order must match readFromParcel.
        dest.writeInt(sourceEnum.ordinal());
    }

    public void readFromParcel(Parcel source) {
        this.mPeerId = source.readLong();
        this.mFirstMessageId = source.readString();
        this.mFirstPos = source.readInt();
        this.sourceEnum = SourceEnum.values()[source.readInt()];
    }

    public static final Parcelable.Creator<ImageDataMessageListStrategy> CREATOR = new Parcelable.Creator<ImageDataMessageListStrategy>() {
        @Override
        public ImageDataMessageListStrategy createFromParcel(Parcel source) {
            // The private constructor plus readFromParcel restores the parceled fields, while the
            // task handles start out null.
            ImageDataMessageListStrategy strategy = new ImageDataMessageListStrategy();
            strategy.readFromParcel(source);
            return strategy;
        }

        @Override
        public ImageDataMessageListStrategy[] newArray(int size) {
            return new ImageDataMessageListStrategy[size];
        }
    };
}
