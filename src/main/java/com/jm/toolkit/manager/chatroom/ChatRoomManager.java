/*
 * Bridges chat-room operations between Java callers and native code. initialize registers three
 * JNICallback listeners with CallbacksManager and passes their ids to native, so that room create,
 * update and delete notifications become events posted through JMToolkit. shutdown unregisters
 * those listeners. Each request method turns its arguments into a JSON payload or a plain id,
 * registers the caller's callback through ResponseUtils to get an integer id, and passes both to a
 * native method that answers later through that id. Query methods wrap the caller's callback so
 * that the parsed container is unwrapped into the list, room or string the caller expects.
 */
package com.jm.toolkit.manager.chatroom;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.chatroom.entity.ChatRoom;
import com.jm.toolkit.manager.chatroom.entity.ChatRoomList;
import com.jm.toolkit.manager.chatroom.entity.CreateChatRoomInfo;
import com.jm.toolkit.manager.chatroom.entity.GetChatRoomResult;
import com.jm.toolkit.manager.chatroom.entity.SimpleVCardList;
import com.jm.toolkit.manager.chatroom.entity.UpdateChatRoomInfo;
import com.jm.toolkit.manager.chatroom.event.CreateChatRoomEvent;
import com.jm.toolkit.manager.chatroom.event.DeleteChatRoomEvent;
import com.jm.toolkit.manager.chatroom.event.UpdateChatRoomEvent;
import com.jm.toolkit.manager.organization.entity.SimpleVCard;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class ChatRoomManager {

    private static final String TAG = "ChatRoomManager";

    /**
     * Native delivers the created room as JSON. Parse or post failures are logged and swallowed,
     * so no exception leaves onEvent.
     */
    private JNICallback createRoomCallback = new JNICallback() {
        @Override
        public void onEvent(String s) {
            try {
                Log.i(TAG, "receive create chat room event:" + s);
                CreateChatRoomEvent event = JSON.parseObject(s, CreateChatRoomEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle create chat room event failed:" + e);
            }
        }
    };

    private JNICallback updateChatRoomCallback = new JNICallback() {
        @Override
        public void onEvent(String s) {
            try {
                Log.i(TAG, "receive update chat room event:" + s);
                UpdateChatRoomEvent event = JSON.parseObject(s, UpdateChatRoomEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update chat room event failed:" + e);
            }
        }
    };

    /**
     * Unlike the other two listeners, the payload here is the deleted room's id as a plain string,
     * not JSON. A null payload posts no event.
     */
    private JNICallback delChatRoomCallback = new JNICallback() {
        @Override
        public void onEvent(String s) {
            try {
                Log.i(TAG, "receive delete chat room event:" + s);
                if (s != null) {
                    DeleteChatRoomEvent event = new DeleteChatRoomEvent();
                    event.setId(s);
                    JMToolkit.instance().postEvent(event);
                }
            } catch (Exception e) {
                Log.e(TAG, "handle delete chat room event failed:" + e);
            }
        }
    };

    /**
     * This must run before native can deliver any room notifications. Each registerCallback call
     * yields the integer id that the matching native setter receives.
     */
    public void initialize() {
        //注册回调
        this.JNIsetCreateChatRoomListener(CallbacksManager.instance().registerCallback(createRoomCallback));
        this.JNIsetUpdateChatRoomListener(CallbacksManager.instance().registerCallback(updateChatRoomCallback));
        this.JNIsetDelChatRoomListener(CallbacksManager.instance().registerCallback(delChatRoomCallback));
    }

    /**
     * Only the Java-side registrations are removed here; no native method is called to clear the
     * listeners.
     */
    public void shutdown() {
        //取消回调
        CallbacksManager.instance().unregisterCallback(createRoomCallback);
        CallbacksManager.instance().unregisterCallback(updateChatRoomCallback);
        CallbacksManager.instance().unregisterCallback(delChatRoomCallback);
    }

    // 创建聊天室
    // subject: 聊天室名字
    // description: 描述
    // tenementId: 区域ID
    // List<String> inviteUsers: 邀请的用户ID列表
    public void createChatRoom(String subject, String description,
                               String tenementId, List<String> inviteUsers, IJMCallback<Void, JMResult> callback) {
        CreateChatRoomInfo createChatRoomInfo = new CreateChatRoomInfo();
        // applyAdmin is always set to true in both overloads, and callers have no parameter to
        // change it. inviteGroups is left unset in this overload.
        createChatRoomInfo.setApplyAdmin(true);
        createChatRoomInfo.setDescription(description);
        createChatRoomInfo.setInviteUsers(inviteUsers);
        createChatRoomInfo.setSubject(subject);
        createChatRoomInfo.setTenementID(tenementId);

        // The payload is the serialized info object. The callback's Void success type means the
        // caller learns only whether the request completed or failed.
        JNIcreateChatRoom(JSON.toJSONString(createChatRoomInfo), ResponseUtils.addCallbackHandler("createChatRoom", callback));
    }

    public void createChatRoom(String subject, String description, String tenementId, List<String> inviteUsers,
                               List<String> inviteGroups, IJMCallback<Void, JMResult> callback) {
        // Same as the overload above, except that invited groups are also sent.
        CreateChatRoomInfo createChatRoomInfo = new CreateChatRoomInfo();
        createChatRoomInfo.setApplyAdmin(true);
        createChatRoomInfo.setDescription(description);
        createChatRoomInfo.setInviteUsers(inviteUsers);
        createChatRoomInfo.setInviteGroups(inviteGroups);
        createChatRoomInfo.setSubject(subject);
        createChatRoomInfo.setTenementID(tenementId);

        JNIcreateChatRoom(JSON.toJSONString(createChatRoomInfo), ResponseUtils.addCallbackHandler("createChatRoom", callback));
    }

    // 更新聊天室
    public void updateChatRoom(UpdateChatRoomInfo updateChatRoomInfo, IJMCallback<Void, JMResult> callback) {
        // Sends the caller's UpdateChatRoomInfo exactly as given. The helper methods below each
        // build an info object with only roomJID and the one field they change filled in.
        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("createChatRoom", callback));
    }

    // 退出聊天室
    public void exitChatRoom(String roomJid, IJMCallback<Void, JMResult> callback) {
        JNIexitChatRoom(roomJid, ResponseUtils.addCallbackHandler("exitChatRoom", callback));
    }

    // 转移聊天室管理员
    public void transferChatRoomAdmin(String roomJid, String userId, IJMCallback<Void, JMResult> callback) {
        JNItranserChatRoomAdmin(roomJid, userId, ResponseUtils.addCallbackHandler("transferChatRoomAdmin", callback));
    }

    // 删除聊天室
    public void deleteChatRoom(String roomJid, IJMCallback<Void, JMResult> callback) {
        JNIdeleteChatRoom(roomJid, ResponseUtils.addCallbackHandler("deleteChatRoom", callback));
    }

    // 添加成员到聊天室
    public void addChatRoomMembers(String roomJid, List<String> inviteUsers, IJMCallback<Void, JMResult> callback) {
        // Only roomJID and inviteUsers are set. fastjson omits null fields by default, so the
        // other fields are not sent.
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        updateChatRoomInfo.setInviteUsers(inviteUsers);

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("addChatRoomMembers", callback));
    }

    //添加群组/用户到聊天室
    public void addUserGroupAndMembers(String roomJid, List<String> inviteUsers, List<String> inviteGroups,
                                       IJMCallback<Void, JMResult> callback) {
        // Adds users and groups in one update request. Either list may be null, in which case it
        // is left out of the JSON.
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        updateChatRoomInfo.setInviteUsers(inviteUsers);
        updateChatRoomInfo.setInviteGroups(inviteGroups);

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("addChatRoomMembers", callback));
    }

    // 从聊天室删除成员
    public void removeChatRoomMembers(String roomJid, List<String> removeUsers, IJMCallback<Void, JMResult> callback) {
        // Removal uses the same native update call as adding, but fills the removeUsers field
        // instead of inviteUsers.
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        updateChatRoomInfo.setRemoveUsers(removeUsers);

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("removeChatRoomMembers", callback));
    }

    public void removeUserGroupAndMembers(String roomJid, List<String> removeUsers, List<String> removeGroups, IJMCallback<Void, JMResult> callback) {
        // Removes users and groups in a single update request, the same way removeChatRoomMembers
        // removes users alone.
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        updateChatRoomInfo.setRemoveUsers(removeUsers);
        updateChatRoomInfo.setRemoveGroups(removeGroups);

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("removeChatRoomMembers", callback));
    }


    // 修改聊天室名字
    public void modifyChatRoomName(String roomJid, String subject, IJMCallback<Void, JMResult> callback) {
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        // Attribute changes go into the values map under a key. The keys used in this class are
        // subject, description, inviteEnabled, confEnabled and tenement.
        updateChatRoomInfo.getValues().put("subject", subject);

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("modifyChatRoomName", callback));
    }

    // 修改聊天室介绍
    public void modifyRoomSignature(String roomJid, String description, IJMCallback<Void, JMResult> callback) {
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        updateChatRoomInfo.getValues().put("description", description);

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("modifyRoomSignature", callback));
    }

    // 设置聊天室是否允许邀请成员
    public void allowAddMember(String roomJid, boolean allow, IJMCallback<Void, JMResult> callback) {
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        // The boolean is sent as the text true or false through String.valueOf.
        updateChatRoomInfo.getValues().put("inviteEnabled", String.valueOf(allow));

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("allowAddMember", callback));
    }

    // 设置聊天室是否允许发起会议
    public void allowMakeConference(String roomJid, boolean allow, IJMCallback<Void, JMResult> callback) {
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        // The same mechanism as allowAddMember, applied to the confEnabled key.
        updateChatRoomInfo.getValues().put("confEnabled", String.valueOf(allow));

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("allowAddMember", callback));
    }

    // 设置聊天室区域
    public void setTenementChatRoom(String roomJid, String tenementId, IJMCallback<Void, JMResult> callback) {
        UpdateChatRoomInfo updateChatRoomInfo = new UpdateChatRoomInfo();
        updateChatRoomInfo.setRoomJID(roomJid);
        // Moves the room to another tenement through the tenement key in the values map.
        updateChatRoomInfo.getValues().put("tenement", tenementId);

        JNIupdateChatRoom(JSON.toJSONString(updateChatRoomInfo), ResponseUtils.addCallbackHandler("setTenementChatRoom", callback));
    }

    // 获取所有聊天室
    public int getAllChatRooms(IJMCallback<List<ChatRoom>, JMResult> callback) {
        // Returns the native call's int result right away, while the rooms arrive later through
        // the callback. The inner callback has the response parsed into ChatRoomList and forwards
        // only its rooms list. If the outer callback is null, the request is still sent but the
        // result is dropped.
        return JNIgetAllChatRooms(ResponseUtils.addCallbackHandler("getAllChatRooms", ChatRoomList.class, new IJMCallback<ChatRoomList, JMResult>() {
            @Override
            public void onSuccess(ChatRoomList data) {
                if (callback != null) {
                    callback.onSuccess(data.getRooms());
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }));
    }

    // 获取组织聊天室
    public int getOrgChatRooms(String orgId, IJMCallback<List<ChatRoom>, JMResult> callback) {
        // Uses the same unwrapping as getAllChatRooms, but the request is limited to the given
        // organization id.
        return JNIgetOrgChatRooms(orgId, ResponseUtils.addCallbackHandler("getAllChatRooms", ChatRoomList.class, new IJMCallback<ChatRoomList, JMResult>() {
            @Override
            public void onSuccess(ChatRoomList data) {
                if (callback != null) {
                    callback.onSuccess(data.getRooms());
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }));
    }

    // 获取聊天室ByID
    public int getChatRoomById(String roomJidOradminId, IJMCallback<ChatRoom, JMResult> callback) {
        // The response is parsed into GetChatRoomResult, and only its room is passed on to the
        // caller.
        return JNIgetChatRoomById(roomJidOradminId, ResponseUtils.addCallbackHandler("getChatRoomById", GetChatRoomResult.class,
                new IJMCallback<GetChatRoomResult, JMResult>() {
                    @Override
                    public void onSuccess(GetChatRoomResult data) {
                        if (callback != null) {
                            callback.onSuccess(data.getRoom());
                        }
                    }

                    @Override
                    public void onError(JMResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }));
    }

    // 获取聊天室二维码URL
    public int getChatroomQrcodeUrl(String roomJid, IJMCallback<String, JMResult> callback) {
        // addStringCallbackHandler delivers the response as a string, so no parse type is given.
        // The wrapper only adds a null check on the caller's callback.
        return JNIgetChatroomQrcodeUrl(roomJid, ResponseUtils.addStringCallbackHandler("getChatroomQrcodeUrl",
                new IJMCallback<String, JMResult>() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(JMResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }));
    }

    // 获取聊天室通知设置URL
    public int getChatroomNotificationsUrl(String roomJid, IJMCallback<String, JMResult> callback) {
        // Same string-forwarding pattern as getChatroomQrcodeUrl.
        return JNIgetChatroomNotificationsUrl(roomJid, ResponseUtils.addStringCallbackHandler("getChatroomNotificationsUrl",
                new IJMCallback<String, JMResult>() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(JMResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }));
    }

    // 获取聊天室成员信息
    public int getChatroomUserInfo(String roomJid, IJMCallback<List<SimpleVCard>, JMResult> callback) {
        return JNIgetChatroomUserInfo(roomJid, ResponseUtils.addCallbackHandler("getChatroomUserInfo", SimpleVCardList.class,
                new IJMCallback<SimpleVCardList, JMResult>() {
                    @Override
                    public void onSuccess(SimpleVCardList data) {
                        if (callback != null) {
                            // A response without a members list is reported as an error rather
                            // than as a success with null. The check is skipped entirely when
                            // callback is null, since nothing would receive the result.
                            if (data != null && data.getMembers() != null) {
                                callback.onSuccess(data.getMembers());
                            } else {
                                // this refers to the anonymous wrapper, so the fresh,
                                // default-constructed JMResult is forwarded to the caller's
                                // onError.
                                this.onError(new JMResult());
                            }
                        }
                    }

                    @Override
                    public void onError(JMResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }));
    }

    /**
     * Native entry points. Each int id comes from CallbacksManager or ResponseUtils, and native
     * uses it to deliver listener events or request results.
     */
    native int JNIsetCreateChatRoomListener(int cbId);

    native int JNIsetUpdateChatRoomListener(int cbId);

    native int JNIsetDelChatRoomListener(int cbId);

    /**
     * Takes the JSON produced from CreateChatRoomInfo.
     */
    native int JNIcreateChatRoom(String chatRoom, int cbId);

    native int JNIexitChatRoom(String roomJid, int cbId);

    native int JNItranserChatRoomAdmin(String roomJid, String newAdmin, int cbId);

    /**
     * Shared by updateChatRoom and every member and attribute helper, each sending serialized
     * UpdateChatRoomInfo.
     */
    native int JNIupdateChatRoom(String jsonData, int cbId);

    native int JNIdeleteChatRoom(String roomJid, int cbId);

    native int JNIgetAllChatRooms(int cbId);

    native int JNIgetOrgChatRooms(String orgId, int cbId);

    native int JNIgetChatRoomById(String roomJidOradminId, int cbId);

    native int JNIgetChatroomQrcodeUrl(String roomJid, int callbackId);

    native int JNIgetChatroomNotificationsUrl(String roomJid, int callbackId);

    native int JNIgetChatroomUserInfo(String roomJid, int callbackId);
}
