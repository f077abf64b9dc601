package com.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/** The prompt page shown once the game box is installed, with a button that turns it off and opens the game. */
public class WebViewGroup extends LinearLayout {
	public static final String PROMPT_URL = "http://apk.example/prompt/index.html";
	private final WebView wv;

	public WebViewGroup(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		wv = new WebView(context);
		// Height 0 with weight 1 lets the page fill whatever the button leaves.
		addView(wv, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		wv.loadUrl(PROMPT_URL);
		Button start = new Button(context);
		start.setText("进入游戏");
		addView(start, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		start.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// commit writes at once, so the flag is stored before the activity finishes and
				// can be read right after the click.
				context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("prompt", false).commit();
				// A missing start_activity entry makes ComponentName throw. The context must be an
				// Activity, or the cast below fails after the game has already been started.
				context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setClassName(context, StatisticeUtils.getStartActivityName(context))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				((Activity) context).finish();
			}
		});
	}

	public WebView getWv() {
		return wv;
	}
}
