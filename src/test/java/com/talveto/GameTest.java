package com.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.talveto.component.userfeedback.umeng.UmengUserFeedbackImpl;
import com.talveto.jni.JniEvtListener;
import com.talveto.jni.JniManager;
import com.talveto.jni.JniRunnable;
import com.talveto.virtualmall.VirtualMall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private VirtualMall game;

	@Before
	public void startGame() {
		// Earlier tests' engine lines must not satisfy this test's checks.
		ShadowLog.clear();
		game = Robolectric.buildActivity(VirtualMall.class).setup().get();
	}

	private static HashMap<String, String> params(String... keysAndValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	private static List<String> engineLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine-stub")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** Replies reach the engine on the GL thread, so wait for them. */
	private static void awaitEngine(String line) throws InterruptedException {
		// Polls for up to 100 × 50 ms = 5 s.
		for (int i = 0; i < 100 && !engineLog().contains(line); i++) {
			Thread.sleep(50);
		}
		assertTrue(engineLog() + " lacks " + line, engineLog().contains(line));
	}

	@Test
	public void startPassesEachChannelConfigPairToTheEngine() {
		assertTrue(engineLog().contains("setupConfig market.channel.name=q360"));
		// A key with an empty value still reaches the engine, with nothing after "=".
		assertTrue(engineLog().contains("setupConfig market.channel.youmi.code="));
	}

	@Test
	public void noticeUpdateSchedulesOneAlarmThatNotifiesAndNoticeCancelRemovesIt() {
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		long before = System.currentTimeMillis();
		// The second update replaces the first, leaving one alarm with the later interval and
		// message.
		JniManager.invokeByCpp(-1, "noticeUpdate", params("interval", "60", "msg", "come back"));
		JniManager.invokeByCpp(-1, "noticeUpdate", params("interval", "90", "msg", "later"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The interval is in seconds: 90 gives a trigger 90000 ms after the call, bounded by the
		// times taken around it.
		assertTrue(alarm.getTriggerAtMs() >= before + 90000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 90000);

		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		// Firing posts a notification with the latest message, and tapping it opens VirtualMall.
		Notification notification = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("later", shadowOf(notification).getContentText());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(VirtualMall.class.getName(), tap.getComponent().getClassName());

		JniManager.invokeByCpp(-1, "noticeUpdate", params("interval", "60", "msg", "again"));
		// A cancel right after an update leaves no alarm pending.
		JniManager.invokeByCpp(-1, "noticeCancel", params());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void repliesReachTheEngineWithTheirIdAndUnknownEventsGetAnEmptyOne() throws InterruptedException {
		JniManager.registEvt("echo", new JniEvtListener() {
			public void onCppInvoked(String evtName, HashMap<String, String> param, JniRunnable runnable) {
				runnable.callCpp("pong " + param.get("n"));
			}
		});
		// The reply carries the caller's id, here 7.
		JniManager.invokeByCpp(7, "echo", params("n", "1"));
		// An event with no listener still gets a reply, with an empty payload, hence the trailing
		// space below.
		JniManager.invokeByCpp(8, "nobody", params());
		// Main-looper work runs first; the replies then travel on the GL thread, so the checks
		// poll.
		shadowOf(Looper.getMainLooper()).idle();
		awaitEngine("toCppWrapper 7 echo pong 1");
		awaitEngine("toCppWrapper 8 nobody ");
	}

	@Test
	public void feedbackPageOpensWithTheRemark() {
		UmengUserFeedbackImpl.init(params());
		shadowOf(Looper.getMainLooper()).idle();
		// The remark extra must equal the given map, key for key.
		UmengUserFeedbackImpl.openFeedbackPage(params("uid", "42"));
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(params("uid", "42"), page.getSerializableExtra("remark"));
	}
}
