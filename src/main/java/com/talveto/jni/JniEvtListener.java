/*
 * Callback a Java handler implements to receive named events raised from native code.
 */
package com.talveto.jni;

import java.util.HashMap;

public interface JniEvtListener {
	void onCppInvoked(String evtName, HashMap<String, String> param, JniRunnable runnable);
}
