/* Stand-in for the feedback service's user info: the remark sent along with feedback. */
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
	private final HashMap<String, String> remark = new HashMap<String, String>();

	public void setRemark(Map<String, String> remark) {
		this.remark.clear();
		this.remark.putAll(remark);
	}

	public HashMap<String, String> getRemark() {
		return remark;
	}
}
