/* Stand-in for libntxsip (the SIP/media stack behind com.jm.voiptoolkit.NativeSipPhone and the natives of
 * com.jm.voiptoolkit.manager.SipCallManager and its GzbCapturerObserver): one JNI function for each native
 * method those classes declare. The stack is not here: each call is answered plainly so that the Java side
 * runs on (void: nothing; numbers: 0; boolean: false; String: ""; arrays: empty; other objects: null). No
 * SIP callback is ever made. */
#include <jni.h>
#include <stddef.h>

/* com.jm.voiptoolkit.NativeSipPhone.JNI_IsInited */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1IsInited(JNIEnv *env, jobject thiz) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_Init */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1Init(JNIEnv *env, jobject thiz, jobject a0, jstring a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetUserId */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetUserId(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_Destroy */
JNIEXPORT void JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1Destroy(JNIEnv *env, jobject thiz) {
    (void) env;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_addAcc */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1addAcc(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_RegAcc */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1RegAcc(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jstring a3) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_ModifyAcc */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1ModifyAcc(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_UnregAcc */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1UnregAcc(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_SetRegistration */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1SetRegistration(JNIEnv *env, jobject thiz, jint a0, jboolean a1) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_MakeCall */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1MakeCall(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_MakeCall2 */
JNIEXPORT jint JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1MakeCall2(JNIEnv *env, jobject thiz, jint a0, jstring a1, jstring a2, jstring a3) {
    (void) env;
    return 0;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_AnswerCall */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1AnswerCall(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_RejectCall */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1RejectCall(JNIEnv *env, jobject thiz, jint a0, jint a1) {
    (void) env;
    return JNI_FALSE;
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
    (void) env;
    return JNI_FALSE;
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
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_PlayFile */
JNIEXPORT jboolean JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1PlayFile(JNIEnv *env, jobject thiz, jint a0, jstring a1) {
    (void) env;
    return JNI_FALSE;
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetLocalTel */
JNIEXPORT jstring JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetLocalTel(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetRemoteTel */
JNIEXPORT jstring JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetRemoteTel(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
}

/* com.jm.voiptoolkit.NativeSipPhone.JNI_GetPai */
JNIEXPORT jstring JNICALL Java_com_jm_voiptoolkit_NativeSipPhone_JNI_1GetPai(JNIEnv *env, jobject thiz, jint a0) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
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
    (void) env;
    return JNI_FALSE;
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

