/* Stand-in for libjmtoolkit (the IM/CTI client engine behind com.jm.toolkit.JMToolkit and its managers):
 * one JNI function for each native method those classes declare. The engine is not here. What the IP phone
 * asks of its server goes to the replacement server (stubs/backend, /ipphone/cti/<Manager.method>, see
 * server_link.h) at the address LoginManager.setServerAddress names: the login (whose answer reports the
 * connection event to the connection listener), the CTI requests (SIP config, call rule, call-back call) and
 * the phone-meeting requests of ConfManager, each answered through JMToolkit.onCallback with the request's
 * callback id; the conference listeners get the events the server sends, while logged in also by polling.
 * Every other call is answered plainly so that the Java side runs on (void: nothing; numbers: 0; boolean:
 * false; String: ""; arrays: empty; other objects: null). */
#include <jni.h>
#include <stddef.h>
#include "server_link.h"

static jclass toolkit_class;
static jmethodID on_callback, on_receive_event;
static char server_host[256];
static char login_user[128];
static int server_port;
static volatile int logged_in;
static struct link_poller poller;
static struct {
    char name[96];
    int id;
} listeners[16];
static int listener_count;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    link_vm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    toolkit_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/jm/toolkit/JMToolkit"));
    on_callback = (*env)->GetStaticMethodID(env, toolkit_class, "onCallback", "(ILjava/lang/String;Ljava/lang/String;)V");
    on_receive_event = (*env)->GetStaticMethodID(env, toolkit_class, "onReceiveEvent", "(ILjava/lang/String;)V");
    return JNI_VERSION_1_6;
}

static int listen_to(JNIEnv *env, const char *name, int callback_id) {
    int i;
    for (i = 0; i < listener_count && strcmp(listeners[i].name, name) != 0; i++) {
    }
    if (i == 16) {
        return -1;
    }
    snprintf(listeners[i].name, sizeof listeners[i].name, "%s", name);
    listeners[i].id = callback_id;
    listener_count = i == listener_count ? i + 1 : listener_count;
    return 0;
}

/* A line of the server's answer: "result id resultJson dataJson" answers a request, "event listener json"
 * goes to that listener, "login 1|0" tells whether this client is logged in now. */
static void server_line(JNIEnv *env, char **f, int n) {
    if (strcmp(f[0], "result") == 0 && n >= 3) {
        jstring result = (*env)->NewStringUTF(env, f[2]);
        jstring data = (*env)->NewStringUTF(env, n > 3 ? f[3] : "null");
        (*env)->CallStaticVoidMethod(env, toolkit_class, on_callback, atoi(f[1]), result, data);
    } else if (strcmp(f[0], "event") == 0 && n >= 3) {
        for (int i = 0; i < listener_count; i++) {
            if (strcmp(listeners[i].name, f[1]) == 0) {
                (*env)->CallStaticVoidMethod(env, toolkit_class, on_receive_event, listeners[i].id, (*env)->NewStringUTF(env, f[2]));
            }
        }
    } else if (strcmp(f[0], "login") == 0 && n >= 2) {
        logged_in = atoi(f[1]);
        if (logged_in) {
            link_poll_start(&poller);
        } else {
            link_poll_stop(&poller);
        }
    }
}

/* Sends the request op with its arguments (fmt as in link_args) and the callback id to the server; its
 * answer comes back on a thread of the engine. */
static int server_request(JNIEnv *env, const char *op, int callback_id, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    char *args = link_args(env, fmt, ap);
    va_end(ap);
    char *body = malloc(strlen(args) + strlen(login_user) + 64);
    sprintf(body, "{\"user\":\"%s\",\"callback\":%d,\"args\":%s}", login_user, callback_id, args);
    char path[128];
    snprintf(path, sizeof path, "/ipphone/cti/%s", op);
    char *answer = link_post(server_host, server_port, path, body);
    if (answer == NULL && callback_id >= 0) {
        answer = malloc(128);
        sprintf(answer, "result\t%d\t{\"code\":100,\"message\":\"server not reached\"}\n", callback_id);
    }
    link_dispatch(answer, server_line, 0);
    free(args);
    free(body);
    return 0;
}

