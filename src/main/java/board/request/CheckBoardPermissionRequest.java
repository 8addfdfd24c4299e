/*
 * Builds a permission check for one user in one group under a given key, and maps the outcome to
 * two abstract callbacks that subclasses implement. An OK reply reports true. Response code -126
 * reports false. Any other failure reports the status code with an error message.
 */
package board.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

/**
 * reqhandler:119 插件权限校验，无权限时回调 onVerificationSuccess(false)
 */
public abstract class CheckBoardPermissionRequest extends BaseRequest
{
	private long mGroupId;
	private long mUserId;

	private long key;

	public abstract void onVerificationSuccess(boolean isQuery);

	public abstract void onVerificationFailed(byte statuCode, String errMsg);

	public CheckBoardPermissionRequest(long groupId, long userId, long key)
	{
		mGroupId = groupId;
		mUserId = userId;
		this.key = key;
	}

	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 16);

		request.addHeader(new CinHeader((byte) 13, 119L));
		request.addHeader(new CinHeader((byte) 1, mUserId));
		request.addHeader(new CinHeader((byte) 2, mGroupId));
		request.addHeader(new CinHeader((byte) 18, key));
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		onVerificationSuccess(true);
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		// A null response skips the -126 test and falls to the failure branch with a fixed
		// fallback message.
		if (response != null && response.isResponseCode((byte) -126))
		{
			onVerificationSuccess(false);
		}
		else
		{
			String errMsg = response == null ? "插件权限校验失败" : response.getErrMsg();
			onVerificationFailed(statuCode, errMsg);
		}
	}

}
