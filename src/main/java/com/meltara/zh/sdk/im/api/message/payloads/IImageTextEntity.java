/*
 * One parcelable image-and-text item. It carries ids, URL, title, description, date and community
 * title and icon, plus a model number and a media type code.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import android.os.Parcelable;

public interface IImageTextEntity extends Parcelable {

    /**
     * Model values 1 to 3, for comparison with getModel.
     */
    int MODEL_TYPE_ONE = 1;
    int MODEL_TYPE_TWO = 2;
    int MODEL_TYPE_THREE = 3;

    /**
     * Media type codes returned by getImgTextType: image, video or voice.
     */
    int IMG_TEXT_TYPE_IMAGE = 1;
    int IMG_TEXT_TYPE_VIDEO = 2;
    int IMG_TEXT_TYPE_VOICE = 3;

    /**
     * 获取图文类型，类型为 {@link #IMG_TEXT_TYPE_IMAGE}、{@link #IMG_TEXT_TYPE_VIDEO}、{@link #IMG_TEXT_TYPE_VOICE}
     *
     * @return
     */
    int getImgTextType();

    String getImgTextId();

    String getPushImgId();

    String getUrl();

    int getModel();

    String getPublicMsgId();

    String getImageId();

    String getTitle();

    String getDescription();

    long getDateTime();

    String getCommunityTitle();

    String getCommunityIconUrl();
}
