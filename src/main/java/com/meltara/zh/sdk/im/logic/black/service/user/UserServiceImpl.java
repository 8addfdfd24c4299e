/*
 * Keeps a local contact table, reached through RcsContactTable's provider URI, in step with an
 * in-memory UserKeeper cache and with user data pushed from or fetched from the server. Lookups by
 * id try the cache first and otherwise go through ProviderQuery; every row read is turned into a
 * ZHUser by convertCursorToZHUser, which also puts it back into the cache. Whole-user writes build
 * their columns with createContentValues or createFriendValues and put the user into UserKeeper as
 * well, while the single-column updates touch only the table. Server operations check for a
 * logged-in account, delegate to UserWorker and usually replace its errors with this class's own
 * codes. As an IUserHandler it merges pushed names and payment real names into stored rows,
 * publishes changed users through GodsEye, and falls back to refreshZHUserInfo when local data is
 * missing.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.context.ImClient;

import app.db.ProviderDbOps;
import app.db.schema.ProviderQuery;
import app.db.schema.RcsContactTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.attachment.FileWorker;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IUserHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.data.SimpleUploadListener;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PaymentPayload;
import com.meltara.zh.sdk.im.logic.black.service.user.cache.UserKeeper;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.UserDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * The only member besides the methods is the constant TAG, so all user state lives in the shared
 * contact table and UserKeeper rather than in the instance.
 */
@ZHService
public class UserServiceImpl implements UserService, IUserHandler {

    public static final String TAG = "UserServiceImpl";

    /**
     * Construction registers this instance with ServiceRouter under the IUserHandler key; onInfo
     * and onPaymentInfo below are the handler methods that registration exposes.
     */
    public UserServiceImpl() {
        ServiceRouter.registerHandler(IUserHandler.class, this);
    }


    /**
     * Merges one pushed user detail into local storage, in three cases decided by queryZHUserById:
     * found, absent (code 205003), or any other failure such as the 205004 query exception. The
     * avatar event fires before any lookup, so it is sent even when the later merge or write
     * fails. The cast assumes the dispatched entity is a UserDetail.
     */
    @Override
    public void onInfo(IEntityDetail entity) {
        UserDetail userDetail = (UserDetail) entity;

        //publish event on every info refresh
        ImClient.lookupService(AvatarService.class).fireAvatarUpdate(userDetail.id, userDetail.avatarId, userDetail.avatarUrl);


        ZHResult sysExist = queryZHUserById(userDetail.id);
        if (sysExist.isSuc()) {
            ZHUser u = (ZHUser) GodsEye.possessOn(sysExist.result());
            // Only the name is merged here, and an empty incoming name never overwrites a stored
            // one, so a detail with name "" leaves the row alone.
            boolean shouldUpdate = false;

            if (!TextUtils.isEmpty(userDetail.name) && !userDetail.name.equals(u.getName())) {  //update name
                shouldUpdate = true;
                u.setName(userDetail.name);
            }

            if (shouldUpdate) {
                // Publishing waits for the table update to report success, so subscribers are not
                // told of a name the table failed to store.
                if (updateZHUser(u).isSuc()) {
                    GodsEye.global().publish(u);
                }
            }

            // A positive version that differs from the local one triggers a full server refresh;
            // for example incoming 5 against local 3 refreshes, while incoming 0 never does,
            // whatever the local value.
            if (userDetail.version > 0 && userDetail.version != u.getVersion()) {
                refreshZHUserInfo(String.valueOf(userDetail.id), ResultCallback.EMPTY_CALLBACK);
            }

        } else if (sysExist.code() == 205003) {
            // Reached when neither cache nor table holds the user. With no name and no avatar id
            // there is nothing worth storing, so the full profile is fetched; otherwise a minimal
            // row of id, name and avatar id is inserted and published.
            if (TextUtils.isEmpty(userDetail.avatarId) && TextUtils.isEmpty(userDetail.name)) {
                refreshZHUserInfo(String.valueOf(userDetail.id), ResultCallback.EMPTY_CALLBACK);
            } else {
                ZHUser zhUser = new ZHUser(userDetail.id, userDetail.name, userDetail.avatarId);
                if (insertOrReplaceZHUser(zhUser).isSuc()) {
                    GodsEye.global().publish(GodsEye.possessOn(zhUser));
                }
            }
        } else {
            //in other cases,request a user info
            refreshZHUserInfo(String.valueOf(userDetail.id), ResultCallback.EMPTY_CALLBACK);
        }
    }

