/*
 * Bridges native calls and Java handlers. Native code calls invokeByCpp, which hops to the main
 * thread and hands the event to the listener registered under its name. Replies go back through
 * invokeCpp, which queues toCppWrapper on the GL thread. init must run first, on the main thread,
 * because new Handler() binds to the calling thread's looper.
 */
package com.talveto.jni;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

public class JniManager {
	static HashMap<String, JniEvtListener> listeners = new HashMap<String, JniEvtListener>();
	static Handler mainThread = null;
	static GLSurfaceView glThread = null;
	static Context mainContext = null;
		
	public static void init(Context context, GLSurfaceView glView) {
		glThread = glView;
		mainContext = context;
		mainThread = new Handler();
	}
	
	/**
	 * The first listener registered for a name wins; later registrations under it are ignored.
	 */
	public static void registEvt(String evtName, JniEvtListener listener) {
		if (!listeners.containsKey(evtName)) {
			listeners.put(evtName, listener);
		}
	}
	
	public static void invokeByCpp(final int boundId, final String evtName, final HashMap<String, String> params) {
		mainThread.post(new Runnable() {
			public void run() {
				if (listeners.containsKey(evtName)) {
					Log.d("cocos2dx debug info", "invoke evt: " + evtName + "param: " + params.toString());
					// A negative boundId means no reply is expected, so the listener gets a null
					// runnable.
					JniRunnable runnable = (boundId >= 0 ? new JniRunnable(boundId, evtName) : null);
					listeners.get(evtName).onCppInvoked(evtName, params, runnable);
				}
				else {
					Log.e("cocos2dx debug info", "can't find evt" + evtName);
					// An unknown event is answered at once with an empty message under the same
					// boundId.
					invokeCpp(boundId, evtName, "");
				}
			}
		});
	}
	
	public static void invokeCpp(final int boundId, final String evtName, final String msg) {
		glThread.queueEvent(new Runnable() {
			public void run() {
				toCppWrapper(boundId, evtName, msg);
			}
		});
	}
	
	public static native void toCppWrapper(int boundId, String evtName, String msg);
}
