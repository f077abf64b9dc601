/*
 * Shows a full-screen mail form. When its send button is pressed, the typed subject and body go to
 * a mail app through a send intent; any other button using the shared click handler closes the
 * screen. getHost is a standalone helper that derives an SMTP host name from an address.
 */
package com.talveto.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.statistics.R;

public class ActivityMail extends Activity {
	public static final String TO_STAR_MAIL = "contact@mail.example";
	public static final String SEND_MAIL = "feedback@mail.example";
	
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail); 
		getWindow().setLayout(    
		        WindowManager.LayoutParams.FILL_PARENT,    
		        WindowManager.LayoutParams.FILL_PARENT);  
	}
	
	public static String getHost(String email)
	{
		 String[] split = email.split("@");
		 // For an address whose domain is "Example.Com" this returns "smtp.example.com"; with no
		 // '@' it returns null, and with several it uses only the part between the first and
		 // second '@'.
		 return (split.length>1)?("smtp."+split[1].trim().toLowerCase()):null;
	}

    public void onBtnCloseClick(View v)
	{
    	if(v.getId() == com.talveto.virtualmall.q360.R.id.sendMail)
    	{
    		TextView tvSubject = (TextView) findViewById(com.talveto.virtualmall.q360.R.id.mailSubject);
    		TextView tvContent = (TextView) findViewById(com.talveto.virtualmall.q360.R.id.mailContent);
    		String strSubject = tvSubject.getText().toString();
    		String strContent = tvContent.getText().toString();
            
            Intent intent = new Intent(Intent.ACTION_SEND);  
            intent.setType("plain/text");  
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { SEND_MAIL });  
            intent.putExtra(Intent.EXTRA_SUBJECT, strSubject);  
            intent.putExtra(Intent.EXTRA_TEXT, strContent);  
            // The activity stays open after handing off the intent; only the other branch finishes
            // it.
            startActivity(intent);
    	}
    	else
    		finish();
	}
}
