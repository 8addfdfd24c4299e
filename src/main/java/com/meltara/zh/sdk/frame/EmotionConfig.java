/*
 * Keeps the emotion resources, a string-array resource ID plus an array of drawable IDs, and
 * stores them either through Java serialization or as a record under keys 0 and 1.
 */
package com.meltara.zh.sdk.frame;

import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;

import java.io.Serializable;

public class EmotionConfig implements Record.Recordable, Serializable {

    /**
     * 系统表情文本资源ID
     */
    @ArrayRes
    public int emotionStrArrayId;

    /**
     * 系统表情图片ID
     */
    @DrawableRes
    public int[] emotionResIds;

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putInt(0, this.emotionStrArrayId);
        writer.putIntAry(1, this.emotionResIds);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        // Keys here must pair with writeTo: 0 holds the array resource ID and 1 holds the drawable
        // list.
        this.emotionStrArrayId = reader.getInt(0, 0);
        this.emotionResIds = reader.getIntAry(1);
        return false;
    }
}
