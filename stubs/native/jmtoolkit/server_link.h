/* Part of the stand-ins for libjmtoolkit and libntxsip (included by both): how they reach the replacement
 * server of the IP phone (stubs/backend, paths /ipphone/...). A request is one HTTP/1.0 POST of a JSON body
 * to host:port; the answer is lines "name<TAB>field<TAB>field...", which the library hands to Java on a
 * thread of its own, one line at a time, as the engine's callbacks. A poller asks the server for what it
 * has for this client (events, incoming calls) while the client is logged in or registered. */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static JavaVM *link_vm;

typedef void (*line_handler)(JNIEnv *env, char **fields, int count);

/* POSTs body to http://host:port/path; answers the reply's body (malloc'd) or NULL when the server
 * cannot be reached or does not answer 200. */
static char *link_post(const char *host, int port, const char *path, const char *body) {
    char service[16];
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (host[0] == 0 || getaddrinfo(host, service, &hints, &res) != 0) {
        return NULL;
    }
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd < 0 || connect(fd, res->ai_addr, res->ai_addrlen) != 0) {
        if (fd >= 0) {
            close(fd);
        }
        freeaddrinfo(res);
        return NULL;
    }
    freeaddrinfo(res);
    size_t blen = strlen(body);
    char head[512];
    int hlen = snprintf(head, sizeof head, "POST %s HTTP/1.0\r\nHost: %s:%d\r\nContent-Type: application/json\r\n"
                        "Content-Length: %zu\r\n\r\n", path, host, port, blen);
    if (write(fd, head, hlen) != hlen || write(fd, body, blen) != (ssize_t) blen) {
        close(fd);
        return NULL;
    }
    size_t cap = 4096, len = 0;
    char *buf = malloc(cap);
    ssize_t n;
    while ((n = read(fd, buf + len, cap - len - 1)) > 0) {
        len += n;
        if (cap - len < 2) {
            cap *= 2;
            buf = realloc(buf, cap);
        }
    }
    close(fd);
    buf[len] = 0;
    char *start = strstr(buf, "\r\n\r\n");
    if (strncmp(buf, "HTTP/1.", 7) != 0 || strncmp(buf + 8, " 200", 4) != 0 || start == NULL) {
        free(buf);
        return NULL;
    }
    memmove(buf, start + 4, strlen(start + 4) + 1);
    return buf;
}

/* Appends raw text to out (malloc'd, capacity cap), growing it as needed. */
static void link_append(char **out, size_t *cap, const char *raw) {
    size_t need = strlen(*out) + strlen(raw) + 1;
    if (need > *cap) {
        *cap = need * 2;
        *out = realloc(*out, *cap);
    }
    strcat(*out, raw);
}

/* The arguments of a call as a JSON array: fmt names each one, s a jstring, i a jint, z a jboolean. */
static char *link_args(JNIEnv *env, const char *fmt, va_list ap) {
    size_t cap = 256;
    char *out = malloc(cap);
    strcpy(out, "[");
    for (const char *f = fmt; *f; f++) {
        char piece[32];
        if (f != fmt) {
            link_append(&out, &cap, ",");
        }
        if (*f == 's') {
            jstring js = va_arg(ap, jstring);
            const char *s = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
            link_append(&out, &cap, "\"");
            for (const char *c = s ? s : ""; *c; c++) {
                if (*c == '"' || *c == '\\') {
                    snprintf(piece, sizeof piece, "\\%c", *c);
                } else if ((unsigned char) *c < 0x20) {
                    snprintf(piece, sizeof piece, "\\u%04x", *c);
                } else {
                    snprintf(piece, sizeof piece, "%c", *c);
                }
                link_append(&out, &cap, piece);
            }
            link_append(&out, &cap, "\"");
            if (s) {
                (*env)->ReleaseStringUTFChars(env, js, s);
            }
        } else {
            int v = va_arg(ap, int);
            snprintf(piece, sizeof piece, *f == 'z' ? (v ? "true" : "false") : "%d", v);
            link_append(&out, &cap, piece);
        }
    }
    link_append(&out, &cap, "]");
    return out;
}

/* Splits each line of text at its tabs and hands the fields to handler, pausing delay_ms before each. */
static void link_handle_lines(JNIEnv *env, char *text, line_handler handler, int delay_ms) {
    char *save = NULL;
    for (char *line = strtok_r(text, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        char *fields[16];
        int count = 0;
        char *fsave = NULL;
        for (char *f = strtok_r(line, "\t", &fsave); f && count < 16; f = strtok_r(NULL, "\t", &fsave)) {
            fields[count++] = f;
        }
        if (count == 0) {
            continue;
        }
        if (delay_ms > 0) {
            usleep(delay_ms * 1000);
        }
        handler(env, fields, count);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
    }
}

struct link_job {
    char *text;
    line_handler handler;
    int delay_ms;
};

static void *link_job_run(void *arg) {
    struct link_job *job = arg;
    JNIEnv *env;
    if ((*link_vm)->AttachCurrentThread(link_vm, (void **) &env, NULL) == JNI_OK) {
        link_handle_lines(env, job->text, job->handler, job->delay_ms);
        (*link_vm)->DetachCurrentThread(link_vm);
    }
    free(job->text);
    free(job);
    return NULL;
}

/* Hands the answer's lines to handler on a thread of its own, as the engine's callbacks come. */
static void link_dispatch(char *text, line_handler handler, int delay_ms) {
    if (text == NULL) {
        return;
    }
    struct link_job *job = malloc(sizeof *job);
    job->text = text;
    job->handler = handler;
    job->delay_ms = delay_ms;
    pthread_t t;
    pthread_create(&t, NULL, link_job_run, job);
    pthread_detach(t);
}

struct link_poller {
    char host[256];
    int port;
    char path[256];
    char body[512];
    line_handler handler;
    volatile int generation;
};

struct link_poll_run_arg {
    struct link_poller *poller;
    int generation;
};

static void *link_poll_run(void *arg) {
    struct link_poll_run_arg *a = arg;
    struct link_poller *p = a->poller;
    JNIEnv *env;
    if ((*link_vm)->AttachCurrentThread(link_vm, (void **) &env, NULL) == JNI_OK) {
        while (p->generation == a->generation) {
            char *text = link_post(p->host, p->port, p->path, p->body);
            if (text && p->generation == a->generation) {
                link_handle_lines(env, text, p->handler, 0);
            }
            free(text);
            usleep(300 * 1000);
        }
        (*link_vm)->DetachCurrentThread(link_vm);
    }
    free(a);
    return NULL;
}

/* Starts asking the server for what it holds for this client (a poller already running stops). */
static void link_poll_start(struct link_poller *p) {
    struct link_poll_run_arg *a = malloc(sizeof *a);
    a->poller = p;
    a->generation = ++p->generation;
    pthread_t t;
    pthread_create(&t, NULL, link_poll_run, a);
    pthread_detach(t);
}

static void link_poll_stop(struct link_poller *p) {
    ++p->generation;
}
