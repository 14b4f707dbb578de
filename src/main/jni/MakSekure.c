#include <jni.h>
#include <stdlib.h>

/*
 * The base URL of the ads service that getad.php and updatedownloadcount.php are appended to.
 * It comes from the MIT_ADS_SERVICE setting; unset, it is empty and no request can reach a server.
 */
JNIEXPORT jstring JNICALL
Java_wink_brain_test_prank_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject thiz) {
    const char *url = getenv("MIT_ADS_SERVICE");
    return (*env)->NewStringUTF(env, url != NULL ? url : "");
}
