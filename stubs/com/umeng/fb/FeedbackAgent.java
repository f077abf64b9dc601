/*
 * Stand-in for a feedback service's agent. No service can be reached here: sync only says so,
 * and startFeedbackActivity starts the feedback page's intent with the remark it was given.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	public static final String ACTION_FEEDBACK = "com.umeng.fb.FEEDBACK";
	public static final String EXTRA_REMARK = "remark";
	private final Context context;
	private UserInfo userInfo = new UserInfo();

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Only logs, where the real agent syncs feedback.
	 */
	public void sync() {
		Log.w("FeedbackAgent", "sync: no feedback service to reach from this build");
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(ACTION_FEEDBACK).putExtra(EXTRA_REMARK, userInfo.getRemark()));
	}
}
