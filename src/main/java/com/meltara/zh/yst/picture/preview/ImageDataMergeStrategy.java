/*
 * Serves images from a merged-forward message whose inner messages are already held in memory.
 * getCurrentData filters them synchronously to image messages, tags each one with the enclosing
 * message id, and calls back with the index of the initially selected message. Paging and
 * cancelling do nothing. The full list, both ids and the position are carried through a Parcel.
 */
package com.meltara.zh.yst.picture.preview;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.yst.chat.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:合并转发数据策略
 */
public class ImageDataMergeStrategy implements IImageDataStrategy {
    private List<IMergePayload.MergedMessage> mList;//全量数据
    private String mFirstMessageId;//初始定位的消息Id
    /**
     * Set only as a side effect of filterMessageList. It stays 0 until then, or when no image
     * matches mFirstMessageId.
     */
    private int mFirstPos;
    private String mOuterMsgId;//合并转发本身的消息Id

    public ImageDataMergeStrategy(List<IMergePayload.MergedMessage> list, String firstId, String mOuterMsgId) {
        this.mList = list;
        this.mFirstMessageId = firstId;
        this.mOuterMsgId = mOuterMsgId;
    }

    @Override
    public void getCurrentData(DataLoadCallback callback) {
        // Java evaluates arguments left to right, so filterMessageList runs and updates mFirstPos
        // before mFirstPos is read for the second argument.
        callback.onLoaded(filterMessageList(mList), mFirstPos);
    }

    @Override
    public void getPreData(String currentMsgId, DataLoadCallback callback) {
    }

    @Override
    public void getNextData(String currentMsgId, DataLoadCallback callback) {
    }

    private List<ImageInfo> filterMessageList(List<IMergePayload.MergedMessage> mergedMessages) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (IMergePayload.MergedMessage mergedMessage : mergedMessages) {
            // 257: 图片消息
            if (mergedMessage.message.getPayload().getType() == PayloadTypeDef.IMAGE) {
                ImageInfo imageInfo = new ImageInfo(mergedMessage.message);
                // Every image from this merge records the merged-forward message it came from.
                imageInfo.outerMsgId = mOuterMsgId;
                imageInfoList.add(imageInfo);
                // The empty check skips null or empty ids before comparing. For example, images
                // [X, Y, Z] with mFirstMessageId Y give mFirstPos 1.
                if (!TextUtils.isEmpty(mergedMessage.message.getId()) && mergedMessage.message.getId().equals(mFirstMessageId)) {
                    mFirstPos = imageInfoList.size() - 1;
                }
            }
        }
        return imageInfoList;
    }

    @Override
    public SourceEnum getSource() {
        return SourceEnum.SOURCE_MERGE;
    }

    @Override
    public void cancelTask() {
        //do nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (list, position, first id, outer id) must match the Parcel constructor
        // below.
        dest.writeTypedList(this.mList);
        dest.writeInt(this.mFirstPos);
        dest.writeString(this.mFirstMessageId);
        dest.writeString(this.mOuterMsgId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected ImageDataMergeStrategy(Parcel in) {
        this.mList = in.createTypedArrayList(IMergePayload.MergedMessage.CREATOR);
        this.mFirstPos = in.readInt();
        this.mFirstMessageId = in.readString();
        this.mOuterMsgId = in.readString();
    }

    public static final Parcelable.Creator<ImageDataMergeStrategy> CREATOR = new Parcelable.Creator<ImageDataMergeStrategy>() {
        @Override
        public ImageDataMergeStrategy createFromParcel(Parcel source) {
            return new ImageDataMergeStrategy(source);
        }

        @Override
        public ImageDataMergeStrategy[] newArray(int size) {
            return new ImageDataMergeStrategy[size];
        }
    };
}
