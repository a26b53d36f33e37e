package com.welverex.Providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.config.PathConfig;

/**
 * Reacts to connectivity broadcasts by queueing a sync whenever any network is active.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	private UpdateQueue updateQueue;
	private TaskCallback host;

	public ConnectionChangeReceiver() {
	}

	/**
	 * For a screen that registers the receiver itself: it takes the sync's callbacks even where the
	 * context handed to onReceive is not the screen.
	 */
	public ConnectionChangeReceiver(TaskCallback host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		    this.updateQueue = UpdateQueue.getInstance(context);		
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			PathConfig.init(context);
			if (activeNetInfo != null) {
				Log.d("ConnectionChangeReceiver", "Synchronization is invoked becouse network came back");
				// A context that also implements TaskCallback is enqueued, else the registering
				// screen; with neither, nothing is queued even when the network is back.
				if (context instanceof TaskCallback) {
					updateQueue.enqueue((TaskCallback)context);	
				} else if (host != null) {
					updateQueue.enqueue(host);
				}
				
			} 
	}
}
