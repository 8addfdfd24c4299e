/*
 * Sends the int msgSet in header 20 as the message setting selfId keeps for targetId, and reports
 * plain success or failure. targetId and msgSet are protected so subclass callbacks can read what
 * was requested. The reply itself is never parsed.
 */
package friend.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

/**
 * 好友设置请求
 * 
 */

public abstract class SetFriendMsgSetRequest extends BaseRequest
{
	private long selfId;
	protected long targetId;
	protected int msgSet;
	
	protected abstract void onSetOk();
	protected abstract void onSetFailed();
	
	protected SetFriendMsgSetRequest(long selfId, long targetId, int msgSet)
	{
		this.selfId = selfId;
		this.targetId = targetId;
		this.msgSet = msgSet;
	}
	
	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 98);
		request.addHeader(new CinHeader((byte) 13, (byte)24));
		request.addHeader(new CinHeader((byte) 1, selfId));
		request.addHeader(new CinHeader((byte) 2, targetId));
		request.addHeader(new CinHeader((byte) 20, msgSet));
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		onSetOk();
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		// Every non-OK reply ends here, whatever its status code.
		onSetFailed();
	}
}
