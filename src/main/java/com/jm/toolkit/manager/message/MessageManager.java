/*
 * Connects Java callers to a native messaging layer in two directions. Outgoing requests are built
 * into fastjson-serialized parameter objects and passed to a native method, together with an id
 * from ResponseUtils.addCallbackHandler that routes the asynchronous native reply back to the
 * caller's IJMCallback. Incoming native notifications arrive at the JNICallback fields, which
 * parse the JSON payload into event objects and post them through JMToolkit.instance().postEvent.
 * initialize registers those listeners with CallbacksManager and hands their ids to the native
 * setters, and shutdown unregisters the same objects. The int a public method returns is the
 * native call's result, except where a method rejects its arguments first.
 */
package com.jm.toolkit.manager.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMErrorCode;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.Log;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.message.entity.BaseMessage;
import com.jm.toolkit.manager.message.entity.GetAtMessageContainer;
import com.jm.toolkit.manager.message.entity.LoadMessagesResult;
import com.jm.toolkit.manager.message.entity.MessageContainer;
import com.jm.toolkit.manager.message.event.ChangeFileStateEvent;
import com.jm.toolkit.manager.message.event.ChangeMessageStateEvent;
import com.jm.toolkit.manager.message.event.ChangeRecvMessageUnreadEvent;
import com.jm.toolkit.manager.message.event.ChangeUnreadNumberEvent;
import com.jm.toolkit.manager.message.event.DeleteMessageEvent;
import com.jm.toolkit.manager.message.event.OfflineUpdateMessageEvent;
import com.jm.toolkit.manager.message.event.ReceiveMessageEvent;
import com.jm.toolkit.manager.message.event.SentMessageEvent;
import com.jm.toolkit.manager.message.event.SynchronizeMessageEvent;
import com.jm.toolkit.manager.message.event.UpdateMessageEvent;
import com.jm.toolkit.manager.message.event.UpdateMessageFileProgressEvent;
import com.jm.toolkit.manager.message.param.CancelDownloadMessageParam;
import com.jm.toolkit.manager.message.param.DeleteMessagesParam;
import com.jm.toolkit.manager.message.param.DownloadMessageFileParam;
import com.jm.toolkit.manager.message.param.ForwardMessageParam;
import com.jm.toolkit.manager.message.param.LoadBacklogMessageParam;
import com.jm.toolkit.manager.message.param.LoadMessageExtendParam;
import com.jm.toolkit.manager.message.param.LoadMessageParam;
import com.jm.toolkit.manager.message.param.RecallMessagesParam;
import com.jm.toolkit.utils.ResponseUtils;
import com.jm.toolkit.utils.StringResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Every listener is an instance field, and shutdown unregisters the exact objects that initialize
 * registered, so both calls must be made on the same instance.
 */
public class MessageManager {
	/**
	 * Shared log tag for every message logged here. It is static but not final, so one
	 * reassignment changes the tag for every instance.
	 */
	private static String TAG = "MessageManager";

