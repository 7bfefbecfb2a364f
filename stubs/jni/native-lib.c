/*
 * Stand-in for the app's native-lib, whose code is not in the project: the NLR entry points of the
 * two enter screens, doing nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_fenvobex_ql_fsyhzs_ui_enter_EnterActivity_NLR(JNIEnv *env, jobject thiz, jobject context) {
}

JNIEXPORT void JNICALL
Java_com_fenvobex_ql_fsyhzs_ui_enter_EnterActivity2_NLR(JNIEnv *env, jobject thiz, jobject context) {
}
