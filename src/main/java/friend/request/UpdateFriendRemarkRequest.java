/*
 * Changes the remark selfId keeps for targetId by sending the new text in header 19, and reports
 * success or failure without reading the reply. targetId and remark are protected so subclass
 * callbacks can see which friend and which text the result refers to.
 */
package friend.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class UpdateFriendRemarkRequest extends BaseRequest
{
	private long selfId;
	protected long targetId;
	protected String remark;

	protected abstract void onUpdateOk();
	protected abstract void onUpdateFailed();

	protected UpdateFriendRemarkRequest(long selfId, long targetId, String remark)
	{
		this.selfId = selfId;
		this.targetId = targetId;
		this.remark = remark;
	}
	
	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 98);
		request.addHeader(new CinHeader((byte) 13, (byte)23));//操作类型
		request.addHeader(new CinHeader((byte) 1, selfId));
		request.addHeader(new CinHeader((byte) 2, targetId));
		request.addHeader(new CinHeader((byte) 19, remark));
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		onUpdateOk();
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		// Every non-OK status ends here, with or without a response.
		onUpdateFailed();
	}
}
