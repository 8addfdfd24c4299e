/*
 * Bridges native notice events to toolkit events and wraps the notice queries. initialize
 * registers three JNICallback listeners with CallbacksManager and hands each id to its native
 * setter. Each listener parses the event JSON and posts a ReceiveNoticeEvent, UpdateNoticeEvent or
 * ConfirmNoticeEvent through JMToolkit. shutdown unregisters the same three listener instances, so
 * events are only handled between the two calls. Exceptions inside a listener are caught and
 * logged.
 */
package com.jm.toolkit.manager.notice;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.Log;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.notice.entity.Notice;
import com.jm.toolkit.manager.notice.event.ConfirmNoticeEvent;
import com.jm.toolkit.manager.notice.event.ReceiveNoticeEvent;
import com.jm.toolkit.manager.notice.event.UpdateNoticeEvent;
import com.jm.toolkit.utils.ResponseUtils;

/**
 * 未读通知
 */
public class NoticeManager {

	private static String TAG = "NoticeManager";

	/**
	 * Wraps the parsed Notice in a ReceiveNoticeEvent and logs its id before posting. If eventData
	 * parses to null, the getNoticeId call throws, and the catch block logs the exception.
	 */
	private JNICallback newNoticeListener = new JNICallback() {

		@Override
		public void onEvent(String eventData) {
			try {
				Notice notice = JSON.parseObject(eventData, Notice.class);

				ReceiveNoticeEvent receiveNoticeEvent = new ReceiveNoticeEvent();
				receiveNoticeEvent.setNotice(notice);

				Log.d(TAG, "post new notice event --> " + notice.getNoticeId());
				JMToolkit.instance().postEvent(receiveNoticeEvent);

			} catch (Exception e) {
				Log.e(TAG,"HANDLE RECEIVE NEW NOTICE EVENT FAILED:" + e);
			}
		}
	};

	private JNICallback updateNoticeListener = new JNICallback() {

		@Override
		public void onEvent(String eventData) {
			try {
				Notice notice = JSON.parseObject(eventData, Notice.class);

				UpdateNoticeEvent updateNoticeEvent = new UpdateNoticeEvent();
				updateNoticeEvent.setNotice(notice);

				Log.d(TAG, "post update notice event --> " + notice.getNoticeId());
				JMToolkit.instance().postEvent(updateNoticeEvent);

			} catch (Exception e) {
				Log.e(TAG,"HANDLE UPDATE NOTICE EVENT FAILED:" + e);
			}
		}
	};

	/**
	 * Unlike the other two listeners, this one parses the event JSON straight into
	 * ConfirmNoticeEvent, so noticeId is filled from the matching JSON key.
	 */
	private JNICallback confirmNoticeListener = new JNICallback() {

		@Override
		public void onEvent(String eventData) {
			try {
				ConfirmNoticeEvent confirmNoticeEvent = JSON.parseObject(eventData, ConfirmNoticeEvent.class);
				
				JMToolkit.instance().postEvent(confirmNoticeEvent);
			} catch (Exception e) {
				Log.e(TAG,"HANDLE CONFIRM NOTICE EVENT FAILED:" + e);
			}
		}
	};

	/**
	 * Each listener is registered first so that its id can be passed to the native setter; the
	 * fields keep the same instances that shutdown unregisters.
	 */
	public void initialize() {
		JNIsetNewNoticeListener(CallbacksManager.instance().registerCallback(newNoticeListener));
		JNIsetUpdateNoticeListener(CallbacksManager.instance().registerCallback(updateNoticeListener));
		JNIsetConfirmNoticeListener(CallbacksManager.instance().registerCallback(confirmNoticeListener));
	}

	public void shutdown() {
		CallbacksManager.instance().unregisterCallback(newNoticeListener);
		CallbacksManager.instance().unregisterCallback(updateNoticeListener);
		CallbacksManager.instance().unregisterCallback(confirmNoticeListener);
	}

	/**
	 * 获取当前最新未读通知
	 * 
	 * @return
	 */
	public Notice getLatestNotice() {
		// The event object is a holder that the anonymous handler can write into, because a
		// captured local must be effectively final. The result is read right after the native call
		// returns, so it holds only what onSuccess stored before that point. An error leaves it
		// untouched.
		UpdateNoticeEvent event = new UpdateNoticeEvent();

		JNIgetLatestNotice(ResponseUtils.addCallbackHandler("getLatestNotice", Notice.class, new IJMCallback<Notice, JMResult>() {
			@Override
			public void onSuccess(Notice n) {
				event.setNotice(n);
			}

			@Override
			public void onError(JMResult r) {
				// do nothing
			}
		}));

		return event.getNotice();
	}

	/**
	 * 确认已读通知
	 * 
	 * @param noticeId
	 * @param callback
	 * @return
	 */
	public int checkNotice(String noticeId, IJMCallback<Void, JMResult> callback) {
		return JNIcheckNotice(noticeId, ResponseUtils.addCallbackHandler("checkNotice", callback));
	}

	/**
	 * 删除该未读通知
	 */
	public int removeNotice(String noticeId) {
		// No callback is registered here, unlike checkNotice; the native int result is the only
		// outcome the caller sees.
		return JNIremoveNotice(noticeId);
	}

	native int JNIsetNewNoticeListener(int callbackId);

	native int JNIsetUpdateNoticeListener(int callbackId);

	native int JNIsetConfirmNoticeListener(int callbackId);

	native int JNIgetLatestNotice(int callbackId);

	native int JNIcheckNotice(String noticeId, int callbackId);

	native int JNIremoveNotice(String noticeId);
}
