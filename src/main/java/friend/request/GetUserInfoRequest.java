/*
 * Fetches one user's profile on behalf of selfId and passes a ZHUser built from the reply to
 * onInfo. The id is set from targetId before parsing, so the result carries that id even if the
 * reply does not. Any failure calls onError, and the status code and response are dropped.
 */
package friend.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import request.BaseRequest;

/**
 * 获取用户资料
 * 
 */
public abstract class GetUserInfoRequest extends BaseRequest
{
	private long selfId;
	private long targetId;
	
	protected abstract void onInfo(ZHUser user);
	protected abstract void onError();
	
	protected GetUserInfoRequest(long selfId, long targetId)
	{
		this.selfId = selfId;
		this.targetId = targetId;
	}
	
	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 98);
		request.addHeader(new CinHeader((byte) 13, (byte)19));//操作类型
		request.addHeader(new CinHeader((byte) 1, selfId));
		request.addHeader(new CinHeader((byte) 2, targetId));
		return request;
	}
	
	@Override
	public void onResponseOk(CinResponse response)
	{
		ZHUser user = new ZHUser();
		user.setId(targetId);
		user.parseFromCin(response);
		
		onInfo(user);
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		onError();
	}
}
