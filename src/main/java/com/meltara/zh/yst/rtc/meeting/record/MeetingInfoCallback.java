/*
 * Receives a fetched meeting-info model and copies its record fields into the presenter's shared
 * recordParam. It then hands that object to rtcConfig and posts a RecordStatusRunnable to the main
 * handler, which sets the presenter's recording flag and start time from the copied fields.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingCallback;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IPublicMeetingInfoModel;

class MeetingInfoCallback extends MeetingCallback {
    final MeetingVideoRecordPresenter presenter;
    MeetingInfoCallback(MeetingVideoRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(IMeetingInfoModel model) {
        // Both overloads cast to IPublicMeetingInfoModel, so a model of any other type throws
        // ClassCastException.
        copyMeetingInfo((IPublicMeetingInfoModel) model);
    }

    @Override
    public void onSuccess(Object model) {
        copyMeetingInfo((IPublicMeetingInfoModel) model);
    }

    public void copyMeetingInfo(IPublicMeetingInfoModel publicMeetingInfoModel) {
        // presenter.recordParam must already be non-null, or this first assignment throws
        // NullPointerException.
        presenter.recordParam.sysId = publicMeetingInfoModel.getSysId();
        presenter.recordParam.outerId = publicMeetingInfoModel.getOuterId();
        presenter.recordParam.layoutType = publicMeetingInfoModel.getLayoutType();
        presenter.recordParam.recordType = publicMeetingInfoModel.getRecordType();
        presenter.recordParam.bucketName = publicMeetingInfoModel.getBucketName();
        presenter.recordParam.setWatermarkContent(publicMeetingInfoModel.getWatermarkContent());
        presenter.recordParam.recordStatus = publicMeetingInfoModel.getRecordStatus();
        presenter.recordParam.beginRecordTime = publicMeetingInfoModel.getBeginRecordTime();
        presenter.rtcConfig.setRecordParam(presenter.recordParam);
        // This is posted only after every field is copied and rtcConfig is updated, so the
        // runnable reads complete values on the main thread.
        ZHOpenSDK.getMainHandler().post(new RecordStatusRunnable(this));
    }
}
