/*
 * Stand-in for the mod's native library, which is not part of the project.
 * It binds every native method the mod declares and answers as a licence server that refuses:
 * nothing is initialized (false) and nothing is decoded (NULL).
 */
#include <jni.h>

#define REFUSE_INIT(cls) \
    JNIEXPORT jboolean JNICALL Java_group_taczexpands_dist_##cls##_init(JNIEnv *env, jobject self) { \
        (void) env; (void) self; return JNI_FALSE; }

REFUSE_INIT(ModCore)
REFUSE_INIT(DataLoader)
REFUSE_INIT(NativeBridge)
REFUSE_INIT(NetworkSender)
REFUSE_INIT(PacketSender)

JNIEXPORT jbyteArray JNICALL Java_group_taczexpands_dist_DataLoader_eC(JNIEnv *env, jobject self, jbyteArray data) {
    (void) env; (void) self; (void) data;
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_group_taczexpands_dist_DataLoader_rF(JNIEnv *env, jobject self, jbyteArray data) {
    (void) env; (void) self; (void) data;
    return JNI_FALSE;
}
