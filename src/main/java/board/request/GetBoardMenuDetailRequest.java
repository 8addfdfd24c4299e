/*
 * Requests one menu entry's details for a user, group and key, and assembles a BoardMenuInfo from
 * the reply. The user, system and key ids and the title come from the reply headers. Each body is
 * parsed as a nested message, and its method says whether it holds the target URL or the icon. The
 * finished entry goes to onGetDetailSuccess. A non-OK reply goes to onGetDetailFailed with the
 * server message, or with a fixed fallback when the response is null.
 */
package board.request;

import android.text.TextUtils;
import android.util.Base64;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

import request.BaseRequest;

/**
 * reqhandler:120 查询群成员可用插件详情
 * 
 */
public abstract class GetBoardMenuDetailRequest extends BaseRequest
{
	private long mGroupId;
	private long mUserId;

	private long key;

	public abstract void onGetDetailSuccess(BoardMenuInfo menu);

	public abstract void onGetDetailFailed(byte statuCode, String errMsg);

	public GetBoardMenuDetailRequest(long groupId, long userId, long key)
	{
		mGroupId = groupId;
		mUserId = userId;
		this.key = key;
	}

	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 16);

		request.addHeader(new CinHeader((byte) 13, 120L));
		request.addHeader(new CinHeader((byte) 1, mUserId));
		request.addHeader(new CinHeader((byte) 2, mGroupId));
		request.addHeader(new CinHeader((byte) 18, key));
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		long userId = response.getLong((byte) 1);
		long systemId = response.getLong((byte) 2);
		long keyId = response.getLong((byte) 18);
		String title = response.getString((byte) 23);
		// These defaults stay when no body supplies a value, so the URL stays empty and the icon
		// stays null.
		String targetUrl = "";
		byte[] bs = null;
		
		for (CinBody b : response.getBodys())
		{
			CinMessage m = CinHelper.parseMsgFromBody(b);
			// Bodies that cannot be parsed are skipped silently, and when several bodies share a
			// method the last one wins.
			if (m == null) continue;

			// method 1: 跳转地址，method 2: Base64 编码的图标
			if (m.getMethod() == 1)
			{
				targetUrl = m.getStringBody("");
			}
			else if (m.getMethod() == 2)
			{
				String iconBlob = m.getStringBody("");
				// An empty or null icon string leaves bs null instead of being passed to the
				// decoder.
				if (!TextUtils.isEmpty(iconBlob))
				{
					bs = Base64.decode(iconBlob, Base64.DEFAULT);
				}
			}
		}

		BoardMenuInfo menu = new BoardMenuInfo();
		menu.setUserID(String.valueOf(userId));
		menu.setSystemID(String.valueOf(systemId));
		menu.setMenuID(String.valueOf(keyId));
		menu.setTitle(title);
		menu.setTargetUrl(targetUrl);
		menu.setIconData(bs);
		// The entry is marked as not deleted and stamped with the local clock at parse time, not
		// with a server time.
		menu.setDelete(false);
		menu.setReFreshTime(System.currentTimeMillis());
		onGetDetailSuccess(menu);
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		String errMsg = response == null ? "获取插件信息失败" : response.getErrMsg();
		onGetDetailFailed(statuCode, errMsg);
	}
}
