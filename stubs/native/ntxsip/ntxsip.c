/* Stand-in for libntxsip (the SIP/media stack behind com.jm.voiptoolkit.NativeSipPhone and the natives of
 * com.jm.voiptoolkit.manager.SipCallManager and its GzbCapturerObserver): one JNI function for each native
 * method those classes declare. No media. Init succeeds; the signalling goes to the replacement server
 * (stubs/backend, /ipphone/sip/..., see ../jmtoolkit/server_link.h) at the SBC address JNI_SetSBC names:
 * register (the server answers the registration state), calls placed, answered, rejected and hung up; the
 * server's answers and, while registered, what it holds for this account (incoming calls, the far end
 * answering or hanging up) come back as NativeSipPhone's static callbacks (onRegStateChanged, onCallout,
 * onCalleeRinging, onCallConnected, onIncomingCallWithExt, onCallEnd, ...). Every other call is answered
 * plainly (void: nothing; numbers: 0; boolean: false; String: ""; other objects: null). */
#include <jni.h>
#include <stddef.h>
#include <ctype.h>
#include "../jmtoolkit/server_link.h"

static jclass phone_class;
static volatile int inited;
static char sbc_host[256];
static int sbc_port;
static char account[128];
static struct link_poller poller;
static pthread_mutex_t calls_lock = PTHREAD_MUTEX_INITIALIZER;
static struct {
    int cid;
    char remote[128];
    char local[128];
} calls[16];
static int call_next;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    link_vm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    phone_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/jm/voiptoolkit/NativeSipPhone"));
    return JNI_VERSION_1_6;
}

/* A line of the server's answer: "call cid remote local" tells a call's parties, "acc id" the account's id;
 * any other line names a static callback of NativeSipPhone and its arguments (ints, then a string). */
static void sip_line(JNIEnv *env, char **f, int n) {
    if (strcmp(f[0], "call") == 0 && n >= 4) {
        pthread_mutex_lock(&calls_lock);
        int i = call_next++ % 16;
        calls[i].cid = atoi(f[1]);
        snprintf(calls[i].remote, sizeof calls[i].remote, "%s", f[2]);
        snprintf(calls[i].local, sizeof calls[i].local, "%s", f[3]);
        pthread_mutex_unlock(&calls_lock);
    } else if (strcmp(f[0], "acc") != 0 && n >= 2) {
        int two_ints = n >= 3 && (isdigit((unsigned char) f[2][0]) || f[2][0] == '-');
        const char *sig = n == 2 ? "(I)V" : two_ints ? "(II)V" : "(ILjava/lang/String;)V";
        jmethodID m = (*env)->GetStaticMethodID(env, phone_class, f[0], sig);
        if (m == NULL) {
            return;
        }
        if (n == 2) {
            (*env)->CallStaticVoidMethod(env, phone_class, m, atoi(f[1]));
        } else if (two_ints) {
            (*env)->CallStaticVoidMethod(env, phone_class, m, atoi(f[1]), atoi(f[2]));
        } else {
            (*env)->CallStaticVoidMethod(env, phone_class, m, atoi(f[1]), (*env)->NewStringUTF(env, f[2]));
        }
    }
}

/* Sends op with the account and the other arguments (fmt as in link_args) to the SIP server; answers the
 * id of its first line named first ("acc" or "call", -1 when none), handles "call" lines at once and hands
 * the rest to NativeSipPhone on a thread of the stack, 300 ms apart. */
static int sip_request(JNIEnv *env, const char *op, const char *first, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    char *args = link_args(env, fmt, ap);
    va_end(ap);
    char *body = malloc(strlen(args) + strlen(account) + 64);
    sprintf(body, "{\"account\":\"%s\",\"args\":%s}", account, args);
    char path[128];
    snprintf(path, sizeof path, "/ipphone/sip/%s", op);
    char *answer = link_post(sbc_host, sbc_port, path, body);
    free(args);
    free(body);
    if (answer == NULL) {
        return -1;
    }
    int id = -1;
    size_t len = strlen(first);
    if (strncmp(answer, first, len) == 0 && answer[len] == '\t') {
        id = atoi(answer + len + 1);
        if (strcmp(first, "call") == 0) {
            char *line = strdup(answer);
            link_handle_lines(env, line, sip_line, 0);
            free(line);
        }
        char *rest = strchr(answer, '\n');
        memmove(answer, rest ? rest + 1 : answer + strlen(answer), strlen(rest ? rest + 1 : "") + 1);
    }
    link_dispatch(answer, sip_line, 300);
    return id;
}

