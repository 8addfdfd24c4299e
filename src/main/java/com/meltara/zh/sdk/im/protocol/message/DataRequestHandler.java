/*
 * Receives data-type transactions. For event 0x22 it reads the sender id from header 0x12 and a
 * type from header 0x16, joins all body values into one byte array and passes them to the
 * IDataHandler obtained from ServiceRouter. It returns false whether or not the event matched.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IDataHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.transport.dispatch.AbstractReceiver;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;
import transaction.Transaction;

import java.util.ArrayList;

public class DataRequestHandler extends AbstractReceiver {

	@Override
	public ReceiverType getType() {
		return ReceiverType.DATA;
	}

	@Override
	public boolean onRequestReceived(Transaction t) throws CinException {
		CinRequest request = t.getRequest();
		if ((int) request.getEvent() == 0x0022) {
			ZLog.I("TESTXU", "onReceived: Method/Event:21/34");
			String uid = request.getStringHeader((byte) 0x12, "");
			ArrayList<CinBody> bs = request.getBodys();
			// Sum of all body lengths, used to size the joined buffer exactly.
			int len = 0;
			if (bs != null) {
				for (CinBody b : bs) {
					len += b.getValueLength();
				}
			}
			// concatenate all body values into one buffer
			byte[] message;
			if (len > 0) {
				message = new byte[len];
				int offset = 0;
				// Bodies are copied in list order and null or empty ones are skipped; for example,
				// bodies of 3 and 5 bytes give an 8-byte buffer with the second starting at offset
				// 3.
				for (CinBody b : bs) {
					if (b != null && b.getValueLength() > 0) {
						System.arraycopy(b.getValue(), 0, message, offset, b.getValueLength());
						offset += b.getValueLength();
					}
				}
			} else {
				// With no bodies, or only empty ones, the handler still gets an empty array rather
				// than null.
				message = new byte[0];
			}
			// A missing 0x16 header gives type 0; the long value is narrowed to int.
			int type = (int) request.getInt64Header((byte) 0x16, 0L);
			
			ServiceRouter.getHandler(IDataHandler.class).onReceive(uid, type, message);
			
			return false;
		}
		return false;
	}
	
	public interface DataListener {
		void onReceive(String fromUid, int type, byte[] message);
	}
}
