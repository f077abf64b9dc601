/*
 * Schedules a one-shot wake-up alarm that later posts a status-bar notification, driven by events
 * from native code. onCppInvoked routes "noticeUpdate" to update and "noticeCancel" to cancel.
 * update replaces any pending alarm with one carrying the message and a random id. When the alarm
 * fires, the system calls onReceive on this receiver, which posts the notification under that id.
 */
package com.talveto.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talveto.jni.JniEvtListener;
import com.talveto.jni.JniRunnable;
import com.talveto.virtualmall.VirtualMall;
import com.talveto.virtualmall.q360.R;

import java.util.HashMap;
import java.util.Random;

public class NoticeAlarm extends BroadcastReceiver implements JniEvtListener{
	void update(HashMap<String, String> infos) {
		Context context = VirtualMall.getContext();
		// The "interval" value is in seconds and must parse as an int, or parseInt throws; for
		// example "3600" sets the alarm one hour ahead.
		int interval=Integer.parseInt(infos.get("interval"));
		Bundle bundle = new Bundle(); 
		bundle.putString("msg",infos.get("msg"));
		// The id falls in 0 to 99 and serves as both the notification id and the request code of
		// its tap intent, so a repeated id replaces the earlier notification.
		int id = new Random().nextInt(100);
		bundle.putInt("id", id);
		
		AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, NoticeAlarm.class);
        // Request code 0 with no extras in the match means every update maps to one PendingIntent,
        // so only one alarm is ever pending; FLAG_UPDATE_CURRENT gives it this update's message and id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(pendingIntent!= null)
        	am.cancel(pendingIntent);
       
        // RTC_WAKEUP counts against wall-clock time and wakes the device, so the notice fires even
        // while it sleeps.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+interval*1000, pendingIntent);
      
	}
	
	void cancel(HashMap<String, String> infos) {
		Context context = VirtualMall.getContext();
		
		AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClass(context, NoticeAlarm.class);
        // This intent has no extras, but extras play no part in PendingIntent matching, so it
        // finds the one update created; FLAG_NO_CREATE returns null when nothing is pending
        // instead of making one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if(pendingIntent!= null)
        	am.cancel(pendingIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();  
		NotificationManager manager = (NotificationManager) VirtualMall.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNotify = new Notification(R.drawable.icon,"欢乐盖大楼",System.currentTimeMillis());
        myNotify.flags=Notification.FLAG_AUTO_CANCEL;
		// Tapping the notification opens VirtualMall, and FLAG_AUTO_CANCEL removes the
		// notification once tapped.
		PendingIntent piContent = PendingIntent.getActivity(context, bundle.getInt("id"),
				new Intent(VirtualMall.getContext(), VirtualMall.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
		
		myNotify.setLatestEventInfo(context, "欢乐盖大楼", bundle.getString("msg"), piContent);
		manager.notify(bundle.getInt("id"), myNotify);
	}

	public void onCppInvoked(String evtName, HashMap<String, String> param, JniRunnable runnable) {
		if ("noticeUpdate".equals(evtName)) {
			update(param);
		}
		else if ("noticeCancel".equals(evtName)) {
			cancel(param);
		}
	}
}
