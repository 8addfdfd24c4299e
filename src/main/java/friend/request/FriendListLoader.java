/*
 * Loads the friend list one page at a time through FriendListRequest. FriendListRequest is a
 * non-static inner class, so it must be created from a FriendListLoader instance and reports to
 * that loader's callbacks. Each reply body becomes a ZHUser keyed by its id. A header 67 value of
 * 1 signals more pages, and the caller issues the next pageNo itself.
 */
package friend.request;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.HashMap;
import java.util.Map;

import request.BaseRequest;

/**
 * 加载好友列表
 * 
 */
public abstract class FriendListLoader
{
	protected abstract void onFriendListFailed();
	protected abstract void onFriendListOk(boolean hasMore, Map<Long, ZHUser> users);
	
	public class FriendListRequest extends BaseRequest
	{
		private long selfId;
		private int pageNo;
		private int pageSize;
		
		public FriendListRequest(long selfId, int pageNo, int pageSize)
		{
			this.selfId = selfId;
			this.pageNo = pageNo;
			this.pageSize = pageSize;
		}
		
		@Override
		public CinRequest createRequest()
		{
			CinRequest request = new CinRequest((byte) 98);
			request.addHeader(new CinHeader((byte) 13, (byte)17));//操作类型
			request.addHeader(new CinHeader((byte) 1, selfId));
			// selfId is sent as both header 1 and header 2, so the caller is named as its own
			// target.
			request.addHeader(new CinHeader((byte) 2, selfId));
			request.addHeader(new CinHeader((byte) 64, 1L));
			request.addHeader(new CinHeader((byte) 65, pageNo));
			request.addHeader(new CinHeader((byte) 66, pageSize));
			return request;
		}
		
		@Override
		public void onResponseOk(CinResponse response)
		{
			// Any value other than 1 means no more pages, including a missing header, which
			// defaults to 0.
			boolean hasMore = response.getInt64Header((byte) 67, 0L) == 1L;
			Map<Long, ZHUser> users = new HashMap<Long, ZHUser>(50);
			for (CinBody b : response.getBodys())
			{
				CinMessage msg = CinHelper.parseMsgFromBody(b);
				if (msg != null)
				{
					ZHUser user = new ZHUser();
					user.setId(msg.getInt64Header((byte) 1, 0L));
					user.parseFromCin(msg);
					// A body with an already-seen id overwrites the earlier entry, and a body
					// without header 1 is stored under id 0.
					users.put(user.getId(), user);
				}
			}
			
			onFriendListOk(hasMore, users);
		}
		
		@Override
		public void onRespNotOk(byte statuCode, CinResponse response)
		{
			onFriendListFailed();
		}
	}
}
