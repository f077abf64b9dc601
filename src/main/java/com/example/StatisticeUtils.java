package com.example;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StatisticeUtils {
	public static final String STATISTICS_URL = "http://apk.example/api/statistics.php";
	private static final String TAG = "StatisticeUtils";

	public static boolean isScreenPORTRAIT(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * The file takes the URL's last path segment as its name, so two URLs ending in the same name
	 * share one file. A URL with no path gives a null name, and File then throws
	 * NullPointerException.
	 */
	public static String getFilePath(String url) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return new File(dir, Uri.parse(url).getLastPathSegment()).getAbsolutePath();
	}

	/** Downloads url to getFilePath(url); the file appears there only once it is complete. */
	public static void gameBoxGetHttp(Context context, String url, RingView ring) {
		// Bytes go to a sibling .part file first, so anything that waits for the target to exist
		// sees only a whole download.
		File target = new File(getFilePath(url));
		File part = new File(target.getPath() + ".part");
		HttpURLConnection conn = null;
		try {
			// The result is ignored; if the folder cannot be made, opening the stream below throws
			// and takes the failure path.
			target.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no Content-Length; the ring then keeps its old
			// value until the end.
			long length = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
					done += n;
					if (length > 0) {
						// The product is taken in long so it cannot overflow; 50000 of 100000
						// bytes gives 50.
						ring.setProgress((int) (done * 100 / length));
					}
				}
			} finally {
				// The stream is closed before the rename so every byte is flushed into the part
				// file.
				out.close();
				in.close();
			}
			if (!part.renameTo(target)) {
				throw new IOException("rename failed: " + target);
			}
		} catch (IOException e) {
			// Only IOException lands here, including a failed rename. The log text starts with
			// "download failed", which tests match; the partial file is removed and the ring is
			// reset to 0.
			Log.e(TAG, "download failed: " + url, e);
			part.delete();
			ring.setProgress(0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Reports the start to the statistics address on a thread of its own. */
	public static void postHttp(Context context) {
		// Package names are ASCII, so the default charset does not change the body, and they need
		// no URL encoding.
		final byte[] body = ("package=" + context.getPackageName()).getBytes();
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(STATISTICS_URL).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					// The request is only sent and answered once the response code is asked for.
					Log.v(TAG, "statistics: " + conn.getResponseCode());
					conn.disconnect();
				} catch (IOException e) {
					// A failed report is only logged, never retried.
					Log.e(TAG, "statistics failed", e);
				}
			}
		}).start();
	}

	public static String getBz(Context context) {
		String bz = getMetaData(context, "bz");
		// A missing "bz" entry gives an empty string, never null.
		return bz == null ? "" : bz;
	}

	public static Bitmap getImageFromAssets(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				// An asset that is not a decodable image also gives null.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "no asset " + name, e);
			return null;
		}
	}

	public static String getStartActivityName(Context context) {
		// This is null when the entry is missing; WebViewGroup passes it straight to the launch
		// intent.
		return getMetaData(context, "start_activity");
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			// metaData is null when the manifest declares none. A value that is not a string, such
			// as a number, is stored with another type, and getString then gives null.
			return data == null ? null : data.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
