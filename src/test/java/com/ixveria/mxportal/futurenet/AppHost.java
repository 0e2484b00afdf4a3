/*
 * Sets up the host side for each Robolectric test. Before a test, a PortalServer starts on a free
 * local port, the portal.server property points ApiRetroClient's interceptor at it, and ANDROID_ID
 * is set to DEVICE; after the test, the property is cleared and the server stops. Helpers launch
 * activities, fill in and submit the login form, scan the logs, and pump the main looper until an
 * asynchronous answer lands.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import example.portal.PortalServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Plays the host's part: the portal stand-in running, the setting pointing at it, and a device's ANDROID_ID
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    static final String DEVICE = "5a1e0c3f9b2d4e61";
    PortalServer portal;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the system choose a free port, which url() then reports.
        portal = new PortalServer(0);
        System.setProperty("portal.server", portal.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void stopHost() {
        // System properties outlive a test, so the property is cleared here; the next test sets
        // its own.
        System.clearProperty("portal.server");
        portal.stop();
    }

    // Creates the manifest's launcher activity and answers the screen that it opens
    String launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher intent, so the test follows whichever
        // activity the app really starts with.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // setup() runs the lifecycle through onResume, so an activity that starts another one in
        // onCreate has already queued that intent by this point.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    LoginActivity login(String username, String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.username.setText(username);
        login.mobile.setText(mobile);
        login.btnLogin.performClick();
        return login;
    }

    // No log line holds what the customer typed to log in
    static void assertLogsHoldNoLogin(String username, String mobile) {
        ShadowLog.getLogs().forEach(log -> assertFalse(log.msg, log.msg.contains(username) || log.msg.contains(mobile)));
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    // Runs the main looper, where the portal's answers arrive, until done; fails if that took too long
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checking again after the loop means a condition that came true only past the deadline
        // also fails.
        assertTrue("timed out", System.currentTimeMillis() < end);
    }
}
