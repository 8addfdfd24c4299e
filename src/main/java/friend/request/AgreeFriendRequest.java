/*
 * Accepts a friend application from targetId by sending state 1 (STATE_AGREE). It reports the
 * target's user record parsed from the reply, together with the agree time. parseResp must run
 * before onAgreeOk, because the callback reads the fields parseResp sets. Response code -112 is
 * treated as success, and other failures reach onAgreeFailed.
 */
package friend.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import request.BaseRequest;

/**
 * 同意好友请求
 * 
 */

public abstract class AgreeFriendRequest extends BaseRequest
{
	private long selfId;
	private long targetId;
	
	private static final byte STATE_AGREE = 0x01;
	
	private ZHUser user;
	/**
	 * Holds the time from the last parsed reply and stays 0 until parseResp runs.
	 */
	private long agreeTime;
	
	protected abstract void onAgreeFailed();
	protected abstract void onAgreeOk(ZHUser user, long agreeTime);
	
	protected AgreeFriendRequest(long selfId, long targetId)
	{
		this.selfId = selfId;
		this.targetId = targetId;
	}
	
	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 98);
		request.addHeader(new CinHeader((byte) 13, (byte)21));//操作类型
		request.addHeader(new CinHeader((byte) 1, selfId));
		request.addHeader(new CinHeader((byte) 2, targetId));
		request.addHeader(new CinHeader((byte) 23, STATE_AGREE));
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		parseResp(response);
		onAgreeOk(user, agreeTime);
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		if (response != null && response.isResponseCode((byte) -112))
		{
			parseResp(response);
			onAgreeOk(user, agreeTime);
		}
		else
		{
			onAgreeFailed();
		}
	}
	
	private void parseResp(CinResponse response)
	{
		user = new ZHUser();
		user.setId(targetId);
		user.parseFromCin(response);
		
		// Header 25 supplies the agree time, which defaults to 0 when the header is absent.
		agreeTime = response.getInt64Header((byte) 25, 0L);
	}
}
