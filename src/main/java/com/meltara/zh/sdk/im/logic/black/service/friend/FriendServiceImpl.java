/*
 * Keeps the local friend-apply table in step with server pushes and offers query, count, update,
 * insert and delete operations on it, plus friend actions handed to FriendWorker with the
 * logged-in user's id. The push handlers onFriendApplyReceive and onFriendApplyAgree first refresh
 * the stored user profile, then reconcile the apply rows for each target and direction, and
 * publish FriendApplyEvent objects through GodsEye. Each table access builds a ProviderQuery on
 * FriendApplyTable's URI, and every row read goes through convertFromCursor. Local operations
 * return a ZHResult holding either a value or a numeric code with a message, while remote actions
 * report through the callback. The constructor registers the instance with ServiceRouter as the
 * IFriendHandler.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import app.db.schema.FriendApplyTable;
import app.db.schema.ProviderQuery;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyFrom;
import com.meltara.zh.sdk.im.api.friend.model.ApplyOrderBy;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.FriendQueryParam;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;
import com.meltara.zh.sdk.im.api.friend.model.ReadStatus;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.FriendService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IFriendHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.friend.event.FriendApplyEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.utils.ImUtil;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * 好友资源管理：管理好友申请信息、接收好友服务端推送通知
 */
@Observer("FriendServiceImpl")
public class FriendServiceImpl implements FriendService, IFriendHandler {

	/**
	 * Registers this instance with ServiceRouter under IFriendHandler, so friend push
	 * notifications dispatched there reach the on* handlers below.
	 */
	public FriendServiceImpl() {
		// 注册实例对象
		ServiceRouter.registerHandler(IFriendHandler.class, this);
		// The login watch is registered only when the isCmbMobile profile flag is set; otherwise
		// this class does not subscribe to CONNECT_SUCCESS login events at all.
		if (ImClient.getConfig().functionProfile.isCmbMobile) {
			GodsEye.global().watch(GodsEye.focusOn(new LoginEvent(LoginStatus.CONNECT_SUCCESS))).assignTo(this);
		}
	}

