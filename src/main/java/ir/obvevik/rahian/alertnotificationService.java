/*
 * Alarm-started service that asks the database for alert rows matching the current day of week,
 * hour and minute. It posts one notification per row. Tapping a notification reopens Logo with the
 * row id as the id extra, which Logo forwards to MainFragment as nid. Notification ids come from a
 * static counter shared within the process.
 */
package ir.obvevik.rahian;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ir.obvevik.rahian.fragment.MainFragment;
import ir.obvevik.rahian.object.ManateghObject;
import ir.obvevik.rahian.tools.CalendarTool;

import java.util.List;

public class alertnotificationService extends IntentService {

	  /**
	   * Starts at 100000 and rises after every post so each notification keeps its own slot. It
	   * restarts from 100000 when the process restarts.
	   */
	  private static int ID=100000;
	  private static int count=0;
	  public alertnotificationService(){
		  super("alertnotificationService");
	  }
	  @Override
	  protected void onHandleIntent(Intent intent) {
		  CalendarTool ct=new CalendarTool();

			List<ManateghObject> items;
				items=MyApp.db.getAlertShahid(ct.getDayOfWeek(),ct.HOUR,ct.MINUTE);

			MyApp.Log("alertnotificationService", ":"+items.size());
			 for (int i=0;i<items.size();i++) {
				 ManateghObject item = items.get(i);
				  MyApp.Log("CALL", item.title);
				 MakeNotification("", "یادی از "+item.pretitle+" "+item.title, item.pretitle+" "+item.title+" را زیارت کنید...",item.id);
			 }

	  }


	  public void MakeNotification(String t_tickerText,String t_contentTitle,
	    		String t_contentText,int nid)
	    {
	    	String ns = Context.NOTIFICATION_SERVICE;
	    	NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

	    	int icon = R.drawable.ic_launcher;
	    	CharSequence tickerText = t_tickerText;
	    	long when = System.currentTimeMillis();

	    	Notification notification = new Notification(icon, tickerText, when);

	    	Context context = getApplicationContext();



	    	CharSequence contentTitle = t_contentTitle;
	    	CharSequence contentText = t_contentText;

	    	Intent notificationIntent = new Intent(this, Logo.class);
	    	MyApp.Log("nnn", ""+nid);
	    	notificationIntent.putExtra("id",""+nid);
	    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	    	notification.defaults|=Notification.DEFAULT_SOUND;

	    	notification.flags = Notification.FLAG_AUTO_CANCEL;
	    	PendingIntent contentIntent=null;
	    	if (MainFragment.active){
	    		MyApp.Log("NOt", "open");
	     	   // Using nid as the request code keeps each row's PendingIntent distinct, so
	     	   // different rows' id extras do not overwrite one another. With flags 0, an existing
	     	   // matching PendingIntent is returned unchanged.
	     	   contentIntent = PendingIntent.getActivity(this, nid, notificationIntent, 0);
	     	}
	     	else{
	     		MyApp.Log("NOt", "close");
	     		contentIntent = PendingIntent.getActivity(this, nid, notificationIntent, 0);
	     	}

	    	// setLatestEventInfo is gone from the platform; these fields are what it set.
	    	notification.contentIntent = contentIntent;
	    	notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
	    	notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);

	    	mNotificationManager.notify(ID, notification);
	    	ID++;
	    }
}