	// native 方法
	native int JNIsetReceiveMessageListener(int callbackId);
	/**
	 * Each listener setter receives the int id that CallbacksManager.registerCallback returned,
	 * never the JNICallback object itself.
	 */
	native int JNIsetOfflineUpdateMessageListener(int callbackId);
	native int JNIsetDeleteMessageListener(int callbackId);
	/**
	 * JNIsendMessage, JNIresendMessage and JNIsetVoiceMessagePlayed take no callback id, so their
	 * return value is the only direct result.
	 */
	native int JNIsendMessage(String json);
	native int JNIreadMessages(String json, int callbackId);
	native int JNIsetSendMessageListener(int callbackId);
	native int JNIsetUpdateMessageListener(int callbackId);
	native int JNIdeleteMessage(String json, int callbackId);
	native int JNIrecallMessage(String json, int callbackId);
	native int JNILoadMessage(String json, int callbackId);
	native int JNILoadMessageExtend(String json, int callbackId);
	native int JNIsetVoiceMessagePlayed(String json);
	native int JNIIsAtMessage(String sessionId, int callbackId);
	native int JNILoadAtMessage(String sessionId, int callbackId);
	native int JNIresendMessage(String json);
	native int JNIdownloadFileMessage(String json, int callbackId);
	native int JNILoadBackLogMessage(String json, int callbackId);
	native int JNIcancelMessageFileTransfer(String json, int callbackId);
	native int JNIsetFileProgressListener(int callbackId);
	native int JNIsetFileStateListener(int callbackId);
	native int JNIsetMessageStateListener(int callbackId);
	native int JNIsyncMessages(String json, int callbackId);
	native int JNIsetSynchronizeMessageListener(int callbackId);
	native int JNIgetMessageById(String messageId, int callbackId);
	native int JNIsetMessageUnreadNumberListener(int callbackId);
    native int JNIsetRecvMessageUnreadNumberListener(int callbackId);
    native int JNIForwardMessage(String json, int callbackId);
    native int JNIGetMessageUnReadUrl(String messageId, int callbackId);
    // 获取公众号最新消息
  	public native int JNIgetPublicAccountLatestNewsMessages(int callbackId);
  	/**
  	 * Unlike most calls here, the three strings go to native as separate arguments instead of as
  	 * one JSON document.
  	 */
  	native int JNIGetMessageOnlinePreviewURL(String path, String pathType, String source, int callbackId);

	// 设置消息回调
	private JNICallback receiveMessageListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				// The payload is a MessageContainer envelope, and toMessage turns it into a
				// concrete BaseMessage. If parseObject yields null, this call throws, and the
				// catch below logs the failure and drops the event.
				BaseMessage message = JSON.parseObject(param, MessageContainer.class).toMessage();
				// A null result means the envelope could not be converted. The event is logged and
				// dropped, so listeners never receive a ReceiveMessageEvent holding null.
				if (message == null) {
					Log.e(TAG, "handle receive message event failed.can not convert to message");
					return;
				}
				
