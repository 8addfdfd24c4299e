/*
 * Carries a welcome tip whose only state is its text, which is copied unchanged to and from
 * WelcomeDetail, a parcel and a record.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.WelcomeDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IWelcomePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class WelcomePayload extends
		Payload<WelcomeDetail> implements IWelcomePayload {
	private String content;
	
	@Override
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public String getContent() {
		return content;
	}
	
	@Override
	public int getType() {
		return PayloadTypeDef.WELCOME_TIPS;
	}

	@Override
	protected void fromDetail(WelcomeDetail detail) {
		this.content = detail.content;
	}
	
	@Override
	protected WelcomeDetail toDetail() {
		WelcomeDetail detail = new WelcomeDetail();
		detail.content = this.content;
		return detail;
	}
	
	@Override
	protected void readFromParcel(Parcel in) {
		content = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the text is written, so readFromParcel reads a single string.
		dest.writeString(content);
	}
	
	@Override
	public void writeTo(Record.RecordWriter writer) {
		// The text goes in slot 0 with no version set, and readFrom reads slot 0 without checking
		// any version.
		writer.putStr(0, this.content);
	}
	
	@Override
	public boolean readFrom(Record.RecordReader reader)
			throws MalformedRecordException {
		content=reader.getStr(0);
		// Returns false, as this payload has no attachment to migrate.
		return false;
	}
	
	public static final Parcelable.Creator<WelcomePayload> CREATOR = new Parcelable.Creator<WelcomePayload>() {
		@Override
		public WelcomePayload createFromParcel(Parcel in) {
			WelcomePayload p = new WelcomePayload();
			p.readFromParcel(in);
			return p;
		}
		
		@Override
		public WelcomePayload[] newArray(int size) {
			return new WelcomePayload[size];
		}
	};
}