static jstring call_party(JNIEnv *env, int cid, int remote) {
    const char *party = "";
    pthread_mutex_lock(&calls_lock);
    for (int i = 0; i < 16; i++) {
        if (calls[i].cid == cid && calls[i].remote[0]) {
            party = remote ? calls[i].remote : calls[i].local;
        }
    }
    jstring s = (*env)->NewStringUTF(env, party);
    pthread_mutex_unlock(&calls_lock);
    return s;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_IsInited */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1IsInited(JNIEnv *env, jobject thiz) {
    (void) env;
    return inited ? JNI_TRUE : JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_Init */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1Init(JNIEnv *env, jobject thiz, jobject a0, jstring a1) {
    (void) env;
    inited = 1;
    return JNI_TRUE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetUserId */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetUserId(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_Destroy */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1Destroy(JNIEnv *env, jobject thiz) {
    (void) env;
    inited = 0;
    link_poll_stop(&poller);
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_addAcc */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1addAcc(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_RegAcc */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1RegAcc(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3) {
    const char *acc = (*env)->GetStringUTFChars(env, a1, NULL);
    snprintf(account, sizeof account, "%s", acc);
    (*env)->ReleaseStringUTFChars(env, a1, acc);
    int id = sip_request(env, "register", "acc", "sss", a0, a2, a3);
    if (id >= 0) {
        snprintf(poller.host, sizeof poller.host, "%s", sbc_host);
        poller.port = sbc_port;
        snprintf(poller.path, sizeof poller.path, "/ipphone/sip/poll");
        snprintf(poller.body, sizeof poller.body, "{\"account\":\"%s\",\"args\":[]}", account);
        poller.handler = sip_line;
        link_poll_start(&poller);
    }
    return id;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_ModifyAcc */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1ModifyAcc(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return JNI_TRUE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_UnregAcc */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1UnregAcc(JNIEnv *env, jobject thiz, jint a0) {
    link_poll_stop(&poller);
    sip_request(env, "unregister", "acc", "");
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetRegistration */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetRegistration(JNIEnv *env, jobject thiz, jint a0, jboolean a1) {
    return a1 ? sip_request(env, "refresh", "acc", "") : 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_MakeCall */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1MakeCall(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    return sip_request(env, "call", "call", "sss", a1, NULL, NULL);
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_MakeCall2 */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1MakeCall2(JNIEnv *env, jobject thiz, jint a0, jstring a1, jstring a2, jstring a3) {
    return sip_request(env, "call", "call", "sss", a1, a2, a3);
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_AnswerCall */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1AnswerCall(JNIEnv *env, jobject thiz, jint a0) {
    return sip_request(env, "answer", "ok", "i", a0) >= 0 ? JNI_TRUE : JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_RejectCall */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1RejectCall(JNIEnv *env, jobject thiz, jint a0, jint a1) {
    return sip_request(env, "hangup", "ok", "ii", a0, a1) >= 0 ? JNI_TRUE : JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_HoldCall */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1HoldCall(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_HoldCallWithReason */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1HoldCallWithReason(JNIEnv *env, jobject thiz, jint a0, jint a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_UnholdCall */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1UnholdCall(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_HangupCall */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1HangupCall(JNIEnv *env, jobject thiz, jint a0) {
    return sip_request(env, "hangup", "ok", "ii", a0, 0) >= 0 ? JNI_TRUE : JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_BlindXfer */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1BlindXfer(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_ConsultXfer */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1ConsultXfer(JNIEnv *env, jobject thiz, jint a0, jint a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SendDtmf */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SendDtmf(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    return sip_request(env, "dtmf", "ok", "is", a0, a1) >= 0 ? JNI_TRUE : JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_PlayFile */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1PlayFile(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetLocalTel */
JNIEXPORT jstring JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetLocalTel(JNIEnv *env, jobject thiz, jint a0) {
    return call_party(env, a0, 0);
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetRemoteTel */
JNIEXPORT jstring JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetRemoteTel(JNIEnv *env, jobject thiz, jint a0) {
    return call_party(env, a0, 1);
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetPai */
JNIEXPORT jstring JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetPai(JNIEnv *env, jobject thiz, jint a0) {
    return call_party(env, a0, 1);
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetAccStatusCode */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetAccStatusCode(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetLastCallStatusCode */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetLastCallStatusCode(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetCallState */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetCallState(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetCallRole */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetCallRole(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetAccCount */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetAccCount(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetInCallCount */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetInCallCount(JNIEnv *env, jobject thiz) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_ConfAdjustTxLevel */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1ConfAdjustTxLevel(JNIEnv *env, jobject thiz, jint a0, jfloat a1) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_ConfAdjustRxLevel */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1ConfAdjustRxLevel(JNIEnv *env, jobject thiz, jint a0, jfloat a1) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetVideoPreviewRenderer */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetVideoPreviewRenderer(JNIEnv *env, jobject thiz, jint a0, jobject a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetIncomingCallVideoRenderer */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetIncomingCallVideoRenderer(JNIEnv *env, jobject thiz, jint a0, jobject a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_setUaName */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1setUaName(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_setCanSendReInvite */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1setCanSendReInvite(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_setCloseCamYuvPath */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1setCloseCamYuvPath(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_ConfVideoConnect */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1ConfVideoConnect(JNIEnv *env, jobject thiz, jint a0, jboolean a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetVoipNetQuality */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetVoipNetQuality(JNIEnv *env, jclass clazz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetCurrentServerVer */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetCurrentServerVer(JNIEnv *env, jobject thiz, jint a0, jint a1) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_EnableICE */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1EnableICE(JNIEnv *env, jobject thiz, jboolean a0, jboolean a1) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_setSendRebootEvent */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1setSendRebootEvent(JNIEnv *env, jobject thiz) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SdcardPath */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SdcardPath(JNIEnv *env, jclass clazz, jstring a0) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetSBC */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetSBC(JNIEnv *env, jobject thiz, jint a0, jstring a1, jstring a2) {
    const char *who = (*env)->GetStringUTFChars(env, a1, NULL);
    const char *host = strncmp(who, "sip:", 4) == 0 ? who + 4 : who;
    const char *colon = strrchr(host, ':');
    snprintf(sbc_host, sizeof sbc_host, "%.*s", (int) (colon ? colon - host : (long) strlen(host)), host);
    sbc_port = colon ? atoi(colon + 1) : 5060;
    (*env)->ReleaseStringUTFChars(env, a1, who);
    return JNI_TRUE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_LocalVideoSend */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1LocalVideoSend(JNIEnv *env, jobject thiz, jint a0, jboolean a1, jobject a2) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_RemoteVideoShow */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1RemoteVideoShow(JNIEnv *env, jobject thiz, jint a0, jint a1, jboolean a2, jobject a3) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_RemoteSlidesShow */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1RemoteSlidesShow(JNIEnv *env, jobject thiz, jint a0, jint a1, jboolean a2, jobject a3) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SwitchCamera */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SwitchCamera(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetVideoStatistics */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetVideoStatistics(JNIEnv *env, jclass clazz, jobject a0, jobject a1) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetWriteLogFile */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetWriteLogFile(JNIEnv *env, jclass clazz, jboolean a0) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_setSendVideoParam */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1setSendVideoParam(JNIEnv *env, jclass clazz, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_pj_timer_fire */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1pj_1timer_1fire(JNIEnv *env, jclass clazz, jint a0) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetCallDump */
JNIEXPORT jstring JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetCallDump(JNIEnv *env, jclass clazz, jint a0) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_AddOutboundProxy */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1AddOutboundProxy(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_RemoveAllOutboundProxy */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1RemoveAllOutboundProxy(JNIEnv *env, jobject thiz) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_reinitMediaChannel */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1reinitMediaChannel(JNIEnv *env, jobject thiz, jint a0, jint a1) {
    (void) env;
}

/* com.jm.voiptoolkit.manager.SipCallManager$GzbCapturerObserver.nativeOnByteBufferFrameCaptured */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_manager_SipCallManager_00024GzbCapturerObserver_nativeOnByteBufferFrameCaptured(JNIEnv *env, jobject thiz, jbyteArray a0, jint a1, jint a2, jint a3, jint a4, jlong a5) {
    (void) env;
}

/* com.jm.voiptoolkit.manager.SipCallManager.nativeSetRemoteRenderer */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_manager_SipCallManager_nativeSetRemoteRenderer(JNIEnv *env, jobject thiz, jint a0, jobject a1) {
    (void) env;
}

/* com.jm.voiptoolkit.manager.SipCallManager.nativeSetRemoteSlidesRenderer */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_manager_SipCallManager_nativeSetRemoteSlidesRenderer(JNIEnv *env, jobject thiz, jobject a0) {
    (void) env;
}

/* com.jm.voiptoolkit.manager.SipCallManager.nativePrepareVideoEnv */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_manager_SipCallManager_nativePrepareVideoEnv(JNIEnv *env, jobject thiz, jobject a0, jobject a1) {
    (void) env;
}

/* com.jm.voiptoolkit.manager.SipCallManager.nativePrepareForVideoSend */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_manager_SipCallManager_nativePrepareForVideoSend(JNIEnv *env, jobject thiz, jobject a0, jobject a1, jobject a2) {
    (void) env;
}

