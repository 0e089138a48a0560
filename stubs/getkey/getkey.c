/* Stand-in for the native library libgetkey.so that so/GetKey loads. It contacts nothing: the key
 * is a 64-bit FNV-1a digest of the serial it is given, as 16 hex digits, returned as
 * {"code":100,"body":"<key>"}; an empty or missing serial gives {"code":101}. */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

JNIEXPORT jstring JNICALL Java_com_android_hzdracom_app_so_GetKey_getKey(JNIEnv *env, jobject self,
        jstring key, jint type, jstring payload, jint payloadlen)
{
    char out[64];
    const char *serial = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
    if (serial == NULL || serial[0] == '\0') {
        snprintf(out, sizeof out, "{\"code\":101}");
    } else {
        uint64_t h = 14695981039346656037ULL;
        for (const unsigned char *p = (const unsigned char *) serial; *p; p++) {
            h ^= *p;
            h *= 1099511628211ULL;
        }
        snprintf(out, sizeof out, "{\"code\":100,\"body\":\"%016llx\"}", (unsigned long long) h);
    }
    if (serial != NULL) {
        (*env)->ReleaseStringUTFChars(env, key, serial);
    }
    return (*env)->NewStringUTF(env, out);
}
