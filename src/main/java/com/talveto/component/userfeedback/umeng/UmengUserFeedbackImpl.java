/*
 * Wraps the feedback library's FeedbackAgent: init creates and syncs the agent on the main thread,
 * and openFeedbackPage attaches the given map as the user's remark and opens the feedback screen.
 */
package com.talveto.component.userfeedback.umeng;

import com.talveto.component.ComponentManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.Map;

import org.cocos2dx.plugin.PluginWrapper;

public class UmengUserFeedbackImpl {
	private static FeedbackAgent AGENT;
	
	public static void init(Map<String, String> param) {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				AGENT = new FeedbackAgent(ComponentManager.getAppContext());
				AGENT.sync();
			}
		});
	}
	
	/**
	 * AGENT is set only after init's posted runnable has run, so this must be called after that.
	 */
	public static void openFeedbackPage(Map<String, String> param) {
		UserInfo userInfo = new UserInfo();
		userInfo.setRemark(param);
		AGENT.setUserInfo(userInfo);
		AGENT.startFeedbackActivity();
	}
}
