/*
 * Fetches the menu entries a user may use in a group and turns each reply body into a
 * BoardMenuInfo. The user and system ids are read once from the reply headers and copied onto
 * every entry. Each body supplies its own key id, title and target URL. Null or unparsable bodies
 * are logged and skipped, so the list can be shorter than the body count. The list, possibly
 * empty, goes to onRefreshOK.
 */
package board.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

import java.util.ArrayList;
import java.util.List;

import request.BaseRequest;

/**
 * reqhandler:118 查询群组中用户可用插件列表
 * 
 */
public abstract class GetBoardMenuListRequest extends BaseRequest
{
	private long mGroupId;
	private long mUserId;

	public abstract void onRefreshOK(List<BoardMenuInfo> menuList);

	public abstract void onRefreshFailed(byte statuCode, String errMsg);

	public GetBoardMenuListRequest(long groupId, long userId)
	{
		mGroupId = groupId;
		mUserId = userId;
	}

	@Override
	public CinRequest createRequest()
	{
		CinRequest request = new CinRequest((byte) 16);

		request.addHeader(new CinHeader((byte) 13, 118L));
		request.addHeader(new CinHeader((byte) 1, mUserId));
		request.addHeader(new CinHeader((byte) 2, mGroupId));
		// Unlike the detail and permission requests, no header 18 key is sent, because the reply
		// carries one key per body.
		return request;
	}

	@Override
	public void onResponseOk(CinResponse response)
	{
		long userId = response.getLong((byte) 1);
		long systemId = response.getLong((byte) 2);
		List<BoardMenuInfo> menuList = new ArrayList<BoardMenuInfo>();

		for (CinBody b : response.getBodys())
		{
			if (b == null || b.getValue() == null)
			{
				ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_GET_KEYBOARD_ITEM)
						.content("解析消息体时消息体为空或者消息体值为空"));
				continue;
			}

			CinMessage m = CinHelper.parseMsgFromBody(b);
			if (m == null)
			{
				ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_GET_KEYBOARD_ITEM)
						.content("解析插件列表返回body为空"));
				continue;
			}

			BoardMenuInfo menu = new BoardMenuInfo();
			menu.setSystemID(String.valueOf(systemId));
			menu.setUserID(String.valueOf(userId));
			menu.setMenuID(String.valueOf(m.getLong((byte) 18)));
			menu.setTitle(m.getString((byte) 23));
			// Here the body text is the target URL itself and no icon is read, so list entries
			// carry no icon data.
			menu.setTargetUrl(m.getStringBody(""));
			menuList.add(menu);
		}

		onRefreshOK(menuList);
	}

	@Override
	public void onRespNotOk(byte statuCode, CinResponse response)
	{
		// Code -124 yields an empty list through onRefreshOK, so callers take the same path as for
		// a reply with no bodies.
		if (response != null && response.isResponseCode((byte) -124)) // 没有插件
		{
			onRefreshOK(new ArrayList<BoardMenuInfo>());
		}
		else
		{
			String errMsg = response == null ? "获取群组中用户可用插件列表失败" : response.getErrMsg();
			onRefreshFailed(statuCode, errMsg);
		}
	}
}
