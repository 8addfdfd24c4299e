/*
 * Contract for a parcelable source of preview images. getCurrentData gives a first list and a
 * default position, getPreData and getNextData page around a message id, and cancelTask stops
 * pending loads.
 */
package com.meltara.zh.yst.picture.preview;

import android.os.Parcelable;

import com.meltara.zh.yst.chat.ImageInfo;

import java.util.List;

public interface IImageDataStrategy extends Parcelable {
    /**
     * Page size that the paging implementations pass to their cache queries.
     */
    int PAGE_NUM = 10;

    void getCurrentData(DataLoadCallback callback);

    void getPreData(String currentMsgId, DataLoadCallback callback);

    void getNextData(String currentMsgId, DataLoadCallback callback);

    SourceEnum getSource();
    void cancelTask();

    interface DataLoadCallback {
        void onLoaded(List<ImageInfo> imageInfoList, int defaultPos);
    }

    enum SourceEnum{
        SOURCE_MERGE,
        SOURCE_MESSAGE_LIST_GROUP,
        SOURCE_MESSAGE_LIST_SINGLE,
        SOURCE_CHAT_FILE,
        SOURCE_FAVORITE_LIST
    }
}
