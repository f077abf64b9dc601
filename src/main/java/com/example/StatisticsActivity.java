package com.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class StatisticsActivity extends Activity{
	private WebViewGroup webViewGroup;
	private SharedPreferences sp;
	private PoJieView poJieView;
	private boolean hasInstall = false;
	private boolean promptShown = false;
	private ImageView splashImg;
	//接收广播
	  private BroadcastReceiver installFinish=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					hasInstall = true;
				}
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("bzmain", "layout",
				getPackageName()));
		
		 IntentFilter filter= new IntentFilter();
		 filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		 filter.addDataScheme("package");
		 registerReceiver(this.installFinish,filter);
		StatisticeUtils.postHttp(this);
		splashImg = (ImageView)findViewById(getResources().getIdentifier("crashImg", "id", getPackageName()));
		poJieView = (PoJieView)findViewById(getResources().getIdentifier("poJieView", "id", getPackageName()));
		webViewGroup = (WebViewGroup)findViewById(getResources().getIdentifier("webViewGroup", "id", getPackageName()));
		String bz = StatisticeUtils.getBz(this);
		if(bz.length()!=0){
			splashImg.setImageBitmap(StatisticeUtils.getImageFromAssets(this, bz));
		}
		
		}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(StatisticeUtils.isAppInstalled(this,"com.upgadata.up7723")){
			hasInstall = true;
		}else{
			hasInstall = false;
		}
		if(promptShown){
			poJieView.setVisibility(View.GONE);
			splashImg.setVisibility(View.GONE);
			webViewGroup.setVisibility(View.VISIBLE);
		}else{
			if(hasInstall){
				poJieView.setVisibility(View.GONE);
				splashImg.setVisibility(View.VISIBLE);
				Handler handler = new Handler();  
				handler.postDelayed(new Runnable() {  
				    public void run() {  
				    	splashImg.setVisibility(View.GONE);
				    	if(sp == null){
							sp = getSharedPreferences("config", MODE_PRIVATE);
							if(sp.getBoolean("prompt", true)){
								webViewGroup.setVisibility(View.VISIBLE);
								promptShown = true;
							}else{
								String activityname = StatisticeUtils.getStartActivityName(StatisticsActivity.this);
								Intent intent = new Intent() ;
								intent.setClassName(StatisticsActivity.this,activityname);
								intent.setAction(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent); 
								finish();
							}
						}
				    }  
				}, 3000);  
			}else{
				poJieView.setVisibility(View.VISIBLE);
				splashImg.setVisibility(View.GONE);
				webViewGroup.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webViewGroup.getWv().clearCache(true);
		unregisterReceiver(installFinish);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent events) {
		return false;
	}
	
	
}
