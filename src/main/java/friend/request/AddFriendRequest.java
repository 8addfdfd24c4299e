/*
 * Sends a friend application from selfId to targetId with a remark and a source byte. On success
 * it builds the target's user record and a send-side FriendApply from the reply. parseResp fills
 * the user and friendApply fields before onAddOk reads them, so those two calls must keep that
 * order. Response code -112 is handled like a normal reply. Any other failure calls onAddFailed
 * with no details.
 */
package friend.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.ReadStatus;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import request.BaseRequest;

/**
 * 添加好友请求
 * 
 */

public abstract class AddFriendRequest extends BaseRequest
{
	private long selfId;
	private long targetId;
	private String remark;
	private byte applyFrom;
	
	/**
	 * Set only by parseResp, these hold the most recently parsed reply and are what the callback
	 * receives.
	 */
	private ZHUser user;
	private FriendApply friendApply;
	
	protected abstract void onAddFailed();
	protected abstract void onAddOk(ZHUser user, FriendApply friendApply);
	
	protected AddFriendRequest(long selfId, long targetId, int applyFrom, String remark)
	{
		this.selfId = selfId;
		this.targetId = targetId;
		// The int is narrowed to a byte, so values outside -128..127 wrap; for example, 200
		// becomes -56.
		this.applyFrom = (byte) applyFrom;
		this.remark = remark;
	}
	
	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 98);
		request.addHeader(new CinHeader((byte) 13, (byte)20));//操作类型
		request.addHeader(new CinHeader((byte) 1, selfId));
		request.addHeader(new CinHeader((byte) 2, targetId));
		request.addHeader(new CinHeader((byte) 26, remark));
		request.addHeader(new CinHeader((byte) 28, applyFrom));
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		parseResp(response);
		onAddOk(user, friendApply);
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		if (response != null && response.isResponseCode((byte) -112))
		{
			parseResp(response);
			onAddOk(user, friendApply);
		}
		else
		{
			onAddFailed();
		}
	}
	
	private void parseResp(CinResponse response)
	{
		user = new ZHUser();
		user.setId(targetId);
		user.parseFromCin(response);
		
		friendApply = new FriendApply();
		friendApply.setTargetId(targetId);
		friendApply.setDirection(ApplyDirection.SEND);
		
		// If the reply already marks the target as a friend, the application is recorded as
		// agreed; otherwise it keeps the default state.
		if (user.getRelation() == UserRelation.FRIEND)
		{
			friendApply.setApplyStatus(ApplyStatus.AGREE);
		}
		else
		{
			friendApply.setApplyStatus(ApplyStatus.DEFAULT);
		}

		friendApply.setReadStatus(ReadStatus.READ);
		friendApply.setSummary(remark);
		// A missing header 25 gives 0, and the same value serves as both the creation and the
		// update time.
		long createTime = response.getInt64Header((byte) 25, 0L);
		friendApply.setCreateTime(createTime);
		friendApply.setUpdateTime(createTime);
	}
}
