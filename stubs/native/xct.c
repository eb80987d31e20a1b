/*
 * Stand-in for the trade encryption library libXCT220121204.so behind norvevia.tradeProxy (JNI).
 * Frames: 100-byte header ("KEYX"/"DATA", 8-digit seq, 4-digit plain-header length), a 10-digit
 * payload length, then the payload. Cipher: XOR with a repeating key (fixed key K for the key
 * exchange, HTTP data and local storage; the session key sent back by the server for trade data).
 * stubs/server/stub/TradeCodec.java mirrors it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const unsigned char K[] = "XCT220121204";
#define KLEN 12
static unsigned char session[8];
static int haveSession = 0;
static unsigned char publicKey[128];
static int msgFlag = 0;

static void xorWith(unsigned char *p, int n, const unsigned char *key, int klen, int from) {
    for (int i = from; i < n; i++) p[i] ^= key[(i - from) % klen];
}

static jbyteArray toJava(JNIEnv *env, const unsigned char *p, int n) {
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) p);
    return out;
}

static unsigned char *fromJava(JNIEnv *env, jbyteArray in, int n) {
    int len = in == NULL ? 0 : (*env)->GetArrayLength(env, in);
    if (n > len) n = len;
    unsigned char *p = malloc(n > 0 ? n : 1);
    if (n > 0) (*env)->GetByteArrayRegion(env, in, 0, n, (jbyte *) p);
    return p;
}

static int clampLen(JNIEnv *env, jbyteArray in, int n) {
    int len = in == NULL ? 0 : (*env)->GetArrayLength(env, in);
    return n < 0 ? 0 : (n > len ? len : n);
}

/* header + length + payload, payload encrypted from byte plainHead on */
static jbyteArray frame(JNIEnv *env, const char *type, unsigned char *payload, int n, int seq, int plainHead,
        const unsigned char *key, int klen) {
    unsigned char *out = calloc(110 + n, 1);
    char tmp[16];
    memcpy(out, type, 4);
    snprintf(tmp, sizeof tmp, "%08d", seq);
    memcpy(out + 4, tmp, 8);
    snprintf(tmp, sizeof tmp, "%04d", plainHead);
    memcpy(out + 12, tmp, 4);
    snprintf(tmp, sizeof tmp, "%010d", n);
    memcpy(out + 100, tmp, 10);
    memcpy(out + 110, payload, n);
    xorWith(out + 110, n, key, klen, plainHead < n ? plainHead : n);
    jbyteArray r = toJava(env, out, 110 + n);
    free(out);
    return r;
}

JNIEXPORT jint JNICALL Java_norvevia_tradeProxy_initResource(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jint JNICALL Java_norvevia_tradeProxy_releaseResource(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jint JNICALL Java_norvevia_tradeProxy_setPublicKey(JNIEnv *env, jobject self, jbyteArray key, jint n, jboolean file) {
    n = clampLen(env, key, n > 128 ? 128 : n);
    if (n > 0) (*env)->GetByteArrayRegion(env, key, 0, n, (jbyte *) publicKey);
    return n;
}

JNIEXPORT void JNICALL Java_norvevia_tradeProxy_setImsgfalg(JNIEnv *env, jobject self, jint flag) { msgFlag = flag; }

JNIEXPORT jbyteArray JNICALL Java_norvevia_tradeProxy_packAndEncryptKey(JNIEnv *env, jobject self, jbyteArray in, jint n, jint seq) {
    n = clampLen(env, in, n);
    unsigned char *p = fromJava(env, in, n);
    haveSession = 0;
    jbyteArray r = frame(env, "KEYX", p, n, seq, 0, K, KLEN);
    free(p);
    return r;
}

/* The key reply is K-encrypted "KEYOK" + 8 session-key bytes. */
JNIEXPORT jboolean JNICALL Java_norvevia_tradeProxy_verifyKeys(JNIEnv *env, jobject self, jbyteArray in, jint n) {
    n = clampLen(env, in, n);
    unsigned char *p = fromJava(env, in, n);
    xorWith(p, n, K, KLEN, 0);
    int ok = n >= 13 && memcmp(p, "KEYOK", 5) == 0;
    if (ok) { memcpy(session, p + 5, 8); haveSession = 1; }
    free(p);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_norvevia_tradeProxy_packAndEncrypt(JNIEnv *env, jobject self, jbyteArray in, jint head, jint n) {
    if (!haveSession) return NULL;
    n = clampLen(env, in, n);
    unsigned char *p = fromJava(env, in, n);
    char seq[5] = {0};
    if (n >= 16) memcpy(seq, p + 12, 4);
    jbyteArray r = frame(env, "DATA", p, n, atoi(seq), head, session, 8);
    free(p);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_norvevia_tradeProxy_unpackAndDecrypt(JNIEnv *env, jobject self, jbyteArray in, jint n) {
    if (!haveSession) return NULL;
    n = clampLen(env, in, n);
    unsigned char *p = fromJava(env, in, n);
    xorWith(p, n, session, 8, 0);
    jbyteArray r = toJava(env, p, n);
    free(p);
    return r;
}

/* HTTP data: K-encrypted, written as lower-case hex so that it can stand in a URL. */
JNIEXPORT jbyteArray JNICALL Java_norvevia_tradeProxy_encodeData(JNIEnv *env, jobject self, jbyteArray in, jint n) {
    static const char hex[] = "0123456789abcdef";
    n = clampLen(env, in, n);
    unsigned char *p = fromJava(env, in, n);
    xorWith(p, n, K, KLEN, 0);
    unsigned char *out = malloc(2 * n + 1);
    for (int i = 0; i < n; i++) { out[2 * i] = hex[p[i] >> 4]; out[2 * i + 1] = hex[p[i] & 15]; }
    jbyteArray r = toJava(env, out, 2 * n);
    free(p);
    free(out);
    return r;
}

static int hexValue(int c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

JNIEXPORT jbyteArray JNICALL Java_norvevia_tradeProxy_Deciphering(JNIEnv *env, jobject self, jbyteArray in, jint n) {
    n = clampLen(env, in, n);
    unsigned char *p = fromJava(env, in, n);
    unsigned char *out = malloc(n / 2 + 1);
    int m = 0, high = -1;
    for (int i = 0; i < n; i++) {
        int v = hexValue(p[i]);
        if (v < 0) continue;
        if (high < 0) high = v; else { out[m++] = (unsigned char) (high << 4 | v); high = -1; }
    }
    xorWith(out, m, K, KLEN, 0);
    jbyteArray r = toJava(env, out, m);
    free(p);
    free(out);
    return r;
}

/* Local storage cipher: XOR with K, so one call encrypts and the same call decrypts. */
JNIEXPORT jbyteArray JNICALL Java_norvevia_tradeProxy_EncAndDeckit(JNIEnv *env, jobject self, jbyteArray in, jint n) {
    n = clampLen(env, in, n);
    unsigned char *p = fromJava(env, in, n);
    xorWith(p, n, K, KLEN, 0);
    jbyteArray r = toJava(env, p, n);
    free(p);
    return r;
}
