/*
 * Keeps one status-bar notification that counts files being uploaded. Callers send intents
 * carrying the numberOfUploadingFilesKey extra: value 124 adds one and value 123 removes one.
 * After either change, updateNotification rebuilds the text. Every notify call uses id 187, so
 * each update replaces the same notification, and onDestroy cancels it by that id.
 */
package com.welverex.NotificationService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class NotificationService extends Service {

	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * The count is held only in this service instance and starts at 0 each time the service is
	 * created.
	 */
	private int notificationCount = 0;
	private PendingIntent pendingIntent;
	private CharSequence title = "PaperLens";
	

	/**
	 * For example, after two 124 intents the count is 2, and the text becomes notification1, then
	 * " 2 ", then notification2. The pendingIntent from onCreate is reused.
	 */
	private void updateNotification() {
		
         notification.number = notificationCount;
         notification.setLatestEventInfo(this, getString(com.welverex.scanner.R.string.notification1) +" "+notificationCount+" "+getString(com.welverex.scanner.R.string.notification2), title, pendingIntent);
         notificationManager.notify(187, notification);
     }

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		 Log.d("NotificationService", "onCreate");

	         notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	         int icon = com.welverex.scanner.R.drawable.refresh;
	         CharSequence tickerText = title;
	         long when = System.currentTimeMillis();

	         notification = new Notification(icon, tickerText, when);
	         notification.number = notificationCount;
	         // NOTIFICATION ON STATUS BAR

	         CharSequence contentTitle = title;
	         CharSequence contentText = getString(com.welverex.scanner.R.string.notification1) +" "+notificationCount+" "+getString(com.welverex.scanner.R.string.notification2);

	         // Tapping the notification starts the app's launch activity; the pending intent is
	         // immutable.
	         Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	         pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
	      
	         
	         // In setLatestEventInfo the third argument is the title line and the fourth is the
	         // body, so the count text is shown as the title and the app name as the body.
	         notification.setLatestEventInfo(this, contentText, contentTitle, pendingIntent);
	         this.notificationManager.notify(187, notification);


	 	}
	
	

	 @Override
	 public void onDestroy() {
	    
	     notificationManager.cancel(187);
	         
	     
	     stopSelf();

	     super.onDestroy();

	 	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, or one without the extra, leaves both the count and the notification
		// unchanged.
		if (intent != null && intent.hasExtra(getString(com.welverex.scanner.R.string.numberOfUploadingFilesKey))){

			int action = intent.getIntExtra(getString(com.welverex.scanner.R.string.numberOfUploadingFilesKey), 0);
			
			switch (action){
			// one more file uploading
			case 124:
				notificationCount++;
				break;
			
			// one file less uploading
			case 123:
				notificationCount--;
				// With a single upload, 124 makes the count 1 and 123 makes it 0, which stops the
				// service. updateNotification still runs with 0 until onDestroy cancels the
				// notification.
				if (notificationCount < 1){
					stopSelf();
				}
				break;
				
			default:
				break;
			
			}
			updateNotification();
		} 

		return super.onStartCommand(intent, flags, startId);
	}

	
	
}
