/* Stand-in for libjelog (the native file logger behind com.renlelia.gzb.logger.JeLog): writes the log
 * lines it is given to its file, <path>/<name> as set by JNI_SdcardPath, one line each:
 * "yyyy-MM-dd HH:mm:ss.SSS pid tid L/tag: content". The log level n lets through the n most severe kinds
 * (5: all of e, w, i, d, v; 1: errors only; 0: nothing). JNI_renameLogFile moves the current file aside as
 * <name>_<yyyyMMddHHmmss>.txt and answers that path; the next line starts a new file. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/time.h>
#include <time.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char log_dir[1024];
static char log_name[256] = "log.txt";
static FILE *log_file;
static int log_level = 5;
static int write_type;

static void full_path(char *out, size_t size) {
    size_t n = strlen(log_dir);
    snprintf(out, size, "%s%s%s", log_dir, (n > 0 && log_dir[n - 1] != '/') ? "/" : "", log_name);
}

static void close_file(void) {
    if (log_file) {
        fclose(log_file);
        log_file = NULL;
    }
}

static void write_line(JNIEnv *env, int severity, char kind, jint pid, jint tid, jstring tag, jstring content) {
    if (severity > log_level || log_dir[0] == '\0') return;
    const char *t = tag ? (*env)->GetStringUTFChars(env, tag, NULL) : NULL;
    const char *c = content ? (*env)->GetStringUTFChars(env, content, NULL) : NULL;
    struct timeval tv;
    gettimeofday(&tv, NULL);
    struct tm tmv;
    localtime_r(&tv.tv_sec, &tmv);
    char stamp[32];
    strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", &tmv);
    pthread_mutex_lock(&lock);
    if (!log_file) {
        char path[1400];
        full_path(path, sizeof path);
        log_file = fopen(path, "a");
    }
    if (log_file) {
        fprintf(log_file, "%s.%03d %d %d %c/%s: %s\n", stamp, (int) (tv.tv_usec / 1000), (int) pid, (int) tid, kind,
                t ? t : "", c ? c : "null");
    }
    pthread_mutex_unlock(&lock);
    if (t) (*env)->ReleaseStringUTFChars(env, tag, t);
    if (c) (*env)->ReleaseStringUTFChars(env, content, c);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1SdcardPath(JNIEnv *env, jclass clazz, jstring path, jstring name) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    pthread_mutex_lock(&lock);
    close_file();
    snprintf(log_dir, sizeof log_dir, "%s", p);
    snprintf(log_name, sizeof log_name, "%s", n);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, name, n);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_setLogLevel(JNIEnv *env, jclass clazz, jint level) {
    log_level = level;
}

JNIEXPORT jint JNICALL Java_com_renlelia_gzb_logger_JeLog_getLogLevel(JNIEnv *env, jclass clazz) {
    return log_level;
}

/* The write type is kept; lines always go to the file. */
JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_setLogWriteType(JNIEnv *env, jclass clazz, jint type) {
    write_type = type;
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1v(JNIEnv *env, jclass clazz, jint pid, jint tid, jstring tag, jstring content) {
    write_line(env, 5, 'V', pid, tid, tag, content);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1d(JNIEnv *env, jclass clazz, jint pid, jint tid, jstring tag, jstring content) {
    write_line(env, 4, 'D', pid, tid, tag, content);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1i(JNIEnv *env, jclass clazz, jint pid, jint tid, jstring tag, jstring content) {
    write_line(env, 3, 'I', pid, tid, tag, content);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1w(JNIEnv *env, jclass clazz, jint pid, jint tid, jstring tag, jstring content) {
    write_line(env, 2, 'W', pid, tid, tag, content);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1e(JNIEnv *env, jclass clazz, jint pid, jint tid, jstring tag, jstring content) {
    write_line(env, 1, 'E', pid, tid, tag, content);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1fflush(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    if (log_file) fflush(log_file);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1close(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    close_file();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_renlelia_gzb_logger_JeLog_JNI_1renameLogFile(JNIEnv *env, jclass clazz) {
    char from[1400], to[1500], base[256];
    pthread_mutex_lock(&lock);
    close_file();
    full_path(from, sizeof from);
    snprintf(base, sizeof base, "%s", log_name);
    char *dot = strrchr(base, '.');
    if (dot) *dot = '\0';
    time_t now = time(NULL);
    struct tm tmv;
    localtime_r(&now, &tmv);
    char stamp[32];
    strftime(stamp, sizeof stamp, "%Y%m%d%H%M%S", &tmv);
    size_t n = strlen(log_dir);
    snprintf(to, sizeof to, "%s%s%s_%s.txt", log_dir, (n > 0 && log_dir[n - 1] != '/') ? "/" : "", base, stamp);
    int ok = rename(from, to) == 0;
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, ok ? to : "");
}
