/*
 * Calls MaximMessagingService's callbacks directly and checks four things. A new token reaches the
 * portal server, and a data-only message posts nothing. A message with a title and body posts
 * notification 999, which opens SplashActivity and is colored from the data or a default; that
 * message is then marked read on the server.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.google.firebase.messaging.RemoteMessage;
import com.ixveria.mxportal.futurenet.services.MaximMessagingService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MaximMessagingServiceTest extends AppHost {

    @Test
    public void newTokenReachesThePortal() throws Exception {
        Robolectric.buildService(MaximMessagingService.class).create().get().onNewToken("token-1");
        await(() -> "token-1".equals(portal.token(DEVICE)));
    }

    @Test
    public void messagePostsNotificationOpeningSplashAndMarksItReadWhileDataOnlyPostsNone() throws Exception {
        // updateSms accepts only a message belonging to the device's verified customer, so the
        // device is verified first.
        portal.verify(DEVICE, "asha");
        MaximMessagingService service = Robolectric.buildService(MaximMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // With both title and body null, the RemoteMessage has no notification part, so id 999
        // stays empty.
        service.onMessageReceived(new RemoteMessage(Map.of("msgId", "101"), null, null));
        assertNull(shadowOf(manager).getNotification(999));

        service.onMessageReceived(new RemoteMessage(Map.of("msgId", "102", "color", "#FF0000"), "Payment", "Received 1200"));
        Notification notification = shadowOf(manager).getNotification(999);
        assertEquals("Payment", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Received 1200", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Color.RED, notification.color);
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Status 1 is the FLAG value the service sent for this msgId; the test waits because the
        // call is asynchronous.
        await(() -> portal.status(102) == 1);

        service.onMessageReceived(new RemoteMessage(Map.of("msgId", "103"), "Maintenance", "On 20 November"));
        // With no color in the data the default applies, and only the RGB bits are compared, with
        // alpha masked off.
        assertEquals(Color.parseColor("#3200EAFF") & 0xFFFFFF, shadowOf(manager).getNotification(999).color & 0xFFFFFF);
        await(() -> portal.status(103) == 1);
    }
}
