/*
 * Stand-in for the MakSekure native library, which hands the app its ad service's base URL.
 * MitAdsService returns the system property wordfinder.ads_url, by default the stand-in server of
 * stubs/server on this machine. The build compiles it with gcc into target/native.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_talsavel_wordfinder_technology_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "wordfinder.ads_url"),
            (*env)->NewStringUTF(env, "http://localhost:8765/"));
}
