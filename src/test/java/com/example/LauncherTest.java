package com.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.talveto.virtualmall.VirtualMall;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import host.DownloadHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Exercises the launcher against a local DownloadHost that the app reaches as its proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private static final String BOX = "com.upgadata.up7723";
	private static final String APK_URL = "https://apk.example/upload/apk/gamebox_sdk.apk";
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private DownloadHost host;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void pointAtTheStandInHost() throws Exception {
		// The store at target/host.p12 must exist before the tests run.
		SSLContext tls = DownloadHost.tls(new File("target/host.p12"), "changeit".toCharArray());
		// Port 0 lets the system pick a free port.
		host = new DownloadHost(served.getRoot(), 0, tls);
		// HTTPS connections then trust the host's certificate.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		// Both schemes go through the local host, so the app's real addresses reach it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(host.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(host.getTunnelPort()));
		// The flag is static and may carry over between tests that share a sandbox.
		PoJieView.isStart = false;
	}

	@After
	public void stopHost() {
		host.stop();
		// Later tests must not be routed to a host that has stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	private static View view(Activity activity, String id) {
		// An unknown name gives id 0, which no view has, so the result is null.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	private static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 200 × 50 ms = 10 s, then asserts once more.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	private void installBox() {
		PackageInfo box = new PackageInfo();
		box.packageName = BOX;
		shadowOf(app.getPackageManager()).installPackage(box);
	}

	private void assertGameStartedAndLauncherFinished(Activity launcher) {
		// This takes the started intent off the queue; with none it is null and the next line
		// throws.
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(VirtualMall.class.getName(), game.getComponent().getClassName());
		assertTrue(game.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void withoutTheBoxOnlyTheDownloadShows() {
		// A fresh test has no box installed.
		StatisticsActivity launcher = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		assertEquals(View.VISIBLE, view(launcher, "poJieView").getVisibility());
		assertEquals(View.GONE, view(launcher, "crashImg").getVisibility());
		assertEquals(View.GONE, view(launcher, "webViewGroup").getVisibility());
	}

	@Test
	public void startReportsThePackageNameToTheStatisticsHost() throws InterruptedException {
		// The report goes out on a thread of its own, hence the wait.
		Robolectric.buildActivity(StatisticsActivity.class).setup();
		await("statistics posted", () -> host.posts.contains("package=" + app.getPackageName()));
	}

	@Test
	public void installedBoxShowsSplashThenPromptWhoseButtonOpensTheGame() {
		ActivityController<StatisticsActivity> controller = Robolectric.buildActivity(StatisticsActivity.class).setup();
		StatisticsActivity launcher = controller.get();
		installBox();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BOX)));
		controller.pause().resume();
		ImageView splash = (ImageView) view(launcher, "crashImg");
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertNotNull(((BitmapDrawable) splash.getDrawable()).getBitmap());
		assertEquals(View.GONE, view(launcher, "poJieView").getVisibility());

		// Only main-looper tasks due within 3 s run, so the splash must end within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		WebViewGroup prompt = (WebViewGroup) view(launcher, "webViewGroup");
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals(WebViewGroup.PROMPT_URL, shadowOf(prompt.getWv()).getLastLoadedUrl());

		// Child 1 is the button, added after the web view.
		prompt.getChildAt(1).performClick();
		assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("prompt", true));
		assertGameStartedAndLauncherFinished(launcher);

		// With "prompt" now false, a new launch goes to the game after the same wait.
		StatisticsActivity next = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertGameStartedAndLauncherFinished(next);
	}

	@Test
	public void ringDownloadsTheBoxThenHandsItToTheInstaller() throws Exception {
		// Seed 1 makes the bytes repeatable; 100000 is far above the 8192-byte buffer, so several
		// reads and progress steps occur.
		byte[] apk = new byte[100000];
		new Random(1).nextBytes(apk);
		File servedApk = new File(served.getRoot(), "upload/apk/gamebox_sdk.apk");
		servedApk.getParentFile().mkdirs();
		Files.write(servedApk.toPath(), apk);
		// The package comes over TLS only: a plain-HTTP fetch finds no host.
		System.clearProperty("http.proxyHost");
		StatisticsActivity launcher = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		RingView ring = (RingView) view(launcher, "roundProgressBar");
		// This resolves to gamebox_sdk.apk in the public Downloads folder.
		File local = new File(StatisticeUtils.getFilePath(APK_URL));

		ring.performClick();
		// The file exists only after the rename, so this waits for the complete download.
		await("downloaded", local::exists);
		assertArrayEquals(apk, Files.readAllBytes(local.toPath()));
		// Progress reaches 100 only when all bytes of the announced length have arrived.
		assertEquals(100, (int) ReflectionHelpers.getField(ring, "progress"));

		ring.performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(local), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failedDownloadLeavesNoFile() throws InterruptedException {
		// Nothing is served, so the host answers 404 and reading the response throws.
		StatisticsActivity launcher = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		view(launcher, "roundProgressBar").performClick();
		await("download failed", () -> ShadowLog.getLogsForTag("StatisticeUtils").stream()
				.anyMatch(item -> item.msg.startsWith("download failed")));
		assertFalse(new File(StatisticeUtils.getFilePath(APK_URL)).exists());
		// The failure path resets the ring to 0.
		assertEquals(0, (int) ReflectionHelpers.getField(view(launcher, "roundProgressBar"), "progress"));
	}
}
