/*
 * Handles the boot-completed broadcast by scheduling two repeating RTC_WAKEUP alarms. One starts
 * alertnotificationService and the other starts notificationService2. Each fires immediately and
 * then every minute. Any other broadcast action does nothing.
 */
package ir.obvevik.rahian;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Intent intent2 = new Intent(context, alertnotificationService.class);
            // FLAG_UPDATE_CURRENT returns the existing matching PendingIntent, so a later boot's
            // setRepeating replaces the earlier alarm instead of adding another. Request codes 122
            // and 124 keep the two services' PendingIntents apart.
            PendingIntent pintent2 = PendingIntent.getService(context, 122, intent2,PendingIntent.FLAG_UPDATE_CURRENT);
            MyApp.Log("pintent2",":"+pintent2);
            if (pintent2!=null){
                AlarmManager alarm2 = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // 1000 * 60 * 1 is one minute in milliseconds.
                alarm2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        1000 * 60 * 1, pintent2);
            }

            Intent intent3 = new Intent(context, notificationService2.class);
            PendingIntent pintent3 = PendingIntent.getService(context, 124, intent3,PendingIntent.FLAG_UPDATE_CURRENT);
            MyApp.Log("pintent2",":"+pintent3);
            if (pintent3!=null){
                AlarmManager alarm3 = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                alarm3.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        1000 * 60 * 1, pintent3);
            }

        }

    }

}
