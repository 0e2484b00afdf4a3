/*
 * Checks that tapping MainActivity's notifications button starts NotificationsActivity, read from
 * the shadow's started intents without running that activity.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppHost {

    @Test
    public void itsButtonOpensNotifications() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.notifications.performClick();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
