/* Stand-in for libcommon-sound (the AMR codec behind com.obvalin.feiliao.utils.media.voice.OpenCoreAmr):
 * AMR-NB encoding and decoding through Debian's libopencore-amrnb. Encoding takes 8 kHz 16-bit PCM in
 * 160-sample frames (a partial frame waits in the session for the next call) and gives raw AMR frames,
 * each with its one-byte header, in the session's mode; a cut-off frequency above 0 passes the PCM
 * through a one-pole low-pass filter first. Decoding takes raw AMR frames (an "#!AMR\n" file header at
 * the start of a session is skipped; a partial frame waits for the next call) and gives 160 samples a
 * frame. The SoundTouch tempo setting is kept with the session but not applied (no caller turns it on). */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <opencore-amrnb/interf_dec.h>
#include <opencore-amrnb/interf_enc.h>

#define FRAME_SAMPLES 160
#define MAX_FRAME_BYTES 32

/* bytes of one frame, header included, by the mode in bits 3..6 of its header byte */
static const int frame_bytes[16] = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};

typedef struct {
    void *state;
    int mode;
    float cutoff;
    float lp_prev;
    int soundtouch;
    int st_rate;
    float st_tempo;
    short pending[FRAME_SAMPLES];
    int n_pending;
} enc_session;

typedef struct {
    void *state;
    int mode;
    int started;
    unsigned char pending[MAX_FRAME_BYTES];
    int n_pending;
} dec_session;

static int valid_mode(int mode) { return mode >= 0 && mode <= 7; }

JNIEXPORT jlong JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_openEncodeSession(JNIEnv *env, jclass clazz) {
    enc_session *s = calloc(1, sizeof *s);
    if (!s) return 0;
    s->state = Encoder_Interface_init(0);
    s->mode = 7;
    return (jlong) (intptr_t) s;
}

JNIEXPORT void JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_closeEncodeSession(JNIEnv *env, jclass clazz, jlong session) {
    enc_session *s = (enc_session *) (intptr_t) session;
    if (!s) return;
    if (s->state) Encoder_Interface_exit(s->state);
    free(s);
}

JNIEXPORT void JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_encodeSessionSetAmrMode(JNIEnv *env, jclass clazz, jlong session, jint mode, jfloat cutoff) {
    enc_session *s = (enc_session *) (intptr_t) session;
    if (!s) return;
    if (valid_mode(mode)) s->mode = mode;
    s->cutoff = cutoff;
}

static void encode_frame(enc_session *s, short *frame, unsigned char *out, int *used) {
    if (s->cutoff > 0 && s->cutoff < 4000) {
        float alpha = 1.0f - expf(-2.0f * (float) M_PI * s->cutoff / 8000.0f);
        for (int i = 0; i < FRAME_SAMPLES; i++) {
            s->lp_prev += alpha * ((float) frame[i] - s->lp_prev);
            frame[i] = (short) s->lp_prev;
        }
    }
    int n = Encoder_Interface_Encode(s->state, (enum Mode) s->mode, frame, out + *used, 0);
    if (n > 0) *used += n;
}

JNIEXPORT jbyteArray JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_encodeSessionEncode(JNIEnv *env, jclass clazz, jlong session, jshortArray pcm, jint offset, jint len) {
    enc_session *s = (enc_session *) (intptr_t) session;
    if (!s || !pcm || len <= 0) return (*env)->NewByteArray(env, 0);
    jsize total = (*env)->GetArrayLength(env, pcm);
    if (offset < 0 || offset + len > total) return (*env)->NewByteArray(env, 0);
    jshort *in = (*env)->GetShortArrayElements(env, pcm, NULL);
    int frames = (s->n_pending + len) / FRAME_SAMPLES;
    unsigned char *out = malloc((size_t) frames * MAX_FRAME_BYTES + 1);
    int used = 0, pos = 0;
    short frame[FRAME_SAMPLES];
    while (s->n_pending + (len - pos) >= FRAME_SAMPLES) {
        int take = FRAME_SAMPLES - s->n_pending;
        memcpy(frame, s->pending, (size_t) s->n_pending * sizeof(short));
        memcpy(frame + s->n_pending, in + offset + pos, (size_t) take * sizeof(short));
        s->n_pending = 0;
        pos += take;
        encode_frame(s, frame, out, &used);
    }
    memcpy(s->pending + s->n_pending, in + offset + pos, (size_t) (len - pos) * sizeof(short));
    s->n_pending += len - pos;
    (*env)->ReleaseShortArrayElements(env, pcm, in, JNI_ABORT);
    jbyteArray result = (*env)->NewByteArray(env, used);
    if (used > 0) (*env)->SetByteArrayRegion(env, result, 0, used, (const jbyte *) out);
    free(out);
    return result;
}

