/*
 * Loads the favorites list on a background task and keeps only the image messages, wrapping each
 * in ImageInfo. The result is handed to the callback on the UI thread, together with the index of
 * the image whose id matches the id given at construction. Paging and cancelling do nothing, so
 * every favorite image arrives in this single list. The id and the last found index are carried
 * through a Parcel.
 */
package com.meltara.zh.yst.picture.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.chat.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Des:收藏->图片
 */
public class ImageDataFavoriteListStrategy implements IImageDataStrategy {
    private String firstMessageId;
    /**
     * Index into the filtered image list, not into the favorites list. It stays 0 when nothing
     * matches, and getCurrentData never resets it, so a later load that finds no match keeps the
     * earlier value.
     */
    private int firstPos;

    /**
     * Only CREATOR uses this, filling the fields afterwards through readFromParcel.
     */
    private ImageDataFavoriteListStrategy() {
    }

    public ImageDataFavoriteListStrategy(String firstMessageId) {
        this.firstMessageId = firstMessageId;
    }

    @Override
    public void getCurrentData(final DataLoadCallback callback) {
        TaskMaker.create(new ITaskWorker() {
            @Override
            public Object work(ITaskJob job) throws Throwable {
                return loadImages(job);
            }

            public List<ImageInfo> loadImages(ITaskJob<Void> job) throws Throwable {
                // If the SDK call fails or returns no favorites, imageInfoList stays null and the
                // callback receives null rather than an empty list.
                Result<List<IFavoriteMsg>> favoriteList = ZHOpenSDK.getManager(FavoriteManager.class).getFavoriteList();
                List<IFavoriteMsg> list = null;
                if (favoriteList.isSuc()) {
                    list = favoriteList.result();
                }
                List<ImageInfo> imageInfoList = null;
                if (list != null && list.size() > 0) {
                    imageInfoList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        IMessage iMessage = list.get(i).getMsg();
                        // 257: 图片消息
                        if (iMessage != null && iMessage.getPayload().getType() == PayloadTypeDef.IMAGE) {
                            ImageInfo imageInfo = new ImageInfo(iMessage);
                            imageInfoList.add(imageInfo);
                            if (imageInfo.message.getId().equals(firstMessageId)) {
                                // The index counts only kept images. For example, favorites [text,
                                // image A, image B] with firstMessageId B give the list [A, B] and
                                // firstPos 1.
                                firstPos = imageInfoList.size() - 1;
                            }
                        }
                    }
                }
                return imageInfoList;
            }
        }).onUI().listen(new SimpleTaskListener<List<ImageInfo>>() {
            @Override
            public void onResult(List<ImageInfo> mImageInfoList) {
                deliver(mImageInfoList);
            }

            public void deliver(List<ImageInfo> mImageInfoList) {
                callback.onLoaded(mImageInfoList, firstPos);
            }
        });
    }


    /**
     * The favorites arrive as one list, so neither paging method ever invokes its callback.
     */
    @Override
    public void getPreData(String currentMsgId, DataLoadCallback callback) {
    }

    @Override
    public void getNextData(String currentMsgId, DataLoadCallback callback) {
    }

    @Override
    public SourceEnum getSource() {
        return SourceEnum.SOURCE_FAVORITE_LIST;
    }

    /**
     * No task handle is kept, so this does nothing.
     */
    @Override
    public void cancelTask() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, then int) must match readFromParcel.
        dest.writeString(this.firstMessageId);
        dest.writeInt(this.firstPos);
    }

    public void readFromParcel(Parcel source) {
        this.firstMessageId = source.readString();
        this.firstPos = source.readInt();
    }

    public static final Parcelable.Creator<ImageDataFavoriteListStrategy> CREATOR = new Parcelable.Creator<ImageDataFavoriteListStrategy>() {
        @Override
        public ImageDataFavoriteListStrategy createFromParcel(Parcel source) {
            ImageDataFavoriteListStrategy strategy = new ImageDataFavoriteListStrategy();
            strategy.readFromParcel(source);
            return strategy;
        }

        @Override
        public ImageDataFavoriteListStrategy[] newArray(int size) {
            return new ImageDataFavoriteListStrategy[size];
        }
    };
}