    /**
     * Copies the other party's real name from a payment message into the stored contact row. Only
     * single-chat messages are handled; other target types do nothing. The payload casts assume
     * the message carries a PaymentPayload.
     */
    @Override
    public void onPaymentInfo(ZHMessage zhMessage) {
        if (zhMessage.getTargetType() == MsgActorType.SINGLE) {
            // For a sent message the receiver's real name belongs to the target id; the else
            // branch handles received messages, where the sender's real name belongs to the sender
            // id.
            if (zhMessage.getDirection() == MsgDirection.SEND) {

                String realName = ((PaymentPayload) zhMessage.getPayload()).getReceiverRealName();
                // An empty real name is skipped, so a payment without one never clears a stored
                // real name.
                if (!TextUtils.isEmpty(realName)) {
                    ZHResult<ZHUser> result = queryZHUserById(zhMessage.getTargetId());
                    if (result.isSuc()) {
                        // Comparing first avoids a table write and a publish when the stored real
                        // name already matches.
                        if (!realName.equals(result.result().getRealName())) {
                            //本地更新
                            if (updateRealName(zhMessage.getTargetId(), realName)) {
                                // The in-memory user is changed and published only after
                                // updateRealName reports at least one row written.
                                ZHUser u = result.result();
                                u.setRealName(realName);
                                GodsEye.global().publish(GodsEye.possessOn(u));
                            }
                        }
                    } else {
                        // Only a missing user leads to a server refresh; any other failure code
                        // ends the handling with no further action.
                        if (result.code() == 205003) {
                            refreshZHUserInfo(String.valueOf(zhMessage.getTargetId()), ResultCallback.EMPTY_CALLBACK);
                        }
                    }

                }
            } else {
                // Mirror of the sent branch, keyed by sender id and the sender's real name.
                String realName = ((PaymentPayload) zhMessage.getPayload()).getSenderRealName();
                if (!TextUtils.isEmpty(realName)) {
                    ZHResult<ZHUser> result = queryZHUserById(zhMessage.getSenderId());
                    if (result.isSuc()) {
                        if (!realName.equals(result.result().getRealName())) {
                            //本地更新
                            if (updateRealName(zhMessage.getSenderId(), realName)) {
                                ZHUser u = result.result();
                                u.setRealName(realName);
                                GodsEye.global().publish(GodsEye.possessOn(u));
                            }
                        }
                    } else {
                        if (result.code() == 205003) {
                            refreshZHUserInfo(String.valueOf(zhMessage.getSenderId()), ResultCallback.EMPTY_CALLBACK);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads every row of the contact table straight from the provider without consulting
     * UserKeeper, though each converted row is still put into the cache. Both an empty table and a
     * query exception give code -1, told apart only by their messages.
     */
    @Override
    public ZHResult<List<ZHUser>> queryAllUser() {
        List<ZHUser> zhUsers = new ArrayList<>();
        ZHResult result;
        // try-with-resources closes the cursor on every path, including when convertCursorToZHUser
        // throws for a missing column.
        try (Cursor cursor = ProviderDbOps.queryRows(RcsContactTable.getUri(), null, null, null, null)) {
            convertCursorToList(zhUsers, cursor);
            if (zhUsers.size() > 0) {
                result = new ZHResult<>(zhUsers);
            } else {
                result = new ZHResult<>(-1, "本地不存在联系人信息");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFOES_BY_USERIDS).content("查询所有联系人信息异常").stack(e));
            result = new ZHResult<>(-1, "查询本地所有联系人信息异常");
        }
        return result;
    }

    /**
     * Cache-first lookup: a UserKeeper hit returns without touching the database. A miss queries
     * by user_id and uses only the first row, which convertCursorToZHUser also puts into the cache
     * for the next call. No row gives 205003 and an exception 205004; onInfo and onPaymentInfo
     * branch on 205003.
     */
    @Override
    public ZHResult<ZHUser> queryZHUserById(long userId) {
        ZHResult<ZHUser> result;

        ZHUser zhUser = UserKeeper.inst().get(userId);
        if (zhUser != null) {
            result = new ZHResult<>(zhUser);
        } else {
            ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
            query.addEquals("user_id", userId);
            try (Cursor cursor = query.query()) {
                if (cursor.moveToNext()) {
                    zhUser = convertCursorToZHUser(cursor);
                    result = new ZHResult<>(zhUser);
                } else {
                    result = new ZHResult<>(205003, "不存在该用户");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_USERID).content("查询所有联系人信息异常").stack(e));
                result = new ZHResult<>(205004, "查询用户信息异常");
            }
        }

        return result;
    }

    /**
     * Needs an open id of exactly 32 characters; an empty or 31-character id fails with 205026
     * before any query. There is no cache check, so every call hits the provider. No match gives
     * 205024 and an exception 205025.
     */
    @Override
    public ZHResult<ZHUser> queryZHUserByOpenId(String openId) {
        ZHResult<ZHUser> result;

        if (TextUtils.isEmpty(openId) || openId.length() != 32) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_OPENID).content("通过openid查询联系人信息参数错误,openId=" + openId));
            return new ZHResult<>(205026, "通过openid查询参数错误");
        }

        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri()).addEquals("open_id", openId);
        try (Cursor cursor = query.query()) {
            ZHUser zhUser = null;
            if (cursor.moveToNext()) {
                zhUser = convertCursorToZHUser(cursor);
            }
            // zhUser stays null only when the cursor had no row, because convertCursorToZHUser
            // returns a new object or throws.
            if (zhUser != null) {
                result = new ZHResult<>(zhUser);
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_OPENID).content("通过openid查询联系人信息不存在,openId=" + openId));
                result = new ZHResult<>(205024, "不存在该用户");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_OPENID).content("通过openid查询联系人信息异常,openId=" + openId).stack(e));
            result = new ZHResult(205025, "查询用户信息异常");
        }

        return result;
    }

    /**
     * Server search by name and page number on behalf of the active account, whose user id is sent
     * with the request. Any UserWorker failure is replaced by 205039, hiding the worker's own code
     * and message; an empty name gives 205038 and no login 205040. callback is called without a
     * null check, so it must be non-null.
     */
    @Override
    public void searchYSTUser(String name, int pageNo, final ResultCallback<List<ZHUser>> callback) {
        if (TextUtils.isEmpty(name)) {
            callback.onFailed(205038, "刷新单个联系人信息参数错误参数错误");
        } else {
            ZHResult<ZHAccount> loginAccount = ImClient.lookupService(UserAccountService.class).getActiveUser();
            if (loginAccount.isSuc()) {
                UserWorker.searchYSTUser(loginAccount.result().getUserId(), name, pageNo, new ResultCallback<List<ZHUser>>() {
                    @Override
                    public void onFailed(int code, String des) {
                        callback.onFailed(205039, "获取联系人信息失败");
                    }

                    @Override
                    public void onSuccess(List<ZHUser> model) {
                        callback.onSuccess(model);
                    }
                });
            } else {
                callback.onFailed(205040, "用户未登录");
            }
        }
    }

    /**
     * Fetches one user's card through UserWorker.takeODCCard for the active account. Ids of zero
     * or below fail with 205024; worker failures become 205025 and a missing login 205026.
     */
    @Override
    public void refreshODCZHUserInfo(long userId, final ResultCallback<ZHUser> callback) {
        if (userId <= 0) {
            callback.onFailed(205024, "刷新单个联系人信息参数错误参数错误");
        } else {
            ZHResult<ZHAccount> loginAccount = ImClient.lookupService(UserAccountService.class).getActiveUser();
            if (loginAccount.isSuc()) {
                UserWorker.takeODCCard(loginAccount.result().getUserId(), userId, new ResultCallback<ZHUser>() {
                    @Override
                    public void onFailed(int code, String des) {
                        callback.onFailed(205025, "获取联系人信息失败");
                    }

                    @Override
                    public void onSuccess(ZHUser model) {
                        callback.onSuccess(model);
                    }
                });
            } else {
                callback.onFailed(205026, "用户未登录");
            }
        }
    }

    /**
     * Asks the server for one user by id string; only strings of length 9, 10 or 32 are sent. For
     * example "123456789" (9 characters) is requested, "" and "0" are rejected by the first check,
     * and "12345" falls through to the final 205024 branch. Every use of callback is null-checked,
     * so null is accepted.
     */
    @Override
    public void refreshZHUserInfo(String id, final ResultCallback<ZHUser> callback) {
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            if (callback != null) {
                callback.onFailed(205024, "刷新单个联系人信息参数错误参数错误");
            }
        } else if (id.length() == 9 || id.length() == 10 || id.length() == 32) {
            ZHResult<ZHAccount> result = ImClient.lookupService(UserAccountService.class).getActiveUser();
            if (result.isSuc()) {
                // The single id is wrapped in a list so the batch call takeManyCard can be used;
                // only the first user in the reply is delivered.
                ArrayList<String> params = new ArrayList<>();
                params.add(id);
                UserWorker.takeManyCard(result.result().getUserId(), params, new ResultCallback<UserInfoReqResult>() {
                    @Override
                    public void onFailed(int code, String des) {
                        if (callback != null) {
                            callback.onFailed(205025, "获取联系人信息失败");
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoReqResult model) {
                        List<ZHUser> users = model.getUsers();
                        // A successful reply with no users becomes the same 205025 failure as a
                        // worker error.
                        if (users != null && users.size() > 0) {
                            if (callback != null) {
                                callback.onSuccess(users.get(0));
                            }
                        } else if (callback != null) {
                            callback.onFailed(205025, "获取联系人信息失败");
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onFailed(205026, "用户未登录");
                }
            }
        } else {
            if (callback != null) {
                callback.onFailed(205024, "刷新单个联系人信息参数错误参数错误");
            }
        }
    }

    /**
     * Batch variant: ids go to UserWorker unchecked, and the worker's callback result, including
     * its own error codes, reaches the caller unchanged. Besides the LoginAuth annotation for
     * CONNECT_SUCCESS, the active-account check below still runs and fails with 205023.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshZHUserInfos(List<String> ids, final ResultCallback<UserInfoReqResult> callback) {
        ZHResult<ZHAccount> activeUser = ImClient.lookupService(UserAccountService.class).getActiveUser();
        if (activeUser.isSuc()) {
            UserWorker.takeManyCard(activeUser.result().getUserId(), ids, callback);
        } else {
            callback.onFailed(205023, "用户未登录");
        }
    }

    /**
     * Updates the row matching the user's id with createContentValues, so remark, real name,
     * message setting, relation and version are not written here, and an empty detail url, avatar
     * id or avatar hash leaves the stored value in place. Zero matched rows give 205008 rather
     * than an insert; the cache is refreshed only after a successful write.
     */
    @Override
    public ZHResult<Void> updateZHUser(ZHUser zhUser) {
        ZHResult<Void> result;
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri()).addEquals("user_id", zhUser.getId());

        try {
            if (query.update(createContentValues(zhUser)) <= 0) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_UPDATE).content("更新联系人信息异常， userid = " + zhUser.getId() + ",name =" + zhUser.getName() + ", avatarId =" + zhUser.getAvatarId()));
                result = new ZHResult<>(205008, "更新联系人信息失败");
            } else {
                UserKeeper.inst().put(zhUser, false);
                result = new ZHResult<>(null);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_UPDATE).content("更新联系人信息异常， userid = " + zhUser.getId() + ",name =" + zhUser.getName() + ", avatarId =" + zhUser.getAvatarId()).stack(e));
            result = new ZHResult<>(205009, "更新联系人信息异常");
        }

        return result;
    }

    /**
     * The row goes in through the provider's insert with the full-profile columns; a result of 0
     * or less gives 205010, an exception 205011, and only success puts the user into UserKeeper.
     */
    @Override
    public ZHResult<Void> insertOrReplaceZHUser(ZHUser zhUser) {
        ZHResult<Void> result;
        try {
            ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
            if (query.insert(createContentValues(zhUser)) <= 0) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_INSERT).content("插入联系人信息失败，userId = " + zhUser.getId() + ",name =" + zhUser.getName() + ", avatarId =" + zhUser.getAvatarId()));
                result = new ZHResult<>(205010, "插入联系人信息失败");
            } else {
                UserKeeper.inst().put(zhUser, false);
                result = new ZHResult<>(null);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_INSERT).content("插入联系人信息异常，userId = " + zhUser.getId() + ",name =" + zhUser.getName() + ", avatarId =" + zhUser.getAvatarId()).stack(e));
            result = new ZHResult<>(205011, "插入联系人信息异常");
        }
        return result;
    }

    /**
     * Same flow as insertOrReplaceZHUser but with createFriendValues, which carries remark,
     * msgSet, version, relation and realName and leaves out department, email, phone numbers,
     * gender and external id. The cache put passes true here, where the other writes pass false.
     * Failures give 205121 or 205122.
     */
    @Override
    public ZHResult<Void> insertOrReplaceFriendInfo(ZHUser zhUser) {
        ZHResult<Void> result;
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());

        ContentValues values = createFriendValues(zhUser);
        try {

            if (query.insert(values) <= 0) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_INSERT).content("插入好友信息失败，userId = " + zhUser.getId() + ",name =" + zhUser.getName()));
                result = new ZHResult<>(205121, "插入好友信息失败");
            } else {
                UserKeeper.inst().put(zhUser, true);
                result = new ZHResult<>(null);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_INSERT).content("插入好友信息异常，userId = " + zhUser.getId() + ",name =" + zhUser.getName()).stack(e));
            result = new ZHResult<>(205122, "插入好友信息异常");
        }
        return result;
    }

    /**
     * Single-column update of relation by user id. Unlike updateZHUser, no UserKeeper put follows,
     * so only the stored row changes. Zero rows give 205131, an exception 205132.
     */
    @Override
    public ZHResult<Void> updateRelation(long userId, UserRelation relation) {
        ZHResult<Void> result;
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
        query.addEquals("user_id", userId);

        ContentValues values = new ContentValues();
        values.put("relation", relation.value());

        try {
            if (query.update(values) > 0) {
                result = new ZHResult<>(null);
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友关系失败，userId=" + userId));
                result = new ZHResult<>(205131, "更新好友关系失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友关系异常，userId=" + userId).stack(e));
            result = new ZHResult<>(205132, "更新好友关系异常");
        }
        return result;
    }

    /**
     * Boolean counterpart of the single-column updates, called only from onPaymentInfo; true means
     * at least one row with this user id received the new real name, false covers both zero rows
     * and an exception.
     */
    private boolean updateRealName(long userId, String realName) {
        boolean result = true;
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
        query.addEquals("user_id", userId);

        ContentValues values = new ContentValues();
        values.put("realName", realName);

        try {
            if (query.update(values) <= 0) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友真名失败，userId=" + userId));
                result = false;
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友真名异常，userId=" + userId).stack(e));
            result = false;
        }

        return result;
    }

    /**
     * Same single-column pattern for the remark, with no cache write; zero rows give 205141 and an
     * exception 205142.
     */
    @Override
    public ZHResult<Void> updateRemark(long userId, String remark) {
        ZHResult<Void> result;
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
        query.addEquals("user_id", userId);

        ContentValues values = new ContentValues();
        values.put("remark", remark);

        try {
            if (query.update(values) > 0) {
                result = new ZHResult<>(null);
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友备注失败，userId=" + userId));
                result = new ZHResult<>(205141, "更新好友备注失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友备注异常，userId=" + userId).stack(e));
            result = new ZHResult<>(205142, "更新好友备注异常");
        }
        return result;
    }

    /**
     * Stores the message setting as given in the msgSet column, with no range check and no cache
     * write; zero rows give 205151, an exception 205152.
     */
    @Override
    public ZHResult<Void> updateMsgSet(long userId, int mxsgSet) {
        ZHResult<Void> result;
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
        query.addEquals("user_id", userId);

        ContentValues values = new ContentValues();
        values.put("msgSet", mxsgSet);

        try {
            if (query.update(values) > 0) {
                result = new ZHResult<>(null);
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友消息设置失败，userId=" + userId));
                result = new ZHResult<>(205151, "更新好友消息设置失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("更新好友消息设置异常，userId=" + userId).stack(e));
            result = new ZHResult<>(205152, "更新好友消息设置异常");
        }
        return result;
    }

    /**
     * Looks up many users by id, skipping the cache. DbUtil.splitArgs delivers the ids to onSplit
     * as Long[] groups; each group is queried with one equality filter and merged into a single
     * map keyed by user id, so duplicate ids collapse to one entry. A failing group is logged and
     * skipped while the others still run; 205162 is returned only when no group produced a row,
     * and a null or empty input gives 205161.
     */
    @Override
    public ZHResult<Map<Long, ZHUser>> getUserMapByIds(Collection<Long> list) {
        ZHResult<Map<Long, ZHUser>> result;
        if (list == null || list.isEmpty()) {
            result = new ZHResult<>(205161, "userIds list is null");
        } else {
            Map<Long, ZHUser> map = new HashMap<>();
            final Uri uri = RcsContactTable.getUri();
            // Passing a zero-length array lets toArray allocate a Long[] of the right size.
            Long[] params = list.toArray(new Long[]{});
            DbUtil.splitArgs(params, new DbUtil.ArgsCallback<Long>() {
                @Override
                public void onSplit(Long[] grouped) {
                    try (final Cursor cursor = new ProviderQuery(uri)
                            .addEquals("user_id", grouped)
                            .query()) {
                        convertCursorToMap(map, cursor);
                    } catch (Exception e) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFOES_BY_USERIDS).content("获取联系人Map发生异常，" + String.valueOf(list)).stack(e));
                    }
                }
            });

            if (map.size() > 0) {
                result = new ZHResult<>(map);
            } else {
                result = new ZHResult<>(205162, "获取联系人Map为空");
            }
        }
        return result;
    }

    /**
     * A null list gives -1. Rows are keyed by open id, so if two rows shared one the later row
     * would replace the earlier in the map. An empty result gives 205030 and an exception 205031.
     */
    @Override
    public ZHResult<Map<String, ZHUser>> getUserMapByOpenIds(List<String> openIds) {
        ZHResult<Map<String, ZHUser>> result;
        if (openIds == null) {
            result = new ZHResult<>(-1, "openIds list is null");
        } else {
            Map<String, ZHUser> map = new HashMap<>();
            ProviderQuery query = new ProviderQuery(RcsContactTable.getUri())
                    .addEquals("open_id", openIds.toArray());
            try (Cursor cursor = query.query()) {
                convertCursorToOpenIdMap(map, cursor);
                if (map.size() > 0) {
                    result = new ZHResult<>(map);
                } else {
                    result = new ZHResult<>(205030, "获取联系人失败");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFOES_BY_OPENIDS).content("获取联系人Map发生异常，" + openIds).stack(e));
                result = new ZHResult<>(205031, "获取联系人map异常");
            }
        }
        return result;
    }

    /**
     * Each user is converted and put into UserKeeper inside the loop, before bulkInsert runs.
     * Success here means bulkInsert did not throw; an exception gives 205011, the same code as
     * insertOrReplaceZHUser.
     */
    @Override
    public ZHResult<Void> insertZHUserList(List<ZHUser> zhUserList) {
        ZHResult<Void> result;
        ContentValues[] cvs = new ContentValues[zhUserList.size()];
        for (int i = 0; i < zhUserList.size(); i++) {
            cvs[i] = createContentValues(zhUserList.get(i));
            UserKeeper.inst().put(zhUserList.get(i), false);
        }

        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
        try {
            query.bulkInsert(cvs);
            result = new ZHResult<>(null);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_INSERT).content("批量插入联系人异常").stack(e));
            result = new ZHResult<>(205011, "插入联系人信息异常");
        }
        return result;
    }

    /**
     * Maps the current cursor row to a new ZHUser. Every column is found with
     * getColumnIndexOrThrow, so a cursor lacking any of these 18 columns throws
     * IllegalArgumentException, which each calling query method catches and logs. Each converted
     * row is also put into UserKeeper, so every table read refreshes the cache as a side effect.
     */
    private ZHUser convertCursorToZHUser(Cursor cursor) {
        ZHUser u = new ZHUser();
        u.setId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));     //user id
        u.setOpenId(cursor.getString(cursor.getColumnIndexOrThrow("open_id")));     //user open id
        u.setName(cursor.getString(cursor.getColumnIndexOrThrow("rcs_name")));
        u.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nick_name")));
        u.setAvatarId(cursor.getString(cursor.getColumnIndexOrThrow("rcs_avatar")));
        u.setMobileNumber(cursor.getString(cursor.getColumnIndexOrThrow("mobilenumber")));
        u.setOfficeTel(cursor.getString(cursor.getColumnIndexOrThrow("officetel")));
        u.setGender(cursor.getInt(cursor.getColumnIndexOrThrow("gender")));
        u.setExtSysId(cursor.getString(cursor.getColumnIndexOrThrow("extsysid")));
        u.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        u.setDepartment(cursor.getString(cursor.getColumnIndexOrThrow("department")));
        u.setDetailUrl(cursor.getString(cursor.getColumnIndexOrThrow("detail_url")));
        u.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
        u.setRealName(cursor.getString(cursor.getColumnIndexOrThrow("realName")));
        u.setMsgSet(cursor.getInt(cursor.getColumnIndexOrThrow("msgSet")));
        u.setRelation(UserRelation.typeOfVal(cursor.getInt(cursor.getColumnIndexOrThrow("relation"))));
        u.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
        u.setAvatarHash(cursor.getString(cursor.getColumnIndexOrThrow("avatar_hash")));
        UserKeeper.inst().put(u, false);
        return u;
    }

    /**
     * Full-profile column set used by updateZHUser, insertOrReplaceZHUser and insertZHUserList.
     * The first ten columns are always included, even when null; detail url, avatar id and avatar
     * hash are added only when non-empty, so an update with an empty value leaves the stored
     * column unchanged.
     */
    private ContentValues createContentValues(ZHUser u) {
        ContentValues values = new ContentValues();
        values.put("user_id", u.getId());     //user id
        values.put("rcs_name", u.getName());
        values.put("nick_name", u.getNickName());
        values.put("open_id", u.getOpenId());
        values.put("department", u.getDepartment());
        values.put("email", u.getEmail());
        values.put("extsysid", u.getExtSysId());
        values.put("officetel", u.getOfficeTel());
        values.put("mobilenumber", u.getMobileNumber());
        values.put("gender", u.getGender().getValue());
        if (!TextUtils.isEmpty(u.getDetailUrl()))
            values.put("detail_url", u.getDetailUrl());
        if (!TextUtils.isEmpty(u.getAvatarId()))
            values.put("rcs_avatar", u.getAvatarId());
        if (!TextUtils.isEmpty(u.getAvatarHash())) {
            values.put("avatar_hash", u.getAvatarHash());
        }
        return values;
    }

    /**
     * Friend column set used only by insertOrReplaceFriendInfo. Relation is skipped when null
     * instead of calling value() on it; avatar id, detail url and avatar hash follow the same
     * non-empty rule as createContentValues.
     */
    private ContentValues createFriendValues(ZHUser u) {
        ContentValues values = new ContentValues();
        values.put("user_id", u.getId());     //user id
        values.put("open_id", u.getOpenId());
        values.put("rcs_name", u.getName());
        values.put("nick_name", u.getNickName());
        values.put("remark", u.getRemark());
        values.put("msgSet", u.getMsgSet());
        values.put("version", u.getVersion());
        if (u.getRelation() != null) {
            values.put("relation", u.getRelation().value());
        }
        values.put("realName", u.getRealName());
        if (!TextUtils.isEmpty(u.getAvatarId()))
            values.put("rcs_avatar", u.getAvatarId());
        if (!TextUtils.isEmpty(u.getDetailUrl()))
            values.put("detail_url", u.getDetailUrl());
        if (!TextUtils.isEmpty(u.getAvatarHash())) {
            values.put("avatar_hash", u.getAvatarHash());
        }
        return values;
    }

    /**
     * Reads every remaining row; a later row with the same user id replaces an earlier one in the
     * map.
     */
    private void convertCursorToMap(Map<Long, ZHUser> map, Cursor cursor) {
        while (cursor.moveToNext()) {
            ZHUser u = convertCursorToZHUser(cursor);
            map.put(u.getId(), u);
        }
    }

    /**
     * Same loop as convertCursorToMap but keyed by open id.
     */
    private void convertCursorToOpenIdMap(Map<String, ZHUser> map, Cursor cursor) {
        while (cursor.moveToNext()) {
            ZHUser u = convertCursorToZHUser(cursor);
            map.put(u.getOpenId(), u);
        }
    }

    /**
     * Appends every remaining row in cursor order.
     */
    private void convertCursorToList(List<ZHUser> list, Cursor cursor) {
        while (cursor.moveToNext()) {
            ZHUser u = convertCursorToZHUser(cursor);
            list.add(u);
        }
    }

    /**
     * 批量查询联系人信息，根据open_id
     */
    @Override
    public ZHResult<List<ZHUser>> getContactsByOpenIds(List<String> openIds) {
        // The list form keeps every matching row in cursor order, including rows that share an
        // open id; no rows give 205027 and an exception 205029.
        ZHResult<List<ZHUser>> result;

        List<ZHUser> list = new ArrayList<>();
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
        query.addEquals("open_id", openIds.toArray());
        try (Cursor cursor = query.query()) {
            convertCursorToList(list, cursor);

            if (list.size() > 0) {
                result = new ZHResult<>(list);
            } else {
                result = new ZHResult<>(205027, "获取联系人无结果");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFOES_BY_OPENIDS).content("获取联系人Map发生异常，" + openIds).stack(e));
            result = new ZHResult<>(205029, "获取联系人map异常");
        }
        return result;
    }

    /**
     * Sets the logged-in user's portrait in two asynchronous steps: upload the local file, then
     * tell the server through UserWorker. The upload name is a fresh hex UUID followed by
     * "_PORTRAIT". A missing or zero-length file fails at once with 208043 and nothing is
     * uploaded; an upload failure gives 208042.
     */
    @Override
    public void updateSelfPortrait(String path, final ResultCallback<Void> callback) {
        String fileName = CinHelper.getHexUUID() + "_" + "PORTRAIT";
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            FileWorker.uploadFile(fileName, file.length(), path, new SimpleUploadListener() {
                // The listener's fileName parameter shadows the local one, so the portrait update
                // uses the name, size, sign and url that the upload reports.
                @Override
                public void onUploadSuccess(String fileName, long fileSize, String sign, String url) {
                    //获取用户数据
                    Result<ZHUser> result = ImClient.lookupService(SystemService.class).getLoginZHUser();
                    // The login is checked only after the upload completes, so a failed lookup
                    // here gives 203666 after the file has already been sent.
                    if (result.isSuc()) {
                        UserWorker.updateSelfPortrait(result.result().getId(), fileName, fileSize, sign, url, callback);
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("用户未登录"));
                        if (null != callback) {
                            callback.onFailed(203666, "用户未登录");
                        }
                    }


                }

                @Override
                public void onUploadFailed(String fileName, long fileSize) {
                    if (null != callback) {
                        callback.onFailed(208042, "上传失败");
                    }
                }
            });
        } else {
            if (null != callback) {
                callback.onFailed(208043, "上传失败,文件不存在");
            }
        }
    }

    /**
     * The name is passed to UserWorker unchecked; the only failure decided here is a missing
     * login, reported as 203666.
     */
    @Override
    public void updateSelfName(String name, ResultCallback<Void> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        Result<ZHUser> result = systemService.getLoginZHUser();
        if (result.isSuc()) {
            UserWorker.updateSelfName(result.result().getId(), name, callback);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("用户未登录"));
            if (null != callback) {
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    /**
     * Reads the auto-reply flag from the server as an integer. A userId of zero or below fails
     * with 205034 and any worker error becomes 205036.
     */
    @Override
    public void getAutoReplyStatus(long userId, final ResultCallback<Boolean> callback) {
        if (userId <= 0) {
            callback.onFailed(205034, "用户未登录");
        } else {
            UserWorker.getAutoReplyStatus(userId, new ResultCallback<Integer>() {
                @Override
                public void onFailed(int code, String des) {
                    if (null != callback) {
                        callback.onFailed(205036, "获取失败");
                    }
                }

                @Override
                public void onSuccess(Integer model) {
                    if (null != callback) {
                        // Exactly 1 means on; for example 0 or 2 both give false.
                        callback.onSuccess(model == 1);
                    }
                }
            });
        }
    }

    /**
     * Sends 1 for on and 0 for off, matching the check against 1 in getAutoReplyStatus; the
     * worker's callback reaches the caller directly, and a non-positive userId fails with 205035.
     */
    @Override
    public void setAutoReplyStatus(long userId, boolean on, ResultCallback<Void> callback) {
        if (userId <= 0) {
            callback.onFailed(205035, "用户未登录");
        } else {
            UserWorker.setAutoReplyStatus(userId, on ? 1 : 0, callback);
        }
    }

    /**
     * Pages through contacts by relation. With a null or empty array it matches every row whose
     * relation value is above UserRelation.DEFAULT's; otherwise only rows whose relation equals
     * one of the given byte values. limit and offset are used as given, and an empty page is a
     * success with an empty list, unlike queryAllUser.
     */
    @Override
    public ZHResult<List<ZHUser>> queryFriendList(Byte[] array, int offset, int limit) {
        ProviderQuery query = new ProviderQuery(RcsContactTable.getUri());
        if (array == null || array.length <= 0) {
            query.addGreaterThan("relation", UserRelation.DEFAULT.value());
        } else {
            query.addEquals("relation", array);
        }
        query.limit(limit).offset(offset);
        ZHResult<List<ZHUser>> result;
        try (final Cursor cursor = query.query()) {
            List<ZHUser> list = new ArrayList<>();
            convertCursorToList(list, cursor);
            result = new ZHResult<>(list);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("查询好友列表数据库异常").stack(e));
            result = new ZHResult<>(205111, "查询好友列表数据库异常");
        }
        return result;
    }
}
