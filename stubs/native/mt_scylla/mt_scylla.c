/* Stand-in for libmt_scylla (the speech engine client behind com.iflytek.mt_scylla.mt_scylla): one JNI function
 * for each native method the class declares. The engine is not here: each call is answered plainly so that
 * the Java side runs on (numbers: 0; String: ""; arrays: empty); no audio is recognised. */
#include <jni.h>
#include <stddef.h>

/* com.iflytek.mt_scylla.mt_scylla.SCYMTInitializeEx */
JNIEXPORT jint JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTInitializeEx(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

/* com.iflytek.mt_scylla.mt_scylla.SCYMTSessionBeginEx */
JNIEXPORT jstring JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTSessionBeginEx(JNIEnv *env, jobject thiz, jstring a0, jintArray a1, jbyteArray a2) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
}

/* com.iflytek.mt_scylla.mt_scylla.SCYMTAudioWriteEx */
JNIEXPORT jstring JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTAudioWriteEx(JNIEnv *env, jobject thiz, jstring a0, jbyteArray a1, jint a2, jint a3, jintArray a4, jintArray a5, jintArray a6, jbyteArray a7) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
}

/* com.iflytek.mt_scylla.mt_scylla.SCYMTAudioCreate */
JNIEXPORT jstring JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTAudioCreate(JNIEnv *env, jobject thiz, jstring a0, jintArray a1, jbyteArray a2) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
}

/* com.iflytek.mt_scylla.mt_scylla.SCYMTAudioHandel */
JNIEXPORT jbyteArray JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTAudioHandel(JNIEnv *env, jobject thiz, jstring a0, jbyteArray a1, jint a2, jintArray a3, jintArray a4, jintArray a5) {
    (void) env;
    return (*env)->NewByteArray(env, 0);
}

/* com.iflytek.mt_scylla.mt_scylla.SCYMTAudioDestory */
JNIEXPORT jint JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTAudioDestory(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

/* com.iflytek.mt_scylla.mt_scylla.SCYMTGetResultEx */
JNIEXPORT jstring JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTGetResultEx(JNIEnv *env, jobject thiz, jstring a0, jintArray a1, jint a2, jintArray a3, jbyteArray a4) {
    (void) env;
    return (*env)->NewStringUTF(env, "");
}

/* com.iflytek.mt_scylla.mt_scylla.SCYMTSessionEndEx */
JNIEXPORT jint JNICALL Java_com_iflytek_mt_1scylla_mt_1scylla_SCYMTSessionEndEx(JNIEnv *env, jobject thiz, jstring a0) {
    (void) env;
    return 0;
}