/* com.jm.toolkit.JMToolkit.JNIinitialize */
JNIEXPORT void JNICALL Java_com_jm_toolkit_JMToolkit_JNIinitialize(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
}

/* com.jm.toolkit.JMToolkit.JNIshutdown */
JNIEXPORT void JNICALL Java_com_jm_toolkit_JMToolkit_JNIshutdown(JNIEnv *env, jobject thiz) {
    (void) env;
    logged_in = 0;
    link_poll_stop(&poller);
}

/* com.jm.toolkit.manager.JSONRPC.JSONRPCManager.JNIgetServerInfo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_JSONRPC_JSONRPCManager_JNIgetServerInfo(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.JSONRPC.JSONRPCManager.JNIgetGeneralConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_JSONRPC_JSONRPCManager_JNIgetGeneralConfig(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.JSONRPC.JSONRPCManager.JNIapplyAuthCode */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_JSONRPC_JSONRPCManager_JNIapplyAuthCode(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3, jint a4) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.JSONRPC.JSONRPCManager.JNIcallContinue */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_JSONRPC_JSONRPCManager_JNIcallContinue(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.callback.EventCallbackManager.JNIgetCallbackEventTypes */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_callback_EventCallbackManager_JNIgetCallbackEventTypes(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.callback.EventCallbackManager.JNIsetAddCallbackEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_callback_EventCallbackManager_JNIsetAddCallbackEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.callback.EventCallbackManager.JNIsetDeleteCallbackEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_callback_EventCallbackManager_JNIsetDeleteCallbackEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.callback.EventCallbackManager.JNIreportCallbackEvent */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_callback_EventCallbackManager_JNIreportCallbackEvent(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIgetCallRecords */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIgetCallRecords(JNIEnv *env, jobject thiz, jint a0, jint a1, jint a2, jint a3) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIgetCallDetailsByUser */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIgetCallDetailsByUser(JNIEnv *env, jobject thiz, jstring a0, jint a1, jint a2, jint a3) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIinsertCallRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIinsertCallRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIdeleteCallRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIdeleteCallRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIsetCallRecordInsertListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIsetCallRecordInsertListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIsetCallRecordDeleteListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIsetCallRecordDeleteListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIgetConfRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIgetConfRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIdeleteConfRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIdeleteConfRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIstickTopConfRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIstickTopConfRecord(JNIEnv *env, jobject thiz, jstring a0, jboolean a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIsetConfRecordInsertListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIsetConfRecordInsertListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.calllist.CallListManager.JNIsetConfRecordDeleteListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_calllist_CallListManager_JNIsetConfRecordDeleteListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIsetCreateChatRoomListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIsetCreateChatRoomListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIsetUpdateChatRoomListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIsetUpdateChatRoomListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIsetDelChatRoomListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIsetDelChatRoomListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIcreateChatRoom */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIcreateChatRoom(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIexitChatRoom */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIexitChatRoom(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNItranserChatRoomAdmin */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNItranserChatRoomAdmin(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIupdateChatRoom */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIupdateChatRoom(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIdeleteChatRoom */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIdeleteChatRoom(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIgetAllChatRooms */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIgetAllChatRooms(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIgetOrgChatRooms */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIgetOrgChatRooms(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIgetChatRoomById */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIgetChatRoomById(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIgetChatroomQrcodeUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIgetChatroomQrcodeUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIgetChatroomNotificationsUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIgetChatroomNotificationsUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.chatroom.ChatRoomManager.JNIgetChatroomUserInfo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_chatroom_ChatRoomManager_JNIgetChatroomUserInfo(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIcreateConference */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIcreateConference(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    return server_request(env, "ConfManager.createConference", a1, "s", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIdeleteConference */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIdeleteConference(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    return server_request(env, "ConfManager.deleteConference", a1, "s", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIaddParticipator */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIaddParticipator(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jint a5) {
    return server_request(env, "ConfManager.addParticipator", a5, "sssss", a0, a1, a2, a3, a4);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIhungupParticipator */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIhungupParticipator(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    return server_request(env, "ConfManager.hungupParticipator", a2, "ss", a0, a1);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIdeleteParticipator */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIdeleteParticipator(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    return server_request(env, "ConfManager.deleteParticipator", a1, "s", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIupdateParticipator */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIupdateParticipator(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jint a7) {
    return server_request(env, "ConfManager.updateParticipator", a7, "sssssss", a0, a1, a2, a3, a4, a5, a6);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNImodifyParticipatorRole */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNImodifyParticipatorRole(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3, jint a4) {
    return server_request(env, "ConfManager.modifyParticipatorRole", a4, "ssss", a0, a1, a2, a3);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIcontrolConference */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIcontrolConference(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jint a3) {
    return server_request(env, "ConfManager.controlConference", a3, "sss", a0, a1, a2);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIbindChatroom */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIbindChatroom(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIstartConfRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIstartConfRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIstopConfRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIstopConfRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIcontrolVideo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIcontrolVideo(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jint a5) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIsetMainVideo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIsetMainVideo(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jint a3) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIqueryConfList */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIqueryConfList(JNIEnv *env, jobject thiz, jint a0) {
    return server_request(env, "ConfManager.queryConfList", a0, "");
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIqueryIntercomConfList */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIqueryIntercomConfList(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIqueryIntercomConferenceList */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIqueryIntercomConferenceList(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIqueryConference */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIqueryConference(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    return server_request(env, "ConfManager.queryConference", a2, "ss", a0, a1);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIqueryIntercomConference */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIqueryIntercomConference(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIqueryConfExt */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIqueryConfExt(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIsetConferenceStateEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIsetConferenceStateEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return listen_to(env, "ConfManager.setConferenceStateEventListener", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIsetConferenceUpdateEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIsetConferenceUpdateEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return listen_to(env, "ConfManager.setConferenceUpdateEventListener", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIsetConferenceMemberStateEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIsetConferenceMemberStateEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return listen_to(env, "ConfManager.setConferenceMemberStateEventListener", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIsetConferenceOverEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIsetConferenceOverEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return listen_to(env, "ConfManager.setConferenceOverEventListener", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIsetConferenceMemberVolumeEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIsetConferenceMemberVolumeEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return listen_to(env, "ConfManager.setConferenceMemberVolumeEventListener", a0);
}

/* com.jm.toolkit.manager.conference.ConfManager.JNIsetIntercomConfUpdatedEventListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conference_ConfManager_JNIsetIntercomConfUpdatedEventListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIsetUpdateConversationListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIsetUpdateConversationListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIsetDeleteConversationListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIsetDeleteConversationListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIgetAllConversations */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIgetAllConversations(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIgetConversation */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIgetConversation(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIdeleteConversation */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIdeleteConversation(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIdeleteAllConversations */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIdeleteAllConversations(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIsetConversationTop */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIsetConversationTop(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIcancelConversationTop */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIcancelConversationTop(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIsetDraft */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIsetDraft(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.conversation.ConversationManager.JNIdeleteDraft */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_conversation_ConversationManager_JNIdeleteDraft(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.cti.CtiManager.JNIstartCallRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_cti_CtiManager_JNIstartCallRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.cti.CtiManager.JNIstopCallRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_cti_CtiManager_JNIstopCallRecord(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.cti.CtiManager.JNIgetPrivacySipConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_cti_CtiManager_JNIgetPrivacySipConfig(JNIEnv *env, jobject thiz, jint a0) {
    return server_request(env, "CtiManager.getPrivacySipConfig", a0, "");
}

/* com.jm.toolkit.manager.cti.CtiManager.JNImakeCallRequest */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_cti_CtiManager_JNImakeCallRequest(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    return server_request(env, "CtiManager.makeCallRequest", a1, "s", a0);
}

/* com.jm.toolkit.manager.cti.CtiManager.JNIgetCallRule */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_cti_CtiManager_JNIgetCallRule(JNIEnv *env, jobject thiz, jint a0) {
    return server_request(env, "CtiManager.getCallRule", a0, "");
}

/* com.jm.toolkit.manager.cti.CtiManager.JNIsetCallRule */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_cti_CtiManager_JNIsetCallRule(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    return server_request(env, "CtiManager.setCallRule", a1, "s", a0);
}

/* com.jm.toolkit.manager.emoticon.EmoticonManager.JNIsetPackageStateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_emoticon_EmoticonManager_JNIsetPackageStateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.emoticon.EmoticonManager.JNIsetDoCollectListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_emoticon_EmoticonManager_JNIsetDoCollectListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.emoticon.EmoticonManager.JNIgetPackages */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_emoticon_EmoticonManager_JNIgetPackages(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.emoticon.EmoticonManager.JNIgetPackageById */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_emoticon_EmoticonManager_JNIgetPackageById(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.emoticon.EmoticonManager.JNIgetCollections */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_emoticon_EmoticonManager_JNIgetCollections(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.emoticon.EmoticonManager.JNIcollect */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_emoticon_EmoticonManager_JNIcollect(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.file.FileManager.JNIapplyFileUpload */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_file_FileManager_JNIapplyFileUpload(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.file.FileManager.JNIgetToken */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_file_FileManager_JNIgetToken(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.file.FileManager.JNIupdateToken */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_file_FileManager_JNIupdateToken(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.file.FileManager.JNIaddToken */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_file_FileManager_JNIaddToken(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIgetFriendList */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIgetFriendList(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIgetFriendApplies */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIgetFriendApplies(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIapplyFriends */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIapplyFriends(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIacceptFriend */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIacceptFriend(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIrefuseFriend */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIrefuseFriend(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIdeleteFriend */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIdeleteFriend(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIdeleteFriendApply */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIdeleteFriendApply(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIsetApplyListUpdateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIsetApplyListUpdateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIsetFriendListUpdateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIsetFriendListUpdateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIisFriend */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIisFriend(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.friend.FriendManager.JNIcleanFriendApplies */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_friend_FriendManager_JNIcleanFriendApplies(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.localcontacts.LocalContactsManager.JNIgetLocalVersion */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_localcontacts_LocalContactsManager_JNIgetLocalVersion(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.localcontacts.LocalContactsManager.JNIgetLocalContacts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_localcontacts_LocalContactsManager_JNIgetLocalContacts(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.localcontacts.LocalContactsManager.JNIsetLocalContacts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_localcontacts_LocalContactsManager_JNIsetLocalContacts(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.localcontacts.LocalContactsManager.JNIsetApplySyncListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_localcontacts_LocalContactsManager_JNIsetApplySyncListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.localcontacts.LocalContactsManager.JNIagreeSyncContacts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_localcontacts_LocalContactsManager_JNIagreeSyncContacts(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.localcontacts.LocalContactsManager.JNIgetLocalContactByNumber */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_localcontacts_LocalContactsManager_JNIgetLocalContactByNumber(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIsetConfig */
JNIEXPORT void JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIsetConfig(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIisLoginSuccess */
JNIEXPORT jboolean JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIisLoginSuccess(JNIEnv *env, jobject thiz) {
    (void) env;
    return logged_in ? JNI_TRUE : JNI_FALSE;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIsetServerAddress */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIsetServerAddress(JNIEnv *env, jobject thiz, jstring a0, jint a1, jstring a2, jint a3) {
    const char *host = (*env)->GetStringUTFChars(env, a0, NULL);
    snprintf(server_host, sizeof server_host, "%s", host);
    (*env)->ReleaseStringUTFChars(env, a0, host);
    server_port = a1;
    return 0;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIlogin */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIlogin(JNIEnv *env, jobject thiz, jstring a0, jstring a1) {
    const char *user = (*env)->GetStringUTFChars(env, a0, NULL);
    snprintf(poller.host, sizeof poller.host, "%s", server_host);
    poller.port = server_port;
    snprintf(poller.path, sizeof poller.path, "/ipphone/cti/poll");
    snprintf(login_user, sizeof login_user, "%s", user);
    snprintf(poller.body, sizeof poller.body, "{\"user\":\"%s\",\"callback\":-1,\"args\":[]}", user);
    poller.handler = server_line;
    (*env)->ReleaseStringUTFChars(env, a0, user);
    return server_request(env, "LoginManager.login", -1, "ss", a0, a1);
}

/* com.jm.toolkit.manager.login.LoginManager.JNIlogout */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIlogout(JNIEnv *env, jobject thiz) {
    logged_in = 0;
    link_poll_stop(&poller);
    return server_request(env, "LoginManager.logout", -1, "s", (*env)->NewStringUTF(env, login_user));
}

/* com.jm.toolkit.manager.login.LoginManager.JNIdisconnect */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIdisconnect(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIsetAutoReconnect */
JNIEXPORT void JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIsetAutoReconnect(JNIEnv *env, jobject thiz, jboolean a0) {
    (void) env;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIreconnect */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIreconnect(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIregisterConnectionListener */
JNIEXPORT void JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIregisterConnectionListener(JNIEnv *env, jobject thiz, jint a0) {
    listen_to(env, "LoginManager.registerConnectionListener", a0);
}

/* com.jm.toolkit.manager.login.LoginManager.JNIstartKeepAlive */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIstartKeepAlive(JNIEnv *env, jobject thiz, jboolean a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.login.LoginManager.JNIstopKeepAlive */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_login_LoginManager_JNIstopKeepAlive(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetReceiveMessageListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetReceiveMessageListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetOfflineUpdateMessageListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetOfflineUpdateMessageListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetDeleteMessageListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetDeleteMessageListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsendMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsendMessage(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIreadMessages */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIreadMessages(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetSendMessageListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetSendMessageListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetUpdateMessageListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetUpdateMessageListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIdeleteMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIdeleteMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIrecallMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIrecallMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNILoadMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNILoadMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNILoadMessageExtend */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNILoadMessageExtend(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetVoiceMessagePlayed */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetVoiceMessagePlayed(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIIsAtMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIIsAtMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNILoadAtMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNILoadAtMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIresendMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIresendMessage(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIdownloadFileMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIdownloadFileMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNILoadBackLogMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNILoadBackLogMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIcancelMessageFileTransfer */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIcancelMessageFileTransfer(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetFileProgressListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetFileProgressListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetFileStateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetFileStateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetMessageStateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetMessageStateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsyncMessages */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsyncMessages(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetSynchronizeMessageListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetSynchronizeMessageListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIgetMessageById */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIgetMessageById(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetMessageUnreadNumberListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetMessageUnreadNumberListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIsetRecvMessageUnreadNumberListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIsetRecvMessageUnreadNumberListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIForwardMessage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIForwardMessage(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIGetMessageUnReadUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIGetMessageUnReadUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIgetPublicAccountLatestNewsMessages */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIgetPublicAccountLatestNewsMessages(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIGetMessageOnlinePreviewURL */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIGetMessageOnlinePreviewURL(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jint a3) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.message.MessageManager.JNIgetTodoMessageCount */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_message_MessageManager_JNIgetTodoMessageCount(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.misc.MiscDataManager.JNIgetContactsConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_misc_MiscDataManager_JNIgetContactsConfig(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.misc.MiscDataManager.JNIgetRecentContacts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_misc_MiscDataManager_JNIgetRecentContacts(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.misc.MiscDataManager.JNIgetUserInfoByNumber */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_misc_MiscDataManager_JNIgetUserInfoByNumber(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.misc.MiscDataManager.JNIclearAllRecord */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_misc_MiscDataManager_JNIclearAllRecord(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.notice.NoticeManager.JNIsetNewNoticeListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_notice_NoticeManager_JNIsetNewNoticeListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.notice.NoticeManager.JNIsetUpdateNoticeListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_notice_NoticeManager_JNIsetUpdateNoticeListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.notice.NoticeManager.JNIsetConfirmNoticeListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_notice_NoticeManager_JNIsetConfirmNoticeListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.notice.NoticeManager.JNIgetLatestNotice */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_notice_NoticeManager_JNIgetLatestNotice(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.notice.NoticeManager.JNIcheckNotice */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_notice_NoticeManager_JNIcheckNotice(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.notice.NoticeManager.JNIremoveNotice */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_notice_NoticeManager_JNIremoveNotice(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetSimpleVCard */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetSimpleVCard(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetSimpleVCardByNumber */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetSimpleVCardByNumber(JNIEnv *env, jobject thiz, jstring a0, jboolean a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetFullVCard */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetFullVCard(JNIEnv *env, jobject thiz, jstring a0, jboolean a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetTenements */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetTenements(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetTenementInfo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetTenementInfo(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIsetMainCorp */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIsetMainCorp(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIsetUpdateVCardListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIsetUpdateVCardListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIsetUpdateSimpleVCardListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIsetUpdateSimpleVCardListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIsetUpdateTenementListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIsetUpdateTenementListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIsetLoadOrgStateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIsetLoadOrgStateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIsetUpdateMainCorpListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIsetUpdateMainCorpListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetOrgLoadState */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetOrgLoadState(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetDepartments */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetDepartments(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetDepartMembers */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetDepartMembers(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIupdateVCardItems */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIupdateVCardItems(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetMainCorpId */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetMainCorpId(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIbindAuthKey */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIbindAuthKey(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jint a3) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIupdateOrgInfo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIupdateOrgInfo(JNIEnv *env, jobject thiz, jboolean a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.organization.OrganizationManager.JNIgetBroadcastAccountsWithTenement */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_organization_OrganizationManager_JNIgetBroadcastAccountsWithTenement(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIgetAdjustUrls */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIgetAdjustUrls(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIgetDNDConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIgetDNDConfig(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIgetMainTabsConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIgetMainTabsConfig(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIgetOnlineTerminalUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIgetOnlineTerminalUrl(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIgetSystemHelpPage */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIgetSystemHelpPage(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIisForceChangePassword */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIisForceChangePassword(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIqueryAuthUserIdentify */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIqueryAuthUserIdentify(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIqueryBindDeviceUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIqueryBindDeviceUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIqueryBindEmailUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIqueryBindEmailUrl(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIqueryModifyPasswordUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIqueryModifyPasswordUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIreplaceUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIreplaceUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIsetDNDConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIsetDNDConfig(JNIEnv *env, jobject thiz, jstring a0, jboolean a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIsetPacketStrategy */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIsetPacketStrategy(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.privacy.PrivacyManager.JNIsetUpdatePropertyListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_privacy_PrivacyManager_JNIsetUpdatePropertyListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetMyPublicAccounts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetMyPublicAccounts(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetPublicAccounts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetPublicAccounts(JNIEnv *env, jobject thiz, jint a0, jint a1, jstring a2, jint a3) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIsearchPublicAccounts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIsearchPublicAccounts(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetChatAvailablePublicAccounts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetChatAvailablePublicAccounts(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetBroadcastAccountsWithTenement */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetBroadcastAccountsWithTenement(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetPublicAccountInfo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetPublicAccountInfo(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetPublicAccountWithCallNum */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetPublicAccountWithCallNum(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIsubscribePublicAccount */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIsubscribePublicAccount(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIunsubscribePublicAccount */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIunsubscribePublicAccount(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetPublicAccountHistoryURL */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetPublicAccountHistoryURL(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIgetPublicAccountVCardURL */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIgetPublicAccountVCardURL(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIsetCreatePublicAccountListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIsetCreatePublicAccountListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIsetUpdatePublicAccountListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIsetUpdatePublicAccountListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.publicaccount.PublicAccountManager.JNIsetDeletePublicAccountListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_publicaccount_PublicAccountManager_JNIsetDeletePublicAccountListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.search.SearchManager.JNIsearchMessges */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_search_SearchManager_JNIsearchMessges(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.search.SearchManager.JNIsearchContacts */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_search_SearchManager_JNIsearchContacts(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.search.SearchManager.JNIgetWebSearchUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_search_SearchManager_JNIgetWebSearchUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.status.StatusManager.JNIsetPresenceListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_status_StatusManager_JNIsetPresenceListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.status.StatusManager.JNIsubscribeStatus */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_status_StatusManager_JNIsubscribeStatus(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.status.StatusManager.JNIunsubscribeStatus */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_status_StatusManager_JNIunsubscribeStatus(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.status.StatusManager.JNIgetStatus */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_status_StatusManager_JNIgetStatus(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIflushLog */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIflushLog(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIwriteLog */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIwriteLog(JNIEnv *env, jobject thiz, jint a0, jstring a1, jstring a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetJidType */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetJidType(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetStartImageConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetStartImageConfig(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetDynamicUIConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetDynamicUIConfig(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetServerTimestamp */
JNIEXPORT jlong JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetServerTimestamp(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetGeneralStringConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetGeneralStringConfig(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetUserStringConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetUserStringConfig(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetGeneralIntConfig */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetGeneralIntConfig(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetGeneralLongConfig */
JNIEXPORT jlong JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetGeneralLongConfig(JNIEnv *env, jobject thiz, jstring a0, jlong a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetGeneralDoubleConfig */
JNIEXPORT jdouble JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetGeneralDoubleConfig(JNIEnv *env, jobject thiz, jstring a0, jdouble a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIsetLogLevel */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIsetLogLevel(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetMyJid */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetMyJid(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNImakeFullJid */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNImakeFullJid(JNIEnv *env, jobject thiz, jstring a0, jint a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.system.SystemManager.JNIgetDomain */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_system_SystemManager_JNIgetDomain(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.usergroup.UserGroupManager.JNIsetAddGroupListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_usergroup_UserGroupManager_JNIsetAddGroupListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.usergroup.UserGroupManager.JNIsetDeleteGroupListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_usergroup_UserGroupManager_JNIsetDeleteGroupListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.usergroup.UserGroupManager.JNIsetUpdateGroupListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_usergroup_UserGroupManager_JNIsetUpdateGroupListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.usergroup.UserGroupManager.JNIsetUpdateGroupVisibilityListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_usergroup_UserGroupManager_JNIsetUpdateGroupVisibilityListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.usergroup.UserGroupManager.JNIgetAllUserGroups */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_usergroup_UserGroupManager_JNIgetAllUserGroups(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.usergroup.UserGroupManager.JNIgetUserGroupByTenementId */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_usergroup_UserGroupManager_JNIgetUserGroupByTenementId(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.usergroup.UserGroupManager.JNIgetUserGroupById */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_usergroup_UserGroupManager_JNIgetUserGroupById(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.utils.UtilsManager.JNIsetUpdateConfigItemsListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_utils_UtilsManager_JNIsetUpdateConfigItemsListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.utils.UtilsManager.JNIsetUploadLogListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_utils_UtilsManager_JNIsetUploadLogListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.utils.UtilsManager.JNIgetServerTime */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_utils_UtilsManager_JNIgetServerTime(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.utils.UtilsManager.JNIgetConfigItems */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_utils_UtilsManager_JNIgetConfigItems(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.utils.UtilsManager.JNIgetUrlInfo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_utils_UtilsManager_JNIgetUrlInfo(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.utils.UtilsManager.JNIreportEvent */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_utils_UtilsManager_JNIreportEvent(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3, jint a4) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.version.VersionManager.JNIsetVersionUpdateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_version_VersionManager_JNIsetVersionUpdateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.version.VersionManager.JNIqueryVersion */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_version_VersionManager_JNIqueryVersion(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIgetWebAppList2 */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIgetWebAppList2(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIsetCeationListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIsetCeationListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIsetUpdateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIsetUpdateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIsetDeleteListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIsetDeleteListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIsetUpdateNoticeListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIsetUpdateNoticeListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIsetUpdateNewStateListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIsetUpdateNewStateListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIsetLoadFinishListener */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIsetLoadFinishListener(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIgetWebAppList */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIgetWebAppList(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIgetWebAppExtList */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIgetWebAppExtList(JNIEnv *env, jobject thiz, jint a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIreadWebApp */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIreadWebApp(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIgetWebAppSessionExtUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIgetWebAppSessionExtUrl(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jint a2) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIgetWebAppMessageExtUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIgetWebAppMessageExtUrl(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jint a3) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIgetWebAppUrl */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIgetWebAppUrl(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

/* com.jm.toolkit.manager.webapp.WebAppManager.JNIgetWebAppInfo */
JNIEXPORT jint JNICALL Java_com_jm_toolkit_manager_webapp_WebAppManager_JNIgetWebAppInfo(JNIEnv *env, jobject thiz, jstring a0, jint a1) {
    (void) env;
    return 0;
}

