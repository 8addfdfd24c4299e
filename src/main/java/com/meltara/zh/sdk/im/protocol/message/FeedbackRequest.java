/*
 * Base for a feedback request. It stores ids, version, type, a cc flag and two optional texts,
 * turns them into a CinRequest for event 0x90, and maps the response outcome onto onFeedbackOk or
 * onFeedbackFailed, which subclasses supply.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import request.BaseRequest;

public abstract class FeedbackRequest extends BaseRequest {
	
	private static final int EVENT_FEEDBACK_CUSTOM = 0x0090;

	private long selfId;
	private long targetId;
	private long version;
	private int type;
	private boolean isCc;
	private String addition;
	private String bizValue;
	protected FeedbackRequest(long selfId, long targetId, long version, int type,
			boolean isCc, String addition, String bizValue) {
		this.selfId = selfId;
		this.targetId = targetId;
		this.version = version;
		this.type = type;
		this.isCc = isCc;
		this.addition = addition;
		this.bizValue = bizValue;
	}

	@Override
	public CinRequest createRequest() {
		CinRequest r = new CinRequest((byte) 0x0A);
		r.addHeader(new CinHeader((byte) 0x0D, (long) EVENT_FEEDBACK_CUSTOM));
		r.addHeader(new CinHeader((byte) 0x01, selfId));
		r.addHeader(new CinHeader((byte) 0x02, targetId));
		r.addHeader(new CinHeader((byte) 0x15, version));
		r.addHeader(new CinHeader((byte) 0x16, type));
		// Header 0x17 is 0 when isCc is true and 1 otherwise.
		r.addHeader(new CinHeader((byte) 0x17, isCc ? 0L : 1L));
		
		// Each optional text is wrapped in its own CinMessage (0x05 for addition, 0x06 for
		// bizValue), serialized and added as a separate body in that order; a null text adds no
		// body.
		if (addition != null) {
			CinMessage m = new CinMessage((byte) 0x05);
			m.addBody(new CinBody(addition));
			r.addBody(m.toBytes());
		}
		if (bizValue != null) {
			CinMessage m = new CinMessage((byte) 0x06);
			m.addBody(new CinBody(bizValue));
			r.addBody(m.toBytes());
		}
		
		return r;
	}
	
	@Override
	public void onResponseOk(CinResponse r) {
		onFeedbackOk();
	}

	@Override
	public void onRespNotOk(byte status, CinResponse r) {
		onFeedbackFailed();
	}
	
	protected abstract void onFeedbackOk();
	
	protected abstract void onFeedbackFailed();
}
