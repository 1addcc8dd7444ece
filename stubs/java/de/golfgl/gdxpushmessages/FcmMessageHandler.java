package de.golfgl.gdxpushmessages;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for gdx-pushmessages' FcmMessageHandler (a Firebase messaging service), which no
 * registry serves. callPushMessageListenerOnMessageArrived sends the payload as an in-app broadcast
 * "FCM_BROADCAST" with extra "FCM_DATA", the way the library hands it to the game's push message
 * listener. A start with the MESSAGING_EVENT intent, as the system delivers a message, calls
 * onMessageReceived.
 */
public class FcmMessageHandler extends Service {
	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	protected void callPushMessageListenerOnMessageArrived(String payload) {
		sendBroadcast(new Intent("FCM_BROADCAST").setPackage(getPackageName()).putExtra("FCM_DATA", payload));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Hands onMessageReceived an empty RemoteMessage; Firebase's service passes on the message
		// the intent carries.
		if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
			onMessageReceived(new RemoteMessage());
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
