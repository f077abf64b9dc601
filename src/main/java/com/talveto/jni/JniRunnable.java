/*
 * Reply handle for one native call: callCpp sends a message back through JniManager under the
 * stored boundId and event name.
 */
package com.talveto.jni;

public class JniRunnable {
	final int boundId;
	final String evtName;
	
	public JniRunnable(int bId, String evt) {
		boundId = bId;
		evtName = evt;
	}
	
	public String getEvtName() {
		return evtName;
	}
	
	public void callCpp(String msg) {
		JniManager.invokeCpp(boundId, evtName, msg);
	}
}
