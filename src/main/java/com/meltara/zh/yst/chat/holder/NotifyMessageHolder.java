/*
 * Renders the grey notice row used for revoked messages and for group notifications. A revoked
 * text message sent by the local user gets an edit button, which hands the original text to
 * MsgCache. A revoked message from someone else names the sender once their info is fetched. Group
 * join-request and notice-change notifications get a button that fetches the group and opens the
 * request list or the notice screen.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IInnerNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chatdetail.group.GroupApplyListActivity;
import com.meltara.zh.yst.chatdetail.group.GroupNoticeActivity;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;

public class NotifyMessageHolder extends AnalyticsTracker implements View.OnClickListener{
	/**
	 * Button labels: the first goes on notice-change notifications, the second on join-request
	 * notifications.
	 */
	private static String noticeLabel = "去查看", applyLabel = "去确认";
	private long groupId;
	/**
	 * -1 means no edit action is bound. It is set to the payload type only when the revoked-edit
	 * button is shown, and onClick uses it to choose between the edit path and the group path.
	 */
	private int revokedType = -1;
	/**
	 * Last message passed to setMessage; the sender-info callback compares against it so a late
	 * reply does not overwrite a row that has since been rebound.
	 */
	private IMessage boundMessage;

	RelativeLayout notifyLayout;
	TextView contentText;
	TextView actionButton;
	public NotifyMessageHolder(Context context, IMessage message) {
		super(AnalyticsTracker.DISPLAY_NOAVATAR, context, message);
	}
	private NotifyMessageHolder() {
		this(null, null);
	}
	@Override
	protected View getChildMsgView() {
		View msgView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_grey_notify, null);
		contentText = (TextView) msgView.findViewById(R.id.session_item_sys_notify_context);
		actionButton = (TextView) msgView.findViewById(R.id.session_item_sys_notify_check);
		notifyLayout = (RelativeLayout) msgView.findViewById(R.id.session_notify);
		return msgView;
	}

	@Override
	public void setMessage(IMessage message) {
		String btnText = null;

		mContentLayout.setBackgroundResource(R.drawable.transparent);
		// Holders are reused, so the long-click code and revokedType are reset on every bind
		// before the branches below set them again.
		setMsgOnLongClickFunction(0);
		revokedType = -1;
		boundMessage = message;

		// With a chat theme the notice uses black text on the themed background; otherwise white
		// text on the default background.
		if(SessionCache.isSetTheme){
			contentText.setTextColor(Color.BLACK);
			notifyLayout.setBackgroundResource(R.drawable.common_bg_chat_round_notify_theme);
		}else{
			notifyLayout.setBackgroundResource(R.drawable.common_bg_chat_round_notify);
			contentText.setTextColor(Color.WHITE);
		}

		// Hidden by default; only the editable-revoke and group-notification branches show it
		// again.
		actionButton.setVisibility(View.GONE);
		if(message.getStatus() == MsgStatus.REVOKED){
			if(message.getDirection() == MsgDirection.SEND){
				contentText.setText(R.string.msg_revoked_sender);

				if(message.getPayload().getType() == PayloadTypeDef.TEXT || message.getPayload().getType() == PayloadTypeDef.AT_TEXT){
					EmotionMatch em = MessageListAdapter.findEmotion(message,mContext);
					// Revoked texts that match an emotion get no edit button; only plain or @ text
					// can be put back for editing.
					if(em == null || !em.isMatched()){
						revokedType = message.getPayload().getType();
						String text = null;

						if(message.getPayload().getType() == PayloadTypeDef.TEXT) {
							text = ((ITextPayload)message.getPayload()).getContent();
						}else if(message.getPayload().getType() == PayloadTypeDef.AT_TEXT){
							text = ((IAtTextPayload)message.getPayload()).getContent();
						}

						// The original text rides on the button's tag, so onClick needs no copy of
						// the message.
						actionButton.setTag(text);
						actionButton.setText(R.string.revoked_edit);
						actionButton.setVisibility(View.VISIBLE);
						actionButton.setOnClickListener(this);
					}
				}
			}else{
				// Public accounts show a generic revoke notice without a user lookup.
				if(ZHUtils.isPublicId(message.getTargetId())){
					contentText.setText(R.string.msg_revoked_other);
				}else{
					final IMessage requested = message;
					ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(message.getSenderId(), new ResultCallback() {
						@Override
						public void onSuccess(Object t) {
							// Drops the reply when the holder now shows another message.
							if(boundMessage != requested) return;
							showName((IUser) t);
						}

						@Override
						public void onFailed(int errcode, String errmsg) {
							if(boundMessage != requested) return;
							contentText.setText(R.string.msg_revoked_receiver);
						}

						public void showName(IUser iUser) {
							// The sender's name is prefixed to the revoked-by-receiver string.
							String resultText = iUser.getName() + mContext.getResources().getString(R.string.msg_revoked_receiver);
							contentText.setText(resultText);
						}
					});
				}
			}
		}else{
			// Non-revoked messages reaching this holder are expected to carry an inner-notify
			// payload.
			IInnerNotifyPayload payload = (IInnerNotifyPayload)message.getPayload();
			String text = payload.getContent();
			NotifyTypeDef notifyTypeDef = payload.getNotifyType();
			contentText.setText(text);

			if(notifyTypeDef == NotifyTypeDef.GROUP_ENTER_APPLY) {
				btnText = applyLabel;
			}else if(notifyTypeDef == NotifyTypeDef.GROUP_NOTICE_CHANGE){
				btnText = noticeLabel;
			}

			// groupId and the button's tag are set only for the two group notification types, so
			// the group branch of onClick depends on them being set here.
			if(!TextUtils.isEmpty(btnText)){
				groupId = message.getTargetId();
				actionButton.setTag(notifyTypeDef);
				actionButton.setText(btnText);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// The edit path is taken only for revokedType 256 or 263. It passes the tagged text to
		// MsgCache with code 9 and makes no group lookup.
		if(revokedType == 256 || revokedType == 263){
			String text = (String) v.getTag();
			MsgCache.inst().notifyHolderCallback(message.getTargetId(),9,text);
			return;
		}

		GroupManager groupManager = ZHOpenSDK.getManager(GroupManager.class);
		groupManager.fetchGroupInfo(groupId, new ResultCallback() {
			@Override
			public void onSuccess(Object t) {
				handleGroup((IGroup) t);
			}

			@Override
			public void onFailed(int errcode, String errmsg) {
				Toast.makeText(NotifyMessageHolder.this.mContext,"获取群信息失败，请稍候再试",Toast.LENGTH_SHORT).show();
			}

			public void handleGroup(IGroup iGroup) {
				SystemManager systemManager = ZHOpenSDK.getManager(SystemManager.class);
				Result<IUser> loginRet = systemManager.getLoginUser();

				// Nothing happens when the group is missing or the login user cannot be fetched.
				if(iGroup == null || !loginRet.isSuc())
					return;

				IUser loginUser = loginRet.result();
				// Holds the login user's id, not the group owner's; a missing user yields 0.
				long ownerId = loginUser == null ? 0l : loginUser.getId();

				NotifyTypeDef notifyTypeDef = (NotifyTypeDef) v.getTag();

				switch(notifyTypeDef){
					case GROUP_ENTER_APPLY:
						// The request list opens when the login user owns the group, or when no
						// valid user id is known (0 or less). Anyone else gets a not-owner toast.
						if(ownerId <= 0 || ownerId == iGroup.getOwnerId()){
							if(!iGroup.isGroupApplyOpen()){
								Toast.makeText(mContext,"当前已恢复默认进群方式，无需确认",Toast.LENGTH_SHORT).show();
								return;
							}

							// Logs a group business event with subtype "02" for this group before
							// the request list opens.
							ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("02").target(String.valueOf(groupId)));

							Intent intent = new Intent(v.getContext(), GroupApplyListActivity.class);
							intent.putExtra("peerid", groupId);
							v.getContext().startActivity(intent);
						}else{
							Toast.makeText(mContext,"您已经不是群主，不能进行该操作",Toast.LENGTH_SHORT).show();
						}
						break;
					case GROUP_NOTICE_CHANGE:
						final Intent intent=new Intent(mContext, GroupNoticeActivity.class);
						intent.putExtra("GROUP_ID",groupId);
						// IS_OWNER tells the notice screen whether the login user is the group's
						// owner; the current announcement is passed as CONTENT.
						intent.putExtra("IS_OWNER", ownerId == iGroup.getOwnerId() );
						intent.putExtra("CONTENT",iGroup.getAnnouncement());
						mContext.startActivity(intent);
						break;
				}
			}
		});
	}
}
