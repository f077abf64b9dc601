/*
 * Full-screen in-app browser whose page and title depend on the "nType" extra of the starting
 * intent: one of two fixed pages, or a pushed URL accepted only when it is http or https.
 * doWebView sets up the WebView so that links open in place, downloads go to another app and
 * JavaScript runs, then loads the chosen URL.
 */
package com.talveto.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.statistics.R;

public class ActivityWebview extends Activity {
	public static final String WEB_URL_NOTICE = "http://portal.example/view/notice_android.php";
	public static final String WEB_URL_BUSINESS = "http://portal.example/view/cooperation_android.php";
	
	private TextView m_tvTitle;
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bzmain2); 
		getWindow().setLayout(    
		        WindowManager.LayoutParams.FILL_PARENT,    
		        WindowManager.LayoutParams.FILL_PARENT);  
		m_tvTitle = (TextView) findViewById(com.talveto.virtualmall.q360.R.id.tvTitle);
		// url stays empty when nType matches no case or the pushed URL is rejected, and that empty
		// string is then loaded.
		String url = "";
		Intent intent = getIntent();
		final int nType = intent.getExtras().getInt("nType");
		
		// 12: business, 11: notice, 66: push with URL from the intent
		if(nType == 12)
		{
			url =WEB_URL_BUSINESS;
			m_tvTitle.setText("商务合作");
		}
		if(nType == 11)
		{
			url = WEB_URL_NOTICE;
			m_tvTitle.setText("公告");
		}
		if(nType == 66)
		{
			String pushUrl = intent.getExtras().getString("mURL");
			// Pushed URLs come from outside the app, so only http and https schemes are loaded;
			// the title is set either way.
			if (isWebUrl(pushUrl))
			{
				url = pushUrl;
			}
			m_tvTitle.setText("推送");
		}
		doWebView(url);
	}
	
    public void onBtnCloseClick(View v)
	{
        finish();
	}

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void doWebView(String url) {
        WebView webView = (WebView) findViewById(com.talveto.virtualmall.q360.R.id.webview);  
        webView.setWebViewClient(new WebViewClient(){
            // Returning true after loading keeps followed links inside this WebView instead of
            // opening an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
            }
            }); 
        webView.setDownloadListener(new DownloadListener(){
                    public void onDownloadStart(String url,
                            String userAgent, String contentDisposition,
                            String mimetype, long contentLength) {
                        // Downloads are not handled here; the URL goes to whichever app handles
                        // ACTION_VIEW for it.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }        
                });  
        webView.setHorizontalScrollBarEnabled(false); 
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.loadUrl(url);
    }

}