				ReceiveMessageEvent messageEvent = new ReceiveMessageEvent(message);
				JMToolkit.instance().postEvent(messageEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle receive message event failed:" + e);
			}
		}
	};

	private JNICallback offlineUpdateMessageListener = new JNICallback() {

		@Override
		public void onEvent(String param) {
			try {
				// Here the payload is a JSON array of envelopes, not a single one as the receive
				// listener expects.
				List<MessageContainer> messageContainers = JSON.parseArray(param, MessageContainer.class);
				// An empty or null array posts nothing, so listeners only ever see a non-empty
				// batch.
				if (messageContainers != null && messageContainers.size() > 0) {
					List<BaseMessage> messages = new ArrayList<>();
					for (MessageContainer messageContainer : messageContainers) {
						// Each toMessage result is added exactly as returned; this loop does no
						// null check.
						messages.add(messageContainer.toMessage());
					}

					OfflineUpdateMessageEvent messageEvent = new OfflineUpdateMessageEvent(messages);
					JMToolkit.instance().postEvent(messageEvent);
				}
			} catch (Exception e){
				Log.e(TAG, "handle receive message event failed:" + e);
			}
		}
	};
	
	private JNICallback deleteMessageListener = new JNICallback() {

		@Override
		public void onEvent(String param) {
			try {
				// The event class itself is the parse target, and the parsed object is posted
				// unchanged. The file-progress, message-state, file-state, synchronize and both
				// unread listeners below follow this same pattern.
				DeleteMessageEvent deleteMessageEvent = JSON.parseObject(param, DeleteMessageEvent.class);
				JMToolkit.instance().postEvent(deleteMessageEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle delete message event failed:" + e);
			}
		}
	};
	
	private JNICallback sentMessageListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try{
				Log.d(TAG, "sentMessageListener onEvent");
				MessageContainer messageContainer = JSON.parseObject(param, MessageContainer.class);
				// The converted message is wrapped without the null check that the receive
				// listener applies.
				SentMessageEvent sendMessageEvent = new SentMessageEvent(messageContainer.toMessage());
				JMToolkit.instance().postEvent(sendMessageEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle send message event failed:" + e);
			}
		}
	};
	
	private JNICallback updateMessageListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				Log.d(TAG, "updateMessageListener onEvent");
				MessageContainer messageContainer = JSON.parseObject(param, MessageContainer.class);
				UpdateMessageEvent updateMessageEvent = new UpdateMessageEvent(messageContainer.toMessage());
				JMToolkit.instance().postEvent(updateMessageEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle update message event failed:" + e);
			}
		}
	};
	
	private JNICallback fileProgressListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				UpdateMessageFileProgressEvent updateMessageFileProgressEvent = JSON.parseObject(param, UpdateMessageFileProgressEvent.class);
				JMToolkit.instance().postEvent(updateMessageFileProgressEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle file progress event failed:" + e);
			}
		}
	};
	
	private JNICallback  messageStateListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				ChangeMessageStateEvent updateMessageStateEvent = JSON.parseObject(param, ChangeMessageStateEvent.class);
				JMToolkit.instance().postEvent(updateMessageStateEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle message progress event failed:" + e);
			}
		}
	};

	private JNICallback  fileStateListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				ChangeFileStateEvent changeFileStateEvent = JSON.parseObject(param, ChangeFileStateEvent.class);
				JMToolkit.instance().postEvent(changeFileStateEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle file state failed:" + e);
			}
		}
	};
	
	private JNICallback synchronizeMessageListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				// The raw payload is logged at error level on every synchronize event, before
				// parsing.
				Log.e(TAG, "synchronizeMessageListener:" + param);
				SynchronizeMessageEvent synchronizeMessageEvent = JSON.parseObject(param, SynchronizeMessageEvent.class);
				JMToolkit.instance().postEvent(synchronizeMessageEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle synchronizeMessage failed:" + e);
			}
		}
	};
	
	// 发送未读数监听
	private JNICallback sendUnreadListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				// This listener is bound in initialize through JNIsetMessageUnreadNumberListener.
				ChangeUnreadNumberEvent changeUnreadNumberEvent = JSON.parseObject(param, ChangeUnreadNumberEvent.class);
				JMToolkit.instance().postEvent(changeUnreadNumberEvent);
			} catch (Exception e) {
				Log.e(TAG, "handle send unread failed:" + e);
			}
		}
	};
	
	// 接收未读信息事件
	private JNICallback recvUnreadListener = new JNICallback() {
		
		@Override
		public void onEvent(String param) {
			try {
				// This listener is bound in initialize through
				// JNIsetRecvMessageUnreadNumberListener, which keeps it separate from the
				// sent-message unread count.
				ChangeRecvMessageUnreadEvent event = JSON.parseObject(param, ChangeRecvMessageUnreadEvent.class);
				JMToolkit.instance().postEvent(event);
			} catch (Exception e) {
				Log.e(TAG, "handle receive unread failed:" + e);
			}
		}
	};
	
	/**
	 * Makes eleven pairs of calls: registerCallback stores a listener and returns its id, and the
	 * matching native setter receives that id. The setters' return codes are ignored, so a failed
	 * binding goes unreported. Events only flow after this runs.
	 */
	public void initialize() {
		JNIsetReceiveMessageListener(CallbacksManager.instance().registerCallback(receiveMessageListener));
		JNIsetOfflineUpdateMessageListener(CallbacksManager.instance().registerCallback(offlineUpdateMessageListener));
		JNIsetDeleteMessageListener(CallbacksManager.instance().registerCallback(deleteMessageListener));
		JNIsetSendMessageListener(CallbacksManager.instance().registerCallback(sentMessageListener));
		JNIsetUpdateMessageListener(CallbacksManager.instance().registerCallback(updateMessageListener));
		JNIsetFileProgressListener(CallbacksManager.instance().registerCallback(fileProgressListener));
		JNIsetFileStateListener(CallbacksManager.instance().registerCallback(fileStateListener));
		JNIsetMessageStateListener(CallbacksManager.instance().registerCallback(messageStateListener));
		JNIsetMessageUnreadNumberListener(CallbacksManager.instance().registerCallback(sendUnreadListener));
		JNIsetRecvMessageUnreadNumberListener(CallbacksManager.instance().registerCallback(recvUnreadListener));
		JNIsetSynchronizeMessageListener(CallbacksManager.instance().registerCallback(synchronizeMessageListener));
	}
	
	/**
	 * Unregisters the same eleven listener objects by reference. No native setter is called here,
	 * so the native layer is not told about the removal.
	 */
	public void shutdown() {
		CallbacksManager.instance().unregisterCallback(receiveMessageListener);
		CallbacksManager.instance().unregisterCallback(offlineUpdateMessageListener);
		CallbacksManager.instance().unregisterCallback(deleteMessageListener);
		CallbacksManager.instance().unregisterCallback(sentMessageListener);
		CallbacksManager.instance().unregisterCallback(updateMessageListener);
		CallbacksManager.instance().unregisterCallback(fileProgressListener);
		CallbacksManager.instance().unregisterCallback(fileStateListener);
		CallbacksManager.instance().unregisterCallback(messageStateListener);
		CallbacksManager.instance().unregisterCallback(sendUnreadListener);
		CallbacksManager.instance().unregisterCallback(recvUnreadListener);
		CallbacksManager.instance().unregisterCallback(synchronizeMessageListener);
	}
	
	public int sendMessage(BaseMessage message) {
		// Builds the envelope the native layer expects. The type is taken from the message, and a
		// header carries the message's session.
		MessageContainer messageContainer = new MessageContainer();
		messageContainer.setMessageType(message);
		MessageContainer.MessageHeader messageHeader = new MessageContainer.MessageHeader();
		messageHeader.setSession(message.getSession());
		messageContainer.setHead(messageHeader);
		// The message is serialized to a JSON string, and that string becomes the content field.
		// The outer serialization on the next line therefore embeds the message as an escaped
		// string, not as a nested object.
		messageContainer.setContent(JSON.toJSONString(message));
		String res = JSON.toJSONString(messageContainer);
		// The message must be non-null, because getSession above and getClass here both
		// dereference it.
		Log.d(TAG, "send " + message.getClass().getSimpleName());
		return JNIsendMessage(res);
	}
	
	public int readMessages(String param, IJMCallback<Void, JMResult> cb) {
		// The param string is passed through unchanged. cb is registered under the label
		// processedMessage, and the returned id is how the native reply reaches it.
		return JNIreadMessages(param, ResponseUtils.addCallbackHandler("processedMessage", cb));
	}
	
	public int resendMessage(String messageId) {
		// The bare id string goes straight to native, without a JSON wrapper.
		return JNIresendMessage(messageId);
	}
	
	public int setVoiceMessagePlayed(String messageId) {
		return JNIsetVoiceMessagePlayed(messageId);
	}
	
	public int syncMessages(String param, IJMCallback<Void, JMResult> cb) {
		return JNIsyncMessages(param, ResponseUtils.addCallbackHandler("syncMessages", cb));
	}
	
	public int deleteMessage(String messageId, String sessionId) {
		DeleteMessagesParam param = new DeleteMessagesParam();
		DeleteMessagesParam.Item item = new DeleteMessagesParam.Item(messageId, sessionId);
		List<DeleteMessagesParam.Item> items = new ArrayList<>();
		items.add(item);
		param.setItems(items);
		
		// The callback registered here only logs, so the caller learns nothing beyond the returned
		// int.
		int callbackId = ResponseUtils.addCallbackHandler("deleteMessage", new IJMCallback<Void, JMResult>() {
			@Override
			public void onSuccess(Void value) {
				Log.d(TAG, "deleteMessage onSuccess");
			}

			@Override
			public void onError(JMResult error) {
				Log.d(TAG, "deleteMessage onError");
			}
		});
		return JNIdeleteMessage(JSON.toJSONString(param), callbackId);
	}

	/**
	 * Every id is paired with the same sessionId. For example, deleteMessages("s", "a", "b") sends
	 * the items (a,s) and (b,s).
	 */
	public int deleteMessages(String sessionId, String... messageIds) {
		// With no ids, the method returns 0 without calling native and without registering a
		// handler.
		if (messageIds == null || messageIds.length == 0) {
			return 0;
		}

		DeleteMessagesParam param = new DeleteMessagesParam();
		List<DeleteMessagesParam.Item> items = new ArrayList<>();
		for (String messageId : messageIds) {
			items.add(new DeleteMessagesParam.Item(messageId, sessionId));
		}
		param.setItems(items);

		int callbackId = ResponseUtils.addCallbackHandler("deleteMessage", new IJMCallback<Void, JMResult>() {
			@Override
			public void onSuccess(Void value) {
				Log.d(TAG, "deleteMessage onSuccess");
			}

			@Override
			public void onError(JMResult error) {
				Log.d(TAG, "deleteMessage onError");
			}
		});
		return JNIdeleteMessage(JSON.toJSONString(param), callbackId);
	}

	public int deleteMessage(List<String> messageIds, String sessionId, IJMCallback<Void, JMResult> cb) {
		DeleteMessagesParam param = new DeleteMessagesParam();
		// This relies on getItems returning an existing mutable list. A null messageIds throws
		// here. An empty list still reaches native with no items, unlike the varargs overload,
		// which returns early.
		for (String messageId : messageIds) {
			DeleteMessagesParam.Item item = new DeleteMessagesParam.Item(messageId, sessionId);
			param.getItems().add(item);
		}
		return deleteMessage(param, cb);
	}
	
	public int deleteMessage(DeleteMessagesParam param, IJMCallback<Void, JMResult> cb) {
		// The caller's cb is registered directly, so its onSuccess receives a Void value from the
		// native reply.
		int callbackId = ResponseUtils.addCallbackHandler("deleteMessage", cb);
		return JNIdeleteMessage(JSON.toJSONString(param), callbackId);
	}
	
	/**
	 * Mirrors the list-based deleteMessage. Every id is paired with one sessionId and added to the
	 * items list that the param object already holds.
	 */
	public int recallMessage(List<String> messageIds, String sessionId, IJMCallback<Void, JMResult> cb) {
		RecallMessagesParam param = new RecallMessagesParam();
		for (String messageId : messageIds) {
			RecallMessagesParam.Item item = new RecallMessagesParam.Item(messageId, sessionId);
			param.getItems().add(item);
		}
		return recallMessage(param, cb);
	}
	
	public int recallMessage(RecallMessagesParam param, IJMCallback<Void, JMResult> cb) {
		int callbackId = ResponseUtils.addCallbackHandler("recallMessage", cb);
		return JNIrecallMessage(JSON.toJSONString(param), callbackId);
	}
	
	public int loadMessages(LoadMessageParam param, final IJMCallback<List<BaseMessage>, JMResult> cb) {
		// Registering with LoadMessagesResult.class makes the reply parse into that type. The
		// adapter then hands only the message list to cb. cb is dereferenced without a null check,
		// so a null cb fails when the reply arrives, not at call time.
		int callbackId = ResponseUtils.addCallbackHandler("loadMessages", LoadMessagesResult.class, new IJMCallback<LoadMessagesResult, JMResult>() {
			@Override
			public void onSuccess(LoadMessagesResult value) {
				cb.onSuccess(value.getMessages());
			}

			@Override
			public void onError(JMResult error) {
				cb.onError(error);
			}
		});
		return JNILoadMessage(JSON.toJSONString(param), callbackId);
	}

	public int loadMessagesExtend(LoadMessageExtendParam param, final IJMCallback<List<BaseMessage>, JMResult> cb) {
		// Same adapter as loadMessages, with a different parameter type and native entry point.
		int callbackId = ResponseUtils.addCallbackHandler("loadMessagesExtend", LoadMessagesResult.class, new IJMCallback<LoadMessagesResult, JMResult>() {
			@Override
			public void onSuccess(LoadMessagesResult value) {
				cb.onSuccess(value.getMessages());
			}

			@Override
			public void onError(JMResult error) {
				cb.onError(error);
			}
		});
		return JNILoadMessageExtend(JSON.toJSONString(param), callbackId);
	}

	public int loadBacklogMessage(LoadBacklogMessageParam param, final IJMCallback<List<BaseMessage>, JMResult> cb) {
		// Same adapter as loadMessages, routed to the backlog native call.
		int callbackId = ResponseUtils.addCallbackHandler("loadBacklogMessage", LoadMessagesResult.class, new IJMCallback<LoadMessagesResult, JMResult>() {
			@Override
			public void onSuccess(LoadMessagesResult value) {
				cb.onSuccess(value.getMessages());
			}

			@Override
			public void onError(JMResult error) {
				cb.onError(error);
			}
		});
		return JNILoadBackLogMessage(JSON.toJSONString(param), callbackId);
	}
	
	public int getMessageById(String messageId, final IJMCallback<BaseMessage, JMResult> cb) {
		// The reply parses as a single MessageContainer. Whatever toMessage returns, including
		// null, is passed to cb.
		int callbackId = ResponseUtils.addCallbackHandler("getMessageById", MessageContainer.class, new IJMCallback<MessageContainer, JMResult>() {
			@Override
			public void onSuccess(MessageContainer value) {
				cb.onSuccess(value.toMessage());
			}

			@Override
			public void onError(JMResult error) {
				cb.onError(error);
			}
		});
		return JNIgetMessageById(messageId, callbackId);
	}
	
	public int loadAtMessage(String session, final IJMCallback<List<BaseMessage>, JMResult> cb) {
		// The reply parses as a GetAtMessageContainer, and only its message list reaches cb.
		int callbackId = ResponseUtils.addCallbackHandler("loadAtMessage", GetAtMessageContainer.class, new IJMCallback<GetAtMessageContainer, JMResult>() {
			@Override
			public void onSuccess(GetAtMessageContainer value) {
				cb.onSuccess(value.getMessages());
			}

			@Override
			public void onError(JMResult error) {
				cb.onError(error);
			}
		});
		return JNILoadAtMessage(session, callbackId);
	}
	
	public int isAtMessage(String session, final IJMCallback<Boolean, JMResult> cb) {
		int callbackId = ResponseUtils.addCallbackHandler("isAtMessage", StringResult.class, new IJMCallback<StringResult, JMResult>() {

			@Override
			public void onSuccess(StringResult value) {
				try {
					// Boolean.valueOf gives true only for "true", in any letter case. For example,
					// "TRUE" yields true, while "1" or null yields false.
					Boolean valueResult = Boolean.valueOf(value.getValue());
					cb.onSuccess(valueResult);
				} catch (Exception e) {
					cb.onSuccess(false);
					Log.d(TAG, "isAtMessage --> " + e.getMessage());
				}
			}

			@Override
			public void onError(JMResult error) {
				cb.onError(error);
			}
		});
		return JNIIsAtMessage(session, callbackId);
	}
	
	public int downloadMessageFile(String messageId, String fileId, String remotePath, final IJMCallback<Void, JMResult> cb) {
		// The reply JMResult is discarded, and cb gets null on success. Here cb may be null, and
		// both branches check for it.
		int callbackId = ResponseUtils.addCallbackHandler("downloadMessageFile", JMResult.class, new IJMCallback<JMResult, JMResult>() {
			
			@Override
			public void onSuccess(JMResult value) {
				if (cb != null) {
					cb.onSuccess(null);
				}
			}
			
			@Override
			public void onError(JMResult error) {
				if (cb != null) {
					cb.onError(error);
				}
			}
		});

		// The handler is registered before the parameters are built. messageId maps to the id
		// field and remotePath to the path field.
		DownloadMessageFileParam param = new DownloadMessageFileParam();
		param.setFileId(fileId);
		param.setId(messageId);
		param.setPath(remotePath);
		return JNIdownloadFileMessage(JSON.toJSONString(param), callbackId);
	}
	
	public int cancelMessageFileTransfer(String messageId, String fileId, final IJMCallback<Void, JMResult> cb) {
		CancelDownloadMessageParam param = new CancelDownloadMessageParam();
		param.setId(messageId);
		param.setFileId(fileId);
		// This handler is registered under the same label that downloadMessageFile uses, and it
		// passes results to cb in the same way.
		int callbackId = ResponseUtils.addCallbackHandler("downloadMessageFile", JMResult.class, new IJMCallback<JMResult, JMResult>() {
			@Override
			public void onSuccess(JMResult value) {
				if (cb != null) {
					cb.onSuccess(null);
				}
			}

			@Override
			public void onError(JMResult error) {
				if (cb != null) {
					cb.onError(error);
				}
			}
		});
		return JNIcancelMessageFileTransfer(JSON.toJSONString(param), callbackId);
	}
	
	public int forwardMessage(String messageId, List<String> sessions, IJMCallback<Void, JMResult> cb) {
		// The id is logged before validation, so rejected calls are logged as well.
		Log.d(TAG, "forwardMessage-->" + messageId);

		// TextUtils.isEmpty treats null and "" alike. Both return ERR_ARG's value without
		// registering a handler, so a rejected call leaves no pending callback.
		if(TextUtils.isEmpty(messageId)){
			return JMErrorCode.ERR_ARG.getValue();
		}

		// A null or empty session list is rejected in the same way, before any handler exists.
		if (sessions == null || sessions.size() == 0) {
			return JMErrorCode.ERR_ARG.getValue();
		}

		ForwardMessageParam param = new ForwardMessageParam();
		param.setMessageId(messageId);
		param.setSessions(sessions);

		int callbackId = ResponseUtils.addCallbackHandler("forwardMessage", JMResult.class, new IJMCallback<JMResult, JMResult>() {
			@Override
			public void onSuccess(JMResult value) {
				Log.d(TAG, "forwardMessage onSuccess --> " + value);
				if (cb != null) {
					cb.onSuccess(null);
				}
			}

			@Override
			public void onError(JMResult error) {
				if (cb != null) {
					cb.onError(error);
				}
			}

		});
		return JNIForwardMessage(JSON.toJSONString(param), callbackId);
	}

	public native int JNIgetTodoMessageCount(String param, int callbackId);

	public int getMessageUnReadUrl(String param, IJMCallback<String, JMResult> cb) {
		// The param string goes to native unchanged. The reply parses as a StringResult, and only
		// its string value reaches cb, which may be null.
		int callbackId = ResponseUtils.addCallbackHandler("getMessageUnReadUrl", StringResult.class, new IJMCallback<StringResult, JMResult>() {
			@Override
			public void onSuccess(StringResult value) {
				Log.d(TAG, "getMessageUnReadUrl onSuccess --> " + value);
				if (cb != null) {
					cb.onSuccess(value.getValue());
				}
			}

			@Override
			public void onError(JMResult error) {
				if (cb != null) {
					cb.onError(error);
				}
			}
		});
		return JNIGetMessageUnReadUrl(param, callbackId);
	}

	public int getOnlinePreviewURL(String path, String pathType, String source, IJMCallback<String, JMResult> cb){
		// Same StringResult adapter as getMessageUnReadUrl. cb receives the string value of the
		// reply, and a null cb is skipped.
		int callbackId = ResponseUtils.addCallbackHandler("getOnlinePreviewURL", StringResult.class, new IJMCallback<StringResult, JMResult>() {
			@Override
			public void onSuccess(StringResult value) {
				Log.d(TAG, "getOnlinePreviewURL onSuccess --> " + value);
				if (cb != null) {
					cb.onSuccess(value.getValue());
				}
			}

			@Override
			public void onError(JMResult error) {
				if (cb != null) {
					cb.onError(error);
				}
			}
		});
		return JNIGetMessageOnlinePreviewURL(path, pathType, source, callbackId);
	}
}
