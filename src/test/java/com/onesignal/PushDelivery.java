package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does OneSignal 4's part when a push arrives, from where it hands the notification to the app: it finds the
 * handler the manifest names (meta-data com.onesignal.NotificationServiceExtension), makes the OSNotification
 * of the push (the payload is its additional data, "custom"."a") and gives the handler the received event.
 * In this package because OneSignal's constructors of these classes are package-private.
 */
public final class PushDelivery {

    private PushDelivery() {
    }

    /** Delivers a push whose additional data is [payload] (JSON text; any other text is sent as it is). */
    public static void deliver(Context context, String payload) throws JSONException {
        OSNotificationController.setupNotificationServiceExtension(context);
        Object data;
        try {
            data = new JSONObject(payload);
        } catch (JSONException notJson) {
            data = payload;
        }
        JSONObject push = new JSONObject()
                .put("custom", new JSONObject().put("i", "push-" + System.nanoTime()).put("a", data))
                .put("alert", "");
        OSNotification notification = new OSNotification(push);
        OSNotificationController controller = new OSNotificationController(context, notification, push, false, false,
                System.currentTimeMillis() / 1000);
        OneSignal.remoteNotificationReceivedHandler.remoteNotificationReceived(context, controller.getNotificationReceivedEvent());
    }
}
