/*
 * Stand-in for the game's native library (libgame): each JNI method that the Java side declares
 * prints one line through System.out.println, so a caller can see that it was reached.
 */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *line) {
	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, systemClass, outField);
	jclass streamClass = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeInitializeFinished(JNIEnv *env, jclass cls) {
	print(env, "native nativeInitializeFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeLoginFinished(JNIEnv *env, jclass cls) {
	print(env, "native nativeLoginFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeLogoutFinished(JNIEnv *env, jclass cls) {
	print(env, "native nativeLogoutFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeReceiveErrorCode(JNIEnv *env, jclass cls, jint category, jint errorCode) {
	char line[80];
	snprintf(line, sizeof line, "native nativeReceiveErrorCode(%d, %d)", (int) category, (int) errorCode);
	print(env, line);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_WowTools_onWebViewBackKeyDown(JNIEnv *env, jclass cls) {
	print(env, "native onWebViewBackKeyDown()");
}
