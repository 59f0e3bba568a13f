/*
 * Posts a reminder notification when the service is started with an intent that carries a
 * "reminder_msg" extra, then records in app-private shared preferences that a reminder was shown.
 * Tapping the notification reopens the app's launch activity with a "reminder_service" extra. The
 * service is only started and never bound.
 */
package com.dradario.lib.remind;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.dradario.guitar.R;

public class RemindService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service; without the extra nothing
		// is posted and nothing is stored.
		if (intent != null && intent.hasExtra("reminder_msg")) {
			String newValue = intent.getStringExtra("reminder_msg");

			Intent notifIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// CLEAR_TOP with SINGLE_TOP brings an already running launch activity to the front
			// instead of stacking a second copy.
			notifIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notifIntent.putExtra("reminder_service", 0);

			// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
			// reused and its extras are replaced.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Intent refreshIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			refreshIntent.putExtra("reminder_service", 0);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(RemindService.this).setSmallIcon(R.drawable.ic_notification).setContentTitle(getString(R.string.app_name)).setContentText(newValue).setContentIntent(resultPendingIntent).setAutoCancel(true);

			Notification mNotification = mBuilder.build();
			// The fixed id means each new reminder replaces the one already shown rather than
			// adding another.
			int mNotificationId = 65537;

			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
			notificationManager.notify(mNotificationId, mNotification);
			
			Context ctx = getApplicationContext();

			SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("reminder_service", "yes");
			// commit() writes the flag synchronously before the service returns.
			editor.commit();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
