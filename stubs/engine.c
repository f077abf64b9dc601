/* Stand-in for the game's C++ engine, which is not rebuilt here: it implements the two JNI
 * functions that the Java side calls and reports what they received through android.util.Log
 * (tag "engine-stub"). */
#include <jni.h>
#include <stdio.h>

/* Logs fmt filled with id and the two strings, e.g. "toCppWrapper 7 evt msg". */
static void report(JNIEnv *env, const char *fmt, jint id, jstring a, jstring b) {
	const char *sa = (*env)->GetStringUTFChars(env, a, NULL);
	const char *sb = (*env)->GetStringUTFChars(env, b, NULL);
	char line[4096];
	snprintf(line, sizeof line, fmt, (int) id, sa, sb);
	(*env)->ReleaseStringUTFChars(env, a, sa);
	(*env)->ReleaseStringUTFChars(env, b, sb);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine-stub"),
		(*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_talveto_jni_JniManager_toCppWrapper(JNIEnv *env, jclass cls,
		jint boundId, jstring evtName, jstring msg) {
	report(env, "toCppWrapper %d %s %s", boundId, evtName, msg);
}

JNIEXPORT void JNICALL Java_com_talveto_marketchannel_MarketChannelJniIniter_setupConfig(JNIEnv *env,
		jclass cls, jstring key, jstring val) {
	/* %.0d prints nothing for 0: the line reads "setupConfig key=val" */
	report(env, "setupConfig%.0d %s=%s", 0, key, val);
}
