/*
 * On each received push message, notifies the push-message listener with an empty string; the
 * message contents are not passed on.
 */
package jk.bubbleshooter;

import com.google.firebase.messaging.RemoteMessage;

import de.golfgl.gdxpushmessages.FcmMessageHandler;

public class ZenMessageHandler extends FcmMessageHandler {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        callPushMessageListenerOnMessageArrived("");
    }
}
