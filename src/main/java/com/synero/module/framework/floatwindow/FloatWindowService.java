/*
 * Opens a floating media window whenever the service is started with an intent: the "type" extra
 * chooses video or audio, and "path_url" gives the source passed to MyWindowManager. Binding is
 * not supported.
 */
package com.synero.module.framework.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FloatWindowService extends Service {
	
	private String path_url = "";
	private String type = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Missing extras become empty strings, so the equals checks below never see null; any type
		// other than "video" or "audio" opens nothing.
		path_url = intent.getStringExtra("path_url") == null
				? "" : intent.getStringExtra("path_url");
		type = intent.getStringExtra("type") == null
				? "" : intent.getStringExtra("type");
		if(type.equals("video")) {
			MyWindowManager.createVideoWindow(getApplicationContext(), path_url);
		} else if(type.equals("audio")) {
			MyWindowManager.createAudioWindow(getApplicationContext(), path_url);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
