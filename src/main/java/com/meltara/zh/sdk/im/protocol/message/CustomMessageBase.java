/*
 * Base for custom message payloads: subclasses parse an incoming CinMessage into their own fields
 * and build outgoing requests. Shared helpers read the common ok, title and remark headers and
 * extract the body text, decompressing it with GZip when header 0x25 asks for it.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.transport.util.GZip;

public abstract class CustomMessageBase {
	
	public boolean ok;
	public String  title;
	public String  remark;
	
	protected void parseHeaders(CinMessage mmsg) {
		// ok is true only when header 0x27 equals "01"; because a missing header defaults to "01",
		// an absent header also counts as ok.
		ok = "01".equals(mmsg.getStringHeader((byte)0x27, "01"));
		title = mmsg.getStringHeader((byte)0x25, "");
		remark = mmsg.getStringHeader((byte)0x35, "");
	}
	
	abstract protected void parseMessage(MessageInfo mi, CinMessage mmsg) throws CinException;
	
	abstract protected CinRequest buildRequest(MessageInfo mi, CinRequest r);
	
	abstract public int getMessageType();
	
	protected String parseBody(CinMessage mmsg) throws CinException {
		GZip.CompressStyle type = GZip.CompressStyle.DEFAULT;
		String body = "";
		// A message without a body yields an empty string, not null.
		if (mmsg.getBody() != null) {
			// Without header 0x25 the style stays DEFAULT and the body is read as a plain string.
			if (mmsg.getHeader((byte)0x25) != null) {
				long styleValue = mmsg.getHeader((byte)0x25).getInt64();
				if (styleValue == GZip.CompressStyle.GZIP.getValue()) {
					type = GZip.CompressStyle.GZIP;
				} else if (styleValue == GZip.CompressStyle.DEFAULT.getValue()) {
					type = GZip.CompressStyle.DEFAULT;
				} else {
					// Any style value other than GZIP or DEFAULT is logged and rejected as
					// FORMAT_FAILED.
					ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
							.content("用户自定义消息解压失败，解压类型错误，styleValue = " + styleValue));
					throw new CinException(CheckCode.FORMAT_FAILED, "消息解压失败，解压类型错误，styleValue=" + styleValue);
				}
			}
			if (type == GZip.CompressStyle.GZIP) {
				try {
					body = GZip.decompressToString(mmsg.getBody().getValue(), "utf-8");
				} catch (Exception ex) {
					ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
							.content("消息解压缩失败").stack(ex));
					throw new CinException(CheckCode.FORMAT_FAILED, "消息解压发生异常，" + ex.getMessage());
				}
			} else {
				body = mmsg.getBody().getString();
			}
		}
		return body;
	}
}
