/*
 * Stand-in for the game's native side (libcocos2djs, the Cocos2d-x game's C++ code, a host that is
 * not rebuilt here): one JNI function for each native callback that the Java files call, each
 * logging through android.util.Log under the tag "native" its class, method and arguments, e.g.
 * "RewardGrantListener.onTieredAdGrant 20.0 2".
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void say(JNIEnv *env, const char *msg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "native"),
                                (*env)->NewStringUTF(env, msg));
}

/* A double as Java prints it for plain values: 50.0, 12.5 */
static const char *num(char *buf, size_t size, double value)
{
    snprintf(buf, size, "%.15g", value);
    if (!strpbrk(buf, ".einf"))
        strncat(buf, ".0", size - strlen(buf) - 1);
    return buf;
}

#define CALLBACK(pkg, cls, method) \
    JNIEXPORT void JNICALL Java_##pkg##_##cls##_##method(JNIEnv *env, jobject self) \
    { say(env, #cls "." #method); }

#define GRANTED(pkg, cls) \
    JNIEXPORT void JNICALL Java_##pkg##_##cls##_onRewardGranted(JNIEnv *env, jobject self, jboolean granted) \
    { say(env, granted ? #cls ".onRewardGranted true" : #cls ".onRewardGranted false"); }

CALLBACK(com_fennozo_nativeads, BannerAdImplementation, onAdLoaded)
CALLBACK(com_fennozo_nativeads, BannerAdImplementation, onAdLoadFailed)
CALLBACK(com_fennozo_nativeads, BannerAdImplementation, onAdClicked)
CALLBACK(com_fennozo_nativeads, BannerAdImplementation, onAdScreenPresented)
CALLBACK(com_fennozo_nativeads, BannerAdImplementation, onAdScreenDismissed)
CALLBACK(com_fennozo_nativeads, BannerAdImplementation, onAdLeftApplication)

CALLBACK(com_fennozo_nativeads, InterstitialAdImplementation, onInterstitialClosed)
CALLBACK(com_fennozo_nativeads, InterstitialAdImplementation, interstitialDidFailToLoad)
CALLBACK(com_fennozo_nativeads, InterstitialAdImplementation, interstitialDidFailToShow)

CALLBACK(com_fennozo_nativeads, RewardedAdImplementation, onAdShown)
CALLBACK(com_fennozo_nativeads, RewardedAdImplementation, onAdClosed)
CALLBACK(com_fennozo_nativeads, RewardedAdImplementation, onAdFailed)
GRANTED(com_fennozo_nativeads, RewardedAdImplementation)

CALLBACK(rewardedad, AdImplementation, onAdShown)
CALLBACK(rewardedad, AdImplementation, onAdClosed)
CALLBACK(rewardedad, AdImplementation, onAdFailed)
CALLBACK(rewardedad, AdImplementation, onInterstitialClosed)
GRANTED(rewardedad, AdImplementation)

JNIEXPORT void JNICALL
Java_com_fennozo_database_RewardGrantListener_onDLBGrant(JNIEnv *env, jobject self, jdouble amount)
{
    char msg[64], a[32];
    snprintf(msg, sizeof msg, "RewardGrantListener.onDLBGrant %s", num(a, sizeof a, amount));
    say(env, msg);
}

JNIEXPORT void JNICALL
Java_com_fennozo_database_RewardGrantListener_onTieredAdGrant(JNIEnv *env, jobject self, jdouble amount, jint tier)
{
    char msg[80], a[32];
    snprintf(msg, sizeof msg, "RewardGrantListener.onTieredAdGrant %s %d", num(a, sizeof a, amount), (int) tier);
    say(env, msg);
}

JNIEXPORT void JNICALL
Java_com_fennozo_database_RewardGrantListener_onRewardBundleUpdate(JNIEnv *env, jobject self, jstring json)
{
    const char *text = (*env)->GetStringUTFChars(env, json, NULL);
    char msg[4096];
    snprintf(msg, sizeof msg, "RewardGrantListener.onRewardBundleUpdate %s", text);
    (*env)->ReleaseStringUTFChars(env, json, text);
    say(env, msg);
}
