/*
 * Response envelope whose Data object becomes the face upload payload.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

public class FaceUploadResult extends BaseResult {
    @SerializedName("Data")
    public FaceUploadInfo faceUploadInfo;
}
