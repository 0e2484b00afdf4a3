/*
 * Opens NotificationsActivity for a verified device and checks that the adapter holds the
 * customer's two notifications, with the second row's text and date as in the server's data. It
 * also checks that the home menu item finishes the activity.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsActivityTest extends AppHost {

    @Test
    public void listsTheCustomersNotificationsInOrderAndHomeCloses() throws Exception {
        portal.verify(DEVICE, "rahim");
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // simpleList is set only after the asynchronous portal answer, so the test waits for it.
        await(() -> notifications.simpleList != null);
        assertEquals(2, notifications.simpleList.getAdapter().getCount());
        // Position 1 is the customer's second notification in the server's list order.
        View row = notifications.simpleList.getAdapter().getView(1, null, notifications.simpleList);
        assertEquals("Your package was upgraded to 50 Mbps.", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals("2026-11-02 10:15", ((TextView) row.findViewById(R.id.dateView)).getText().toString());

        assertTrue(shadowOf(notifications).clickMenuItem(R.id.action_home));
        assertTrue(notifications.isFinishing());
    }
}
