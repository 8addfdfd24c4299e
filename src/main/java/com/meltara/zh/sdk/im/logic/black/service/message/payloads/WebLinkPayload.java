/*
 * Carries a shared web link: a title, URL, content, source text and an optional thumbnail image
 * with its local path. verify limits the image file size, prepares the image attachment and trims
 * the title and content. createAttach then adds the image to the outgoing list, copying the file
 * into attachment storage when the service does not accept the attachment as it is. writeTo and
 * readFrom persist everything as version 1 records and migrate a version 0 image through
 * AttachmentService, toDetail and fromDetail map to and from WebLinkDetail, and the parcel methods
 * copy the state between Android components.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.WebLinkDetail;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.RealTimeUtil;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.utils.AttachNames;

import app.context.ImClient;

import java.io.File;
import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class WebLinkPayload extends Payload<WebLinkDetail> implements
		IWebLinkPayload {
	
	private String title;
	private String url;
	private String content;
	private String from;
	private Attachment image;
	
	/**
	 * Local thumbnail file; createWebLinkAttach copies from it but never changes it.
	 */
	private String imagePath;
	@Override
	public int getType() {
		return PayloadTypeDef.WEB_LINK;
	}
	
	@Override
	public ZHResult<Void> verify() {
		// With neither a path nor an image, the link is checked with no thumbnail and with title
		// and content left untrimmed.
		if (TextUtils.isEmpty(imagePath) && image == null) {
			return super.verify();
		}
		if (!TextUtils.isEmpty(imagePath)) {
			File f = new File(imagePath);
			// The limit is 10 * 1024 * 1024 = 10485760 bytes, and a file of exactly that size
			// passes; a path to a missing file skips the check and still prepares the attachment.
			if (f.exists() && f.length() > 10 * 1024 * 1024) {
				return new ZHResult<Void>(201020,
						"网页分享图片过大");
			}
			
			if (image == null) {
				image = new Attachment();
			}
			// Only a non-empty path reaches createNew; an image set with no path keeps the state
			// it already has.
			image.createNew(AttachExt.IMG_THUMB);
			image.setType(1);
		}
		
		// Example: a 60-character title keeps its first 50 characters and a 120-character content
		// its first 100; both fields are changed in place.
		if (!TextUtils.isEmpty(title)) {
			if (title.length() > 50) {
				title = title.substring(0, 50);
			}
		}
		
		if (!TextUtils.isEmpty(content)) {
			if (content.length() > 100) {
				content = content.substring(0, 100);
			}
		}
		return super.verify();
	}
	
	@Override
	public void createAttach(List<Attachment> attachs) {
		if (image != null) {
			ZHResult<Void> attchResult = ImAppClient.findService(
					AttachmentService.class).checkLocalAttach(image);
			if (attchResult.isSuc()) {
				attachs.add(image);
			} else {
				boolean check = FileUtils.checkFilePath(imagePath);
				if (check) {
					createWebLinkAttach();
					// The copy counts only if the file at the id's path exists and has the source
					// file's length; otherwise the image is not added.
					File copied = new File(AttachNames.getFilePath(image.getId()));
					if (copied.exists() && copied.length() == new File(imagePath).length()) {
						attachs.add(image);
					}
				}
			}
		}
	}
	
	/**
	 * Copies the thumbnail to the path built from the image id and stores the length of whatever
	 * file is at that path as the image size, which is zero when there is no file. Whether
	 * copyFile succeeded is left for createAttach, which compares the file lengths.
	 */
	private void createWebLinkAttach() {
		String path = AttachNames.getFilePath(image.getId());
		try {
			String src = imagePath;
			FileUtils.copyFile(src, path);
			File file = new File(path);
			long size = file.length();
			image.setSize(size);
		} catch (Exception e) {
			ZhLog.error(ZhLog.ErrBuilder.create(
					ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("处理网页分享缩略图异常")
					.stack(e));
		}
	}
	
	@Override
	public void writeTo(Record.RecordWriter writer) {
		// Slots 0 to 4 hold the strings and slot 5 holds the image record, which is left out when
		// there is no image.
		writer.setVersion(1);
		writer.putStr(0, title);
		writer.putStr(1, url);
		writer.putStr(2, content);
		writer.putStr(3, from);
		writer.putStr(4, imagePath);
		if (image != null) {
			writer.putRecord(5, image);
		}
	}
	
	@Override
	public boolean readFrom(Record.RecordReader reader)
			throws MalformedRecordException {
		title = reader.getStr(0);
		url = reader.getStr(1);
		content = reader.getStr(2);
		from = reader.getStr(3);
		imagePath = reader.getStr(4);
		if (reader.getVersion() == 0) {
			// Version 0 stores the attachment in the old format; migrate it
			Record.RecordReader photoReader = reader.getRecord(5);
			if (photoReader != null) {
				image = new Attachment();
				AttachmentInfo info = new AttachmentInfo();
				info.readOld(photoReader);
				String id;
				// Example: an old image with id A gets file id A and a new id made of a hex UUID
				// plus _THUMB, both in the stored AttachmentInfo and in the Attachment kept here.
				id = CinHelper.getHexUUID();
				id = id + "_THUMB";
				info.setFileId(info.getId());
				image.setFileId(info.getId());
				info.setId(id);
				image.setId(id);
				image.setName(info.getName());
				image.setType(info.getType());
				image.setSize(info.getSize());
				String path = info.getPath();
				// A file whose length equals the recorded size is marked transferred; a file of
				// any other length, or a missing file, is marked failed with zero transferred; an
				// empty path leaves the status from readOld.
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
				// The migrated info is saved through the service during the read, before true is
				// returned.
				attachmentService.insertOrReplaceAttachment(info);
				return true;
			}
		} else if (reader.getVersion() == 1) {
			Record.RecordReader imageRecord = reader.getRecord(5);
			if (imageRecord != null) {
				image = new Attachment();
				image.readFrom(imageRecord);
			}
		}
		// This returns false unless a version 0 image was migrated above.
		return false;
	}
	
	@Override
	protected void fromDetail(WebLinkDetail detail) {
		this.title = detail.title;
		this.url = detail.url;
		this.content = detail.content;
		this.from = detail.from;
		// The image gets only type, file id and size; no local id or URLs are taken from the card,
		// though toDetail sends the URLs.
		if (!TextUtils.isEmpty(detail.imageFileId)) {
			image = new Attachment();
			image.setType(1);
			image.setFileId(detail.imageFileId);
			image.setSize(detail.imageSize);
		}
	}
	
	@Override
	protected WebLinkDetail toDetail() {
		WebLinkDetail detail = new WebLinkDetail();
		detail.title = this.title;
		detail.url = this.url;
		detail.from = this.from;
		detail.content = this.content;
		// Image fields go into the card only when the image has both a local id and a file id.
		if (image != null) {
			if (!TextUtils.isEmpty(image.getId())) {
				if (!TextUtils.isEmpty(image.getFileId())) {
					detail.imageFileId = image.getFileId();
					detail.imageSize = image.getSize();
					detail.imagePreSignUrl = image.getPreSignUrl();
					detail.imageGatewayUrl = image.getGatewayUrl();
				}
			}
		}
		return detail;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public boolean isVideoChat() {
		// Both this check and the vote check are made by RealTimeUtil from the URL alone.
		return RealTimeUtil.isVideoChat(url);
	}
	
	@Override
	public boolean isVoteAction() {
		return RealTimeUtil.isVoteAction(url);
	}
	
	@Override
	public String getContent() {
		return content;
	}
	
	@Override
	public String getFrom() {
		return from;
	}
	
	@Override
	public String getImageId() {
		// Returns null, not an empty string, when there is no image.
		return image == null ? null : image.getId();
	}
	
	public void setImage(Attachment image) {
		this.image = image;
	}
	
	public Attachment getImage() {
		return image;
	}
	
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public void setFrom(String from) {
		this.from = from;
	}
	
	@Override
	public void setSrc(String path) {
		this.imagePath = path;
	}
	
	public String getSrc() {
		return imagePath;
	}
	
	public static final Parcelable.Creator<WebLinkPayload> CREATOR = new Parcelable.Creator<WebLinkPayload>() {
		@Override
		public WebLinkPayload createFromParcel(Parcel in) {
			WebLinkPayload p = new WebLinkPayload();
			p.readFromParcel(in);
			return p;
		}
		
		@Override
		public WebLinkPayload[] newArray(int size) {
			return new WebLinkPayload[size];
		}
	};
	
	@Override
	protected void readFromParcel(Parcel in) {
		title = in.readString();
		url = in.readString();
		content = in.readString();
		from = in.readString();
		imagePath = in.readString();
		// The image is read last, to match writeToParcel; the two orders must stay identical.
		image = in.readParcelable(Attachment.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(content);
		dest.writeString(from);
		dest.writeString(imagePath);
		dest.writeParcelable(image, flags);
	}
}
