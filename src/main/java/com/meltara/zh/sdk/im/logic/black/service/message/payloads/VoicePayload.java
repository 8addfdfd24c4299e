/*
 * Carries a voice message: the local recording path, its attachment, a rate, a total time and a
 * listened flag. Before sending, verify checks the recording and prepares the attachment.
 * createAttach then adds that attachment to the outgoing list, first copying the recording into
 * attachment storage when the service does not accept it as it is. writeTo and readFrom persist
 * the state as version 1 records and migrate version 0 attachments through AttachmentService,
 * toDetail and fromDetail map it to and from VoiceDetail, and the parcel methods copy it between
 * Android components.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.VoiceDetail;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.utils.AttachNames;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;

import app.context.ImClient;

import java.io.File;
import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class VoicePayload extends Payload<VoiceDetail> implements IVoicePayload {
	
	/**
	 * Stays null until verify, setVoice, readFrom, readFromParcel or fromDetail sets it;
	 * createAttach does nothing while it is null, and the id and URL getters return an empty
	 * string.
	 */
	private Attachment voice;
	private int rate;
	private long totalTime;
	private boolean isListen;
	
	private String voicePath;
	
	@Override
	public int getType() {
		return PayloadTypeDef.VOICE;
	}
	
	@Override
	public ZHResult<Void> verify() {
		// The path and length checks run only when no attachment exists yet; an attachment that is
		// already set skips them and goes straight to the steps below.
		if (voice == null) {
			voice = new Attachment();
			if (TextUtils.isEmpty(voicePath)) {
				return new ZHResult<Void>(201020,
						"录音文件路径不可为空");
			} else {
				// The period is computed from the file at voicePath; a value above 120000 returns
				// error 201020, while exactly 120000 passes.
				int time = OpenCoreAmr.computePeriodInMillisec(
						4,
						this.voicePath);
				if(time>120000){
					return new ZHResult<Void>(201020,
							"录音时间超长");
				}
			}
		}
		// These steps run on every call that gets past the checks, so a repeated verify calls
		// createNew again before the base class checks.
		voice.setType(2);
		voice.createNew(AttachExt.SOUND);
		return super.verify();
	}
	
	@Override
	public void createAttach(List<Attachment> attachs) {
		// The attachment is used as is when the service accepts it locally. Otherwise voicePath is
		// copied into attachment storage first. If the path check or that copy also fails, nothing
		// is added to attachs.
		if (voice != null) {
			ZHResult<Void> attchResult = ImAppClient.findService(
					AttachmentService.class).checkLocalAttach(voice);
			if (attchResult.isSuc()) {
				attachs.add(voice);
			} else {
				boolean check = FileUtils.checkFilePath(voicePath);
				if (check) {
					createVoiceAttach();
					// The path built from the id equals voicePath only if createVoiceAttach
					// reached setSrc, so a failed copy keeps the attachment out of the list.
					if (AttachNames.getFilePath(voice.getId()).equals(voicePath)) {
						attachs.add(voice);
					}
				}
			}
		}
	}
	
	/**
	 * Copies the recording to the file named by the attachment id, stores its size and points
	 * voicePath at the copy. If the copy fails, or on an exception, the size and voicePath stay
	 * unchanged.
	 */
	private void createVoiceAttach() {
		String path = AttachNames.getFilePath(voice.getId());
		try {
			String src = voicePath;
			if (!FileUtils.copyFile(src, path)) {
				return;
			}
			File file = new File(path);
			long size = file.length();
			voice.setSize(size);
			setSrc(path);
		} catch (Exception e) {
			ZhLog.error(ZhLog.ErrBuilder.create(
					ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("处理语音文件异常")
					.stack(e));
		}
	}
	
	@Override
	public void writeTo(Record.RecordWriter writer) {
		// Slots 0 to 4 are written under version 1, which readFrom reads back as an Attachment
		// record; slot 4 is left out when there is no attachment.
		writer.setVersion(1);
		writer.putInt(0, rate);
		writer.putLong(1, totalTime);
		writer.putByte(2, (byte) (isListen ? 1 : 0));
		writer.putStr(3, voicePath);
		if (voice != null) {
			writer.putRecord(4, voice);
		}
	}
	
	@Override
	public boolean readFrom(Record.RecordReader reader)
			throws MalformedRecordException {
		// Set to true for every version 0 record, even one with no attachment in slot 4.
		boolean old = false;
		rate = reader.getInt(0, 0);
		totalTime = reader.getLong(1, 0);
		isListen = reader.getByte(2, (byte) 0) == 1;
		voicePath = reader.getStr(3);
		Record.RecordReader voiceReader = reader.getRecord(4);
		if (reader.getVersion() == 0) {
			// Version 0 stores the attachment in the old format; migrate it
			if (voiceReader != null) {
				voice = new Attachment();
				AttachmentInfo info = new AttachmentInfo();
				info.readOld(voiceReader);
				String id;
				// Example: an old attachment with id A gets file id A and a new id made of a hex
				// UUID plus _SOUND, both in the stored AttachmentInfo and in the Attachment kept
				// here.
				id = CinHelper.getHexUUID();
				id = id + "_SOUND";
				info.setFileId(info.getId());
				voice.setFileId(info.getId());
				info.setId(id);
				voice.setId(id);
				voice.setSize(info.getSize());
				voice.setName(info.getName());
				voice.setType(info.getType());
				String path = info.getPath();
				// A file whose length equals the recorded size is marked transferred with that
				// size; a file of any other length, or a missing file, is marked failed with zero
				// transferred; an empty path leaves the status as readOld set it.
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					if (file.exists()) {
						if (file.length() == info.getSize()) {
							info.setStatus(AttachmentStatus.TRANSFERRED);
							info.setTransferredSize(info.getSize());
						} else {
							info.setStatus(AttachmentStatus.FAILED);
							info.setTransferredSize(0);
						}
					} else {
						info.setStatus(AttachmentStatus.FAILED);
						info.setTransferredSize(0);
					}
				}
				AttachmentService attachmentService = ImClient
						.lookupService(AttachmentService.class);
				// The migrated info is saved through the service during the read itself.
				attachmentService.insertOrReplaceAttachment(info);
			}
			old = true;
		} else if (reader.getVersion() == 1) {
			if (voiceReader != null) {
				voice = new Attachment();
				voice.readFrom(voiceReader);
			}
		}
		return old;
	}
	
	@Override
	protected void fromDetail(VoiceDetail detail) {
		this.rate = detail.rate;
		this.totalTime = detail.totalTime;
		// An attachment is built only when the card names a file id, and it gets no local id here.
		if (!TextUtils.isEmpty(detail.fileId)) {
			voice = new Attachment();
			voice.setType(2);
			voice.setFileId(detail.fileId);
			voice.setSize(detail.size);
			voice.setPreSignUrl(detail.preSignUrl);
			voice.setGatewayUrl(detail.gatewayUrl);
		}
	}
	
	@Override
	protected VoiceDetail toDetail() {
		VoiceDetail detail = new VoiceDetail();
		detail.rate = this.rate;
		// File fields go into the card only when the attachment has both a local id and a file id;
		// otherwise the card carries just rate and total time.
		if (voice != null) {
			if (!TextUtils.isEmpty(voice.getId())) {
				if (!TextUtils.isEmpty(voice.getFileId())) {
					detail.fileId = voice.getFileId();
					detail.size = voice.getSize();
					detail.preSignUrl = voice.getPreSignUrl();
					detail.gatewayUrl = voice.getGatewayUrl();
				}
			}
		}
		detail.totalTime = this.totalTime;
		return detail;
	}
	
	public static final Parcelable.Creator<VoicePayload> CREATOR = new Parcelable.Creator<VoicePayload>() {
		@Override
		public VoicePayload createFromParcel(Parcel in) {
			VoicePayload p = new VoicePayload();
			p.readFromParcel(in);
			return p;
		}
		
		@Override
		public VoicePayload[] newArray(int size) {
			return new VoicePayload[size];
		}
	};
	
	@Override
	public String getVoiceId() {
		return voice == null ? "" : voice.getId();
	}
	
	@Override
	public String getVoiceUrl() {
		return voice == null ? "" : voice.getGatewayUrl();
	}
	
	@Override
	public int getRate() {
		return rate;
	}
	
	@Override
	public long getTotalTime() {
		return totalTime;
	}
	
	@Override
	public boolean isListen() {
		return isListen;
	}
	
	@Override
	public void setSrc(String path) {
		this.voicePath = path;
	}
	
	public String getSrc() {
		return voicePath;
	}
	
	public void setVoice(Attachment voice) {
		this.voice = voice;
	}
	
	public Attachment getVoice() {
		return voice;
	}
	
	public void setListen(boolean isListen) {
		this.isListen = isListen;
	}
	
	@Override
	public void setRate(int rate) {
		this.rate = rate;
	}
	
	@Override
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
	
	@Override
	protected void readFromParcel(Parcel in) {
		// This order must mirror writeToParcel exactly: attachment, rate, total time, listened
		// flag as an int of 1 or 0, then path.
		voice = in.readParcelable(Attachment.class.getClassLoader());
		rate = in.readInt();
		totalTime = in.readLong();
		isListen = in.readInt() == 1;
		voicePath = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(voice, flags);
		dest.writeInt(rate);
		dest.writeLong(totalTime);
		dest.writeInt(isListen ? 1 : 0);
		dest.writeString(voicePath);
	}
}
