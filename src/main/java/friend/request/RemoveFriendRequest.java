/*
 * Asks the server to remove targetId from selfId's friends and reports only success or failure,
 * reading no data from either reply. targetId is protected, so subclasses can read it inside
 * onRemoveOk or onRemoveFailed.
 */
package friend.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class RemoveFriendRequest extends BaseRequest
{
	private long selfId;
	protected long targetId;
	
	protected abstract void onRemoveOk();
	protected abstract void onRemoveFailed();

	protected RemoveFriendRequest(long selfId, long targetId)
	{
		this.selfId = selfId;
		this.targetId = targetId;
	}
	    
	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 98);
		request.addHeader(new CinHeader((byte) 13, (byte)22));//操作类型
		request.addHeader(new CinHeader((byte) 1, selfId));
		request.addHeader(new CinHeader((byte) 2, targetId));
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		onRemoveOk();
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		onRemoveFailed();
	}
}
