package com.talveto.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talveto.virtualmall.q360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** The close button sits beside the given view in both layouts. */
	private static View closeButton(View besideIt) {
		// The close button is the last child of the given view's parent.
		ViewGroup bar = (ViewGroup) besideIt.getParent();
		return bar.getChildAt(bar.getChildCount() - 1);
	}

	@Test
	public void mailSendsTheTypedMessageAndCloseFinishes() {
		// Sending does not finish the screen; only the close button does.
		ActivityMail mail = Robolectric.buildActivity(ActivityMail.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMail.class)).setup().get();
		((TextView) mail.findViewById(R.id.mailSubject)).setText("Hello");
		((TextView) mail.findViewById(R.id.mailContent)).setText("It works");
		mail.findViewById(R.id.sendMail).performClick();
		Intent sent = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The address goes as a one-element array, as ACTION_SEND expects.
		assertArrayEquals(new String[] {ActivityMail.SEND_MAIL}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("It works", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(mail.isFinishing());
		closeButton(mail.findViewById(R.id.sendMail)).performClick();
		assertTrue(mail.isFinishing());
	}

	@Test
	public void mailHostIsSmtpOfTheLowerCasedDomain() {
		// Surrounding spaces are trimmed, the domain is lower-cased and prefixed with "smtp."; an
		// address with no "@" gives null.
		assertEquals("smtp.mail.example", ActivityMail.getHost("Someone@Mail.Example "));
		assertNull(ActivityMail.getHost("nobody"));
	}

	private static ActivityWebview web(int nType, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebview.class)
				.putExtra("nType", nType).putExtra("mURL", url);
		return Robolectric.buildActivity(ActivityWebview.class, intent).setup().get();
	}

	private static String loaded(ActivityWebview web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void webTypeChoosesTheAddress() {
		// nType 11 loads the notice page with its title, 12 the business page, and 66 the given
		// mURL.
		ActivityWebview notice = web(11, null);
		assertEquals(ActivityWebview.WEB_URL_NOTICE, loaded(notice));
		assertEquals("公告", ((TextView) notice.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(ActivityWebview.WEB_URL_BUSINESS, loaded(web(12, null)));
		assertEquals("https://portal.example/push", loaded(web(66, "https://portal.example/push")));
		// A javascript: address is not loaded; the last loaded URL stays empty.
		assertEquals("", loaded(web(66, "javascript:alert(1)")));
	}

	@Test
	public void webKeepsLinksHandsOnDownloadsAndCloses() {
		ActivityWebview web = web(11, null);
		WebView view = (WebView) web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		// Links are loaded in the same view rather than handed to another app.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://portal.example/next"));
		assertEquals("http://portal.example/next", shadow.getLastLoadedUrl());
		// Downloads go to another app through an ACTION_VIEW intent on the file's address.
		shadow.getDownloadListener().onDownloadStart("http://portal.example/f.apk", "", "", "", 1);
		Intent download = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://portal.example/f.apk", download.getDataString());
		closeButton(web.findViewById(R.id.tvTitle)).performClick();
		assertTrue(web.isFinishing());
	}
}