JNIEXPORT void JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_encodeSessionEnableSoundTouch(JNIEnv *env, jclass clazz, jlong session, jint rate, jfloat tempo) {
    enc_session *s = (enc_session *) (intptr_t) session;
    if (!s) return;
    s->soundtouch = 1;
    s->st_rate = rate;
    s->st_tempo = tempo;
}

JNIEXPORT void JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_encodeSessionDisableSoundTouch(JNIEnv *env, jclass clazz, jlong session) {
    enc_session *s = (enc_session *) (intptr_t) session;
    if (s) s->soundtouch = 0;
}

JNIEXPORT jint JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_encodeSessionComputeAmrSizeInByte(JNIEnv *env, jclass clazz, jlong session, jint pcm_shorts) {
    enc_session *s = (enc_session *) (intptr_t) session;
    int mode = s ? s->mode : 7;
    return (pcm_shorts / FRAME_SAMPLES) * frame_bytes[mode];
}

JNIEXPORT jlong JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_openDecodeSession(JNIEnv *env, jclass clazz) {
    dec_session *s = calloc(1, sizeof *s);
    if (!s) return 0;
    s->state = Decoder_Interface_init();
    s->mode = 7;
    return (jlong) (intptr_t) s;
}

JNIEXPORT void JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_closeDecodeSession(JNIEnv *env, jclass clazz, jlong session) {
    dec_session *s = (dec_session *) (intptr_t) session;
    if (!s) return;
    if (s->state) Decoder_Interface_exit(s->state);
    free(s);
}

JNIEXPORT void JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_decodeSessionSetAmrMode(JNIEnv *env, jclass clazz, jlong session, jint mode) {
    dec_session *s = (dec_session *) (intptr_t) session;
    if (s && valid_mode(mode)) s->mode = mode;
}

JNIEXPORT jshortArray JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_decodeSessionDecode(JNIEnv *env, jclass clazz, jlong session, jbyteArray amr, jint offset, jint len) {
    dec_session *s = (dec_session *) (intptr_t) session;
    if (!s || !amr || len <= 0) return (*env)->NewShortArray(env, 0);
    jsize total = (*env)->GetArrayLength(env, amr);
    if (offset < 0 || offset + len > total) return (*env)->NewShortArray(env, 0);
    unsigned char *in = malloc((size_t) len + MAX_FRAME_BYTES);
    memcpy(in, s->pending, (size_t) s->n_pending);
    (*env)->GetByteArrayRegion(env, amr, offset, len, (jbyte *) (in + s->n_pending));
    int n = s->n_pending + len, pos = 0;
    s->n_pending = 0;
    if (!s->started) {
        if (n >= 6 && memcmp(in, "#!AMR\n", 6) == 0) pos = 6;
        s->started = 1;
    }
    short *out = malloc(((size_t) n + 1) * FRAME_SAMPLES * sizeof(short));
    int samples = 0;
    while (pos < n) {
        int size = frame_bytes[(in[pos] >> 3) & 0x0f];
        if (pos + size > n) break;
        Decoder_Interface_Decode(s->state, in + pos, out + samples, 0);
        samples += FRAME_SAMPLES;
        pos += size;
    }
    s->n_pending = n - pos;
    memcpy(s->pending, in + pos, (size_t) s->n_pending);
    jshortArray result = (*env)->NewShortArray(env, samples);
    if (samples > 0) (*env)->SetShortArrayRegion(env, result, 0, samples, out);
    free(in);
    free(out);
    return result;
}

JNIEXPORT jint JNICALL Java_com_obvalin_feiliao_utils_media_voice_OpenCoreAmr_decodeSessionComputePcmSizeInShort(JNIEnv *env, jclass clazz, jlong session, jint amr_bytes) {
    dec_session *s = (dec_session *) (intptr_t) session;
    int mode = s ? s->mode : 7;
    return (amr_bytes / frame_bytes[mode]) * FRAME_SAMPLES;
}
