package com.example;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

public class PoJieView extends LinearLayout{
	private Context mContext;
	private RingView roundProgressBar;
	public static boolean isStart = false;
	public PoJieView(Context context) {
		super(context);
		init(context);

	}
	public PoJieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public PoJieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		mContext = context;
		int layout_id = context.getResources().getIdentifier(StatisticeUtils.isScreenPORTRAIT(context) ? "pojie":"pojie1", "layout", context.getPackageName());
		LayoutInflater.from(mContext).inflate(layout_id,this);
		roundProgressBar = (RingView) findViewById(mContext.getResources().getIdentifier("roundProgressBar", "id", mContext.getPackageName()));
		roundProgressBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Log.v("roundProgressBar", "roundProgressBar");
                 File tempFile=new File(StatisticeUtils.getFilePath("https://apk.example/upload/apk/gamebox_sdk.apk"));
                 if(!isStart && !tempFile.exists()){
                 	view.setClickable(false);
                 	new Thread(new Runnable() {
						
						@Override
						public void run() {
							StatisticeUtils.gameBoxGetHttp(mContext, "https://apk.example/upload/apk/gamebox_sdk.apk" , roundProgressBar);
							view.post(new Runnable() {
								@Override
								public void run() {
									view.setClickable(true);
								}
							});
						}
					}).start();
                 }
                 if(!StatisticeUtils.isAppInstalled(mContext, "com.upgadata.up7723")){
                 	isStart = true;
                 }
                 if(isStart && tempFile.exists()){
                 		Intent intent = new Intent(Intent.ACTION_VIEW);
              			Log.e("path", StatisticeUtils.getFilePath("https://apk.example/upload/apk/gamebox_sdk.apk"));
              			Uri downloadFileUri = Uri.parse("file://" +StatisticeUtils.getFilePath("https://apk.example/upload/apk/gamebox_sdk.apk"));
              			intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
              			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              			mContext.startActivity(intent);
                 }
			}
		});
	}
}