	/**
	 * Starts a full friend-list sync after a successful connect, but only when a sync is actually
	 * needed, and gives up with an error log when no logged-in user can be read.
	 */
	@ActionToken(action = "*")
	public void onLoginSuc(LoginEvent event) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			long selfId = loginZHUserResult.result().getId();
			// A sync is needed when the login is from a changed device, when the SYNC_FRIEND
			// install tag is still set, or when the SDK version recorded for SYNC_FRIEND calls for
			// an update.
			if (event.isChangeDevice() || ImUtil.hasInstallTag(selfId, ImUtil.Function.SYNC_FRIEND)
					|| ImUtil.needsVersionUpdate(selfId, ImUtil.Function.SYNC_FRIEND)) {
				// 同步好友列表
				syncFriendListFromServer(new SimpleCallback<Void>() {
					// The install tag and SDK version are changed only here, on success, so after
					// a failed sync they are left as they were and the same check can fire again
					// at the next login.
					@Override
					public void onSuccess(Void input) {
						// 清空安装标记
						ImUtil.clearInstallTag(selfId, ImUtil.Function.SYNC_FRIEND);
						// 更新SDK版本
						ImUtil.markSdkVersion(selfId, ImUtil.Function.SYNC_FRIEND);
					}
				});
			}
		} else {
			// Without a logged-in user there is no self id for the tag checks or the sync, so
			// nothing is attempted.
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("主动同步好友列表时没有登录用户！"));
		}
	}

	/**
	 * 好友申请通知
	 */
	@Override
	public void onFriendApplyReceive(ZHUser targetUser, FriendApply apply) {
		// 设置好友资料
		// 判断是否新好友（之前非好友关系，现在变成好友关系）
		boolean isAddFriend = false;
		// The local copy is read before anything is written, because both the new-friend test and
		// the profile-changed test compare against the state from before this push.
		ZHResult<ZHUser> userResult = ImClient.lookupService(UserService.class).queryZHUserById(targetUser.getId());
		// Since && binds tighter than ||, this reads as: pushed relation is FRIEND and (local user
		// missing, or local relation not FRIEND); for example, a local STRANGER row plus a pushed
		// FRIEND gives true, while a local FRIEND row gives false.
		if (targetUser.getRelation() == UserRelation.FRIEND && (userResult.isSuc() && userResult.result().getRelation() != UserRelation.FRIEND || !userResult.isSuc())) {
			isAddFriend = true;
		}
		// The profile is rewritten only when the user is unknown locally or isNotEqualFriend
		// reports a difference, which avoids a redundant avatar update, store write and publish
		// for an unchanged friend.
		if (!userResult.isSuc() || userResult.result().isNotEqualFriend(targetUser)) {
			// 更新用户头像
			ImClient.lookupService(AvatarService.class).fireAvatarUpdate(targetUser.getId(), targetUser.getAvatarId(), targetUser.getAvatarUrl());
			// 插入好友关系资料
			ImClient.lookupService(UserService.class).insertOrReplaceFriendInfo(targetUser);

			// When a local user exists, the merged object returned by updateByFriend is published
			// rather than the raw pushed user.
			if (userResult.isSuc()) {
				ZHUser needUpdateUser = userResult.result().updateByFriend(targetUser);
				GodsEye.global().publish(GodsEye.possessOn(needUpdateUser));
			} else {
				GodsEye.global().publish(GodsEye.possessOn(targetUser));
			}
		}
		// 0.对接收方向好友申请，先查看数据库是否已经存在
		ZHResult<FriendApply> applyResult = ImClient.lookupService(FriendService.class).queryFriendApply(apply.targetId(), ApplyDirection.RECEIVE);
		// A failed lookup is taken as absent, whether it failed with code 213041 (no row) or
		// 213042 (query error), so an error during the query also leads to an insert.
		if (applyResult.isSuc()) {
			// 1.已存在，更新数据库
			ImClient.lookupService(FriendService.class).updateFriendApply(apply);
		} else {
			// 2.不存在，插入好友申请
			ImClient.lookupService(FriendService.class).insertFriendApply(apply);
		}

		// For an AGREE push, events are published only when the relation just turned into FRIEND;
		// a repeated AGREE for an existing friend is stored but publishes nothing.
		if (apply.applyStatus() == ApplyStatus.AGREE) {
			if (isAddFriend) {
				// 1.通知同意好友申请事件
				FriendApplyEvent agreeFriendApplyEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, apply);
				GodsEye.global().publish(GodsEye.possessOn(agreeFriendApplyEvent));

				// 2.处理好友申请
				// a.判断发送方向是否有未处理的申请，如果有的话，则更新处理状态
				ZHResult<FriendApply> sendApplyResult = ImClient.lookupService(FriendService.class).queryFriendApply(apply.targetId(), ApplyDirection.SEND);
				// Only a pending (DEFAULT) application we sent to the same target is closed as
				// agreed; rows already agreed or in another status are left untouched.
				if (sendApplyResult.isSuc() && sendApplyResult.result().applyStatus() == ApplyStatus.DEFAULT) {
					FriendApply sendFriendApply = sendApplyResult.result();
					sendFriendApply.setApplyStatus(ApplyStatus.AGREE);
					sendFriendApply.setReadStatus(ReadStatus.READ);
					// 更新时间以服务器推送通知的时间为准
					if (apply.updateTime() > 0) {
						sendFriendApply.setUpdateTime(apply.updateTime());
					}
					// With a pushed time, e.g. stored 1000 and push 1200, the row is set to 1200
					// and the updateTime <= 1200 filter matches; with a push time of 0 the row
					// keeps 1000, so the filter updateTime <= 1000 still matches it.
					ImClient.lookupService(FriendService.class).updateFriendApply(sendFriendApply);
					// 3.本地通知发送方向申请已同意事件
					FriendApplyEvent agreeMyToOtherApplyEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, sendFriendApply);
					GodsEye.global().publish(GodsEye.possessOn(agreeMyToOtherApplyEvent));
				}
			}
		} else {
			// 本地通知收到某人好友申请事件
			FriendApplyEvent receiveOtherToMyApplyEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.NEW, apply);
			// Any status other than AGREE counts as a new incoming application, so NEW is
			// published after the row was inserted or updated above.
			GodsEye.global().publish(GodsEye.possessOn(receiveOtherToMyApplyEvent));
		}
	}

	/**
	 * 好友申请同意通知
	 */
	@Override
	public void onFriendApplyAgree(ZHUser targetUser, FriendApply apply) {
		// 设置好友资料
		ZHResult<ZHUser> userResult = ImClient.lookupService(UserService.class).queryZHUserById(targetUser.getId());
		// Same profile refresh as in onFriendApplyReceive; this handler computes no new-friend
		// flag and its events depend only on the stored apply statuses.
		if (!userResult.isSuc() || userResult.result().isNotEqualFriend(targetUser)) {
			// 更新用户头像
			ImClient.lookupService(AvatarService.class).fireAvatarUpdate(targetUser.getId(), targetUser.getAvatarId(), targetUser.getAvatarUrl());
			// 插入好友关系资料
			ImClient.lookupService(UserService.class).insertOrReplaceFriendInfo(targetUser);

			if (userResult.isSuc()) {
				ZHUser needUpdateUser = userResult.result().updateByFriend(targetUser);
				GodsEye.global().publish(GodsEye.possessOn(needUpdateUser));
			} else {
				GodsEye.global().publish(GodsEye.possessOn(targetUser));
			}
		}

		// Pushes with a status other than AGREE change only the profile and write no apply rows
		// here.
		if (apply.applyStatus() == ApplyStatus.AGREE) {
			// 1.1更新发送方向申请状态
			ZHResult<FriendApply> sendApplyResult = ImClient.lookupService(FriendService.class).queryFriendApply(apply.targetId(), ApplyDirection.SEND);
			// When our pending application exists, the pushed apply itself is written, so its own
			// direction, status, read state and times decide which row is matched and what it
			// becomes.
			if (sendApplyResult.isSuc() && sendApplyResult.result().applyStatus() == ApplyStatus.DEFAULT) {
				ImClient.lookupService(FriendService.class).updateFriendApply(apply);
				// 1.2通知发送方向申请已同意事件
				FriendApplyEvent agreeMyToOtherApplyEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, apply);
				GodsEye.global().publish(GodsEye.possessOn(agreeMyToOtherApplyEvent));
			}
			// 2.接收方向存在未处理的申请时，把这条申请更新成同意，并本地通知
			ZHResult<FriendApply> applyResult = ImClient.lookupService(FriendService.class).queryFriendApply(apply.targetId(), ApplyDirection.RECEIVE);
			// Also closes a pending application the target had sent to us, since the friendship
			// now exists in both directions.
			if (applyResult.isSuc() && applyResult.result().applyStatus() == ApplyStatus.DEFAULT) {
				FriendApply newApply = applyResult.result();
				newApply.setApplyStatus(ApplyStatus.AGREE);
				newApply.setReadStatus(ReadStatus.READ);
				// 更新时间以服务器推送通知的时间为准
				if (apply.updateTime() > 0) {
					newApply.setUpdateTime(apply.updateTime());
				}
				// The stored row is updated in place with AGREE and READ, keeping its own summary
				// and createTime.
				ImClient.lookupService(FriendService.class).updateFriendApply(newApply);
				// 2.2通知自己同意了别人的申请事件
				FriendApplyEvent agreeOtherToMyApplyEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, newApply);
				GodsEye.global().publish(GodsEye.possessOn(agreeOtherToMyApplyEvent));
			}
		}
	}

	/**
	 * 分页查询好友申请列表
	 */
	@Override
	public ZHResult<List<FriendApply>> queryFriendApplyList(FriendQueryParam param, int start, int count) {
		// Every path below assigns result, either the list or error 213001, so this method never
		// returns null.
		ZHResult<List<FriendApply>> result = null;
		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		if (param != null) {
			// Each filter is added only when set (id or time above 0, enum not null); rmFirstAnd
			// is called once after all of them, whichever were added.
			if (param.targetId > 0) {
				providerQuery.addEquals("targetId", param.targetId);
			}
			if (param.direction != null) {
				providerQuery.and().addEquals("direction", param.direction.value());
			}
			if (param.applyStatus != null) {
				providerQuery.and().addEquals("applyStatus", param.applyStatus.value());
			}
			if (param.readStatus != null) {
				providerQuery.and().addEquals("readStatus", param.readStatus.value());
			}
			if (param.startCreateTime > 0) {
				providerQuery.and().addGreaterThanOrEquals("createTime", param.startCreateTime);
			}
			if (param.endCreateTime > 0) {
				providerQuery.and().addLessThanOrEquals("createTime", param.endCreateTime);
			}
			if (param.startUpdateTime > 0) {
				providerQuery.and().addGreaterThanOrEquals("updateTime", param.startUpdateTime);
			}
			if (param.endUpdateTime > 0) {
				providerQuery.and().addLessThanOrEquals("updateTime", param.endUpdateTime);
			}
			providerQuery.rmFirstAnd();
		}
		// Ordering by updateTime honours isDesc; any other orderBy, or a null param, sorts by
		// createTime with false passed where isDesc otherwise goes.
		if (param != null && param.orderBy == ApplyOrderBy.UPDATE_TIME) {
			providerQuery.orderBy("updateTime", param.isDesc);
		} else {
			providerQuery.orderBy("createTime", false);
		}
		// start is a row offset, not a page number: start=20 with count=10 returns the 21st
		// through 30th matching rows.
		providerQuery.limit(count).offset(start);

		Cursor cursor = null;
		List<FriendApply> list = new ArrayList<FriendApply>();
		try {
			// A null cursor makes moveToNext throw, which the catch turns into error 213001 like
			// any other query failure.
			cursor = providerQuery.query((String[]) null);
			while (cursor.moveToNext()) {
				list.add(convertFromCursor(cursor));
			}
			result = new ZHResult<List<FriendApply>>(list);
		} catch (Exception e) {
			result = new ZHResult<List<FriendApply>>(213001, "分页查询好友申请数据库异常");
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("分页查询好友申请异常").stack(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public ZHResult<Integer> queryFriendApplyCount(FriendQueryParam param) {
		// Uses the same optional filters as queryFriendApplyList but applies no ordering or
		// paging.
		ZHResult<Integer> result = null;
		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		if (param != null) {
			if (param.targetId > 0) {
				providerQuery.addEquals("targetId", param.targetId);
			}
			if (param.direction != null) {
				providerQuery.and().addEquals("direction", param.direction.value());
			}
			if (param.applyStatus != null) {
				providerQuery.and().addEquals("applyStatus", param.applyStatus.value());
			}
			if (param.readStatus != null) {
				providerQuery.and().addEquals("readStatus", param.readStatus.value());
			}
			if (param.startCreateTime > 0) {
				providerQuery.and().addGreaterThanOrEquals("createTime", param.startCreateTime);
			}
			if (param.endCreateTime > 0) {
				providerQuery.and().addLessThanOrEquals("createTime", param.endCreateTime);
			}
			if (param.startUpdateTime > 0) {
				providerQuery.and().addGreaterThanOrEquals("updateTime", param.startUpdateTime);
			}
			if (param.endUpdateTime > 0) {
				providerQuery.and().addLessThanOrEquals("updateTime", param.endUpdateTime);
			}
			providerQuery.rmFirstAnd();
		}
		try {
			int count = providerQuery.count();
			result = new ZHResult<Integer>(count);
		} catch (Exception e) {
			// On failure error 213011 is returned, so a count of 0 always means the query ran and
			// matched nothing.
			result = new ZHResult<Integer>(213011, "查询好友申请数数据库异常");
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("查询好友申请数异常").stack(e));

		}
		return result;
	}

	/**
	 * Looks up a single application by target and direction; 213041 means no row and 213042 means
	 * the query failed.
	 */
	@Override
	public ZHResult<FriendApply> queryFriendApply(long targetId, ApplyDirection direction) {
		ZHResult<FriendApply> result = null;
		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		providerQuery.addEquals("targetId", targetId).and().addEquals("direction", direction.value());
		Cursor cursor = null;
		try {
			cursor = providerQuery.query((String[]) null);
			// Only the first matching row is read, so if several rows share a target and
			// direction, the rest are ignored.
			if (cursor.moveToNext()) {
				FriendApply friendApply = convertFromCursor(cursor);
				result = new ZHResult<FriendApply>(friendApply);
			} else {
				result = new ZHResult<FriendApply>(213041, "好友申请信息不存在");
			}
		} catch (Exception e) {
			result = new ZHResult<FriendApply>(213042, "查询好友申请详情异常");
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("查询好友申请详情异常").stack(e));

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Updates the row for the apply's target and direction, refusing to overwrite a local row
	 * whose updateTime is later than the apply's: stored 2000 with apply 1500 matches nothing and
	 * returns 213051.
	 */
	@Override
	public ZHResult<Void> updateFriendApply(FriendApply apply) {
		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		// 只更新本地更新时间不晚于该申请更新时间的记录
		providerQuery.addEquals("targetId", apply.targetId()).and()
				.addEquals("direction", apply.direction().value()).and().addLessThanOrEquals("updateTime", apply.updateTime());
		ContentValues contentValues = new ContentValues();
		// Status and read state are always written; summary only when non-empty, so an empty
		// pushed summary keeps the stored one.
		contentValues.put("applyStatus", apply.applyStatus().value());
		contentValues.put("readStatus", apply.readStatus().value());
		if (!TextUtils.isEmpty(apply.summary())) {
			contentValues.put("summary", apply.summary());
		}
		// createTime is rewritten only for a DEFAULT (pending) apply with a positive time, so
		// agreed rows keep the time they were first created.
		if (apply.applyStatus() == ApplyStatus.DEFAULT && apply.createTime() > 0) {
			contentValues.put("createTime", apply.createTime());
		}
		if (apply.updateTime() > 0) {
			contentValues.put("updateTime", apply.updateTime());
		}
		try {
			// Zero updated rows, from no such row or from the time guard, returns the same code
			// 213051 as an exception, only with a different message.
			if (providerQuery.update(contentValues) > 0) {
				return new ZHResult<Void>(null);
			}
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友申请失败"));

			return new ZHResult<Void>(213051, "更新好友申请失败");
		} catch (Exception e) {
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友申请异常").stack(e));
			return new ZHResult<Void>(213051, "更新好友申请异常");
		}
	}

	/**
	 * Marks every pending row of the target as agreed in both directions at once; readStatus and
	 * times are left unchanged, and no pending rows gives 213091.
	 */
	@Override
	public ZHResult<Void> updateFriendApplyAgree(long targetId) {
		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		providerQuery.addEquals("targetId", targetId).and().addEquals("applyStatus", ApplyStatus.DEFAULT.value());
		ContentValues contentValues = new ContentValues();
		contentValues.put("applyStatus", ApplyStatus.AGREE.value());
		try {
			if (providerQuery.update(contentValues) > 0) {
				return new ZHResult<Void>(null);
			}
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友申请已读同意失败"));

			return new ZHResult<Void>(213091, "更新好友申请同意失败");
		} catch (Exception e) {
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友申请同意异常").stack(e));
			return new ZHResult<Void>(213091, "更新好友申请同意异常");
		}
	}

	@Override
	public ZHResult<Void> insertFriendApply(FriendApply apply) {
		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		ContentValues contentValues = new ContentValues();
		contentValues.put("targetId", apply.targetId());
		contentValues.put("direction", apply.direction().value());
		contentValues.put("applyStatus", apply.applyStatus().value());
		contentValues.put("readStatus", apply.readStatus().value());
		contentValues.put("summary", apply.summary());
		// A missing createTime makes both times the current time; the passed apply is changed too,
		// so the caller sees the stored values. With a positive createTime, updateTime is stored
		// exactly as given.
		if (apply.createTime() <= 0) {
			long curTime = CurTime.time();
			apply.setCreateTime(curTime);
			apply.setUpdateTime(curTime);
		}
		contentValues.put("createTime", apply.createTime());
		contentValues.put("updateTime", apply.updateTime());
		try {
			// A row id above 0 counts as success; any other result gives 213061 without an error
			// log, while an exception logs and gives the same code.
			if (providerQuery.insert(contentValues) > 0L) {
				return new ZHResult<Void>(null);
			} else {
				return new ZHResult<Void>(213061, "新增好友申请失败");
			}
		} catch (Exception e) {
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("新增好友申请异常").stack(e));
			return new ZHResult<Void>(213061, "新增好友申请异常");
		}
	}

	/**
	 * Deletes every row of the target in both directions; no matching row gives 213141 and an
	 * exception gives 213142.
	 */
	@Override
	public ZHResult<Void> deleteFriendApply(long targetId) {
		ZHResult<Void> result = null;
		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		providerQuery.addEquals("targetId", targetId);
		try {
			if (providerQuery.delete() > 0) {
				result = new ZHResult<Void>(null);
			} else {
				result = new ZHResult<Void>(213141, "删除好友申请失败");
				ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("删除好友申请失败，userId=" + targetId));
			}
		} catch (Exception e) {
			result = new ZHResult<Void>(213142, "删除好友申请异常");
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("删除好友申请异常，userId=" + targetId).stack(e));
		}
		return result;
	}

	/**
	 * Like the other remote actions below, this needs a logged-in user: without one the callback
	 * fails at once with this method's own code and FriendWorker is not called, so callback must
	 * not be null.
	 */
	@Override
	public void refreshFriendInfo(long targetId, ResultCallback<ZHUser> callback) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			FriendWorker.refreshFriend(loginZHUserResult.result().getId(), targetId, callback);
		} else {
			callback.onFailed(213021, "不存在登录用户");
		}
	}

	/**
	 * applyFrom must be non-null, because its value() is read before the request is handed to
	 * FriendWorker.
	 */
	@Override
	public void addFriend(long targetId, String remark, ApplyFrom applyFrom, ResultCallback<Void> callback) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			FriendWorker.addFriend(loginZHUserResult.result().getId(), targetId, remark, applyFrom.value(), callback);
		} else {
			callback.onFailed(213032, "不存在登录用户");
		}
	}

	/**
	 * This is the sync onLoginSuc starts; a missing login fails with 213071, so onLoginSuc's
	 * onSuccess does not run and the tags stay set.
	 */
	@Override
	public void syncFriendListFromServer(ResultCallback<Void> callback) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			FriendWorker.syncFriendList(loginZHUserResult.result().getId(), callback);
		} else {
			callback.onFailed(213071, "不存在登录用户");
		}

	}

	/**
	 * Marks every unread row read in one update; READ_ALL is published with no apply attached
	 * whenever update returns a count of zero or more, zero included.
	 */
	@Override
	public ZHResult<Void> readAllFriendApply() {
		ZHResult<Void> result = null;

		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		providerQuery.addEquals("readStatus", ReadStatus.UNREAD.value());

		ContentValues contentValues = new ContentValues();
		contentValues.put("readStatus", ReadStatus.READ.value());
		try {
			if (providerQuery.update(contentValues) >= 0) {
				// 通知全部申请已读事件
				FriendApplyEvent readAllEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.READ_ALL, null);
				GodsEye.global().publish(GodsEye.possessOn(readAllEvent));
				result = new ZHResult<Void>(null);
			} else {
				result = new ZHResult<Void>(213081, "没有找到未读申请");
			}
		} catch (Exception e) {
			// Both the else branch and an exception use code 213081, told apart only by the
			// message.
			result = new ZHResult<Void>(213081, "设置全部好友申请已读异常");
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("设置全部好友申请已读异常").stack(e));
		}
		return result;
	}

	@Override
	public ZHResult<Void> readFriendApply(long targetId, ApplyDirection applyDirection) {
		// The row is read first, so an absent application fails with 213151 before any update, and
		// the read row supplies the apply carried by the event.
		ZHResult<FriendApply> queryResult = queryFriendApply(targetId, applyDirection);
		if (!queryResult.isSuc()) {
			return new ZHResult<Void>(213151, "设置好友申请已读失败，本地不存在申请");
		}

		ProviderQuery providerQuery = new ProviderQuery(FriendApplyTable.getUri());
		// targetId, direction and readStatus are filtered here, so only the unread row in the
		// given direction for this target becomes read, matching the existence check.
		providerQuery.addEquals("targetId", targetId).and().addEquals("direction", applyDirection.value()).and().addEquals("readStatus", ReadStatus.UNREAD.value());
		ContentValues contentValues = new ContentValues();
		contentValues.put("readStatus", ReadStatus.READ.value());

		try {
			if (providerQuery.update(contentValues) >= 0) {
				// 把已读事件通知出去
				FriendApply apply = queryResult.result();
				apply.setReadStatus(ReadStatus.READ);
				FriendApplyEvent readEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.READ, apply);
				GodsEye.global().publish(GodsEye.possessOn(readEvent));
				return new ZHResult<Void>(null);
			} else {
				return new ZHResult<Void>(213151, "没有找到未读申请");
			}
		} catch (Exception e) {
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("设置好友申请已读异常").stack(e));
			return new ZHResult<Void>(213151, "设置好友申请已读异常");
		}
	}

	/**
	 * Agreeing is done remotely by FriendWorker; the local rows change when the server later
	 * pushes the result to the handlers above.
	 */
	@Override
	public void agreeFriendApply(long targetId, ResultCallback<Void> callback) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			FriendWorker.agreeFriend(loginZHUserResult.result().getId(), targetId, callback);
		} else {
			callback.onFailed(213101, "不存在登录用户");
		}
	}

	/**
	 * Fails with 213111 and makes no request when no one is logged in.
	 */
	@Override
	public void removeFriend(long targetId, ResultCallback<Void> callback) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			FriendWorker.removeFriend(loginZHUserResult.result().getId(), targetId, callback);
		} else {
			callback.onFailed(213111, "不存在登录用户");
		}
	}

	/**
	 * remark is passed through unchanged; a missing login fails with 213121.
	 */
	@Override
	public void updateRemark(long targetId, String remark, ResultCallback<Void> callback) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			FriendWorker.updateRemark(loginZHUserResult.result().getId(), targetId, remark, callback);
		} else {
			callback.onFailed(213121, "不存在登录用户");
		}
	}

	@Override
	public void setDnd(long targetId, boolean isDnd, ResultCallback<Void> callback) {
		ZHResult<ZHUser> loginZHUserResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
		if (loginZHUserResult.isSuc()) {
			// The do-not-disturb flag is sent as 1 for true and 0 for false.
			FriendWorker.setDnd(loginZHUserResult.result().getId(), targetId, (isDnd ? 1 : 0), callback);
		} else {
			callback.onFailed(213131, "不存在登录用户");
		}
	}

	/**
	 * getColumnIndexOrThrow throws if a column is missing, and every caller wraps the call in a
	 * catch that turns this into that caller's error result.
	 */
	private FriendApply convertFromCursor(Cursor cursor) {
		FriendApply friendApply = new FriendApply();
		friendApply.setTargetId(cursor.getLong(cursor.getColumnIndexOrThrow("targetId")));
		friendApply.setApplyStatus(ApplyStatus.typeOfVal(cursor.getInt(cursor.getColumnIndexOrThrow("applyStatus"))));
		friendApply.setReadStatus(ReadStatus.typeOfVal(cursor.getInt(cursor.getColumnIndexOrThrow("readStatus"))));
		friendApply.setDirection(ApplyDirection.typeOfVal(cursor.getInt(cursor.getColumnIndexOrThrow("direction"))));
		friendApply.setSummary(cursor.getString(cursor.getColumnIndexOrThrow("summary")));
		friendApply.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
		friendApply.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("updateTime")));
		return friendApply;
	}

}
