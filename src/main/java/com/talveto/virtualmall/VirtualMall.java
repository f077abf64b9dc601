package com.talveto.virtualmall;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.talveto.alarm.NoticeAlarm;
import com.talveto.component.ComponentManager;
import com.talveto.engine.EngineRenderer;
import com.talveto.jni.JniManager;
import com.talveto.marketchannel.MarketChannelConfigManager;

/** The game's activity: it loads the native engine and hands the Java side its context and GL view. */
public class VirtualMall extends Activity {
	private static VirtualMall instance;

	static {
		// This runs when the class loads; if the library is missing, the class cannot be used at
		// all.
		System.loadLibrary("virtualmall");
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the components start, so getContext is non-null during their init. It
		// is never cleared and keeps the last activity after onDestroy.
		instance = this;
		ComponentManager.init(this);
		GLSurfaceView glView = new GLSurfaceView(this);
		glView.setRenderer(new EngineRenderer());
		setContentView(glView);
		JniManager.init(this, glView);
		NoticeAlarm noticeAlarm = new NoticeAlarm();
		JniManager.registEvt("noticeUpdate", noticeAlarm);
		JniManager.registEvt("noticeCancel", noticeAlarm);
		MarketChannelConfigManager.initNative();
	}

	@Override
	protected void onDestroy() {
		// Components are torn down before the activity's own teardown.
		ComponentManager.destroy();
		super.onDestroy();
	}
}
