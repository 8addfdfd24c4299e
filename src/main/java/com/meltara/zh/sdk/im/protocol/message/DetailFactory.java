/*
 * Static factories that create a user, public-account or group detail and fill it from a
 * CinMessage, choosing the online or offline parse from the flag. DetailListener hands back any of
 * these through the shared IEntityDetail type.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.im.protocol.message.model.info.GroupDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.PublicDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.UserDetail;

public class DetailFactory {

	public static UserDetail parseUserDetail(CinMessage mmsg, boolean bOnline) {
		UserDetail detail = new UserDetail();
		// Only one parse routine runs on the new detail, chosen by bOnline.
		if (bOnline) {
			detail.parseDetailOnline(mmsg);
		} else {
			detail.parseDetailOffline(mmsg);
		}
		return detail;
	}

	public static PublicDetail parsePublicDetail(CinMessage mmsg, boolean bOnline) {
		PublicDetail detail = new PublicDetail();
		if (bOnline) {
			detail.parseDetailOnline(mmsg);
		} else {
			detail.parseDetailOffline(mmsg);
		}

		return detail;
	}

	public static GroupDetail parseGroupDetail(CinMessage mmsg, boolean bOnline) {
		GroupDetail detail = new GroupDetail();
		if (bOnline) {
			detail.parseDetailOnline(mmsg);
		}else{
			detail.parseDetailOffline(mmsg);
		}
		return detail;
	}
	
	public interface DetailListener {
		/**
		 * 返回个人、公众号或群信息
		 */
		void onInfo(IEntityDetail detail);
		
	}
}
