/*
 * Submits the login screen against the portal server in three cases. An unverified device goes to
 * OtpActivity with the login as extras. A verified one saves the user, registers the push token
 * and opens MainActivity. Bad input or an unknown customer stays on the login screen.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixveria.mxportal.futurenet.data.DatabaseHelper;
import com.ixveria.mxportal.futurenet.data.model.AppUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppHost {

    @Test
    public void newDeviceOpensOtpWithTheLoginsExtras() throws Exception {
        Intent otp = nextStarted(login("asha", "01711000001"));
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("asha", otp.getStringExtra("USER"));
        assertEquals("01711000001", otp.getStringExtra("PASS"));
        assertEquals(DEVICE, otp.getStringExtra("DEVICE"));
        // The server keeps an OTP for a device only after authenticateUser has matched a customer
        // on an unverified device, so a non-null value proves the request went out.
        assertNotNull(portal.otp(DEVICE));
        assertLogsHoldNoLogin("asha", "01711000001");
    }

    @Test
    public void verifiedDeviceSavesUserRegistersPushTokenAndOpensMain() throws Exception {
        // Verifying the device first makes authenticateUser answer with a session instead of an
        // OTP.
        portal.verify(DEVICE, "rahim");
        Intent main = nextStarted(login("rahim", "01811000002"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        AppUser appUser = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAppuser();
        assertEquals("rahim", appUser.getUsername());
        assertEquals("01811000002", appUser.getMobile());
        assertEquals(DEVICE, appUser.getDeviceid());
        assertNotNull(appUser.getUuid());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The token arrives through the separate saveNotificationToken endpoint, so the test waits
        // until the server has stored it.
        await(() -> token.equals(portal.token(DEVICE)));
    }

    @Test
    public void wrongInputMakesNoCallAndUnknownCustomerEnablesLoginAgain() throws Exception {
        // An empty username and a too-short mobile should fail the local checks, so no request
        // reaches the server and no OTP is pending.
        LoginActivity login = login("", "0171100");
        ShadowLooper.idleMainLooper();
        assertNotNull(login.username.getError());
        assertNotNull(login.mobile.getError());
        assertEquals("Wrong Credentials", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(portal.otp(DEVICE));

        LoginActivity unknown = login("asha", "01711000009");
        await(() -> "Something went wrong , Please Try Again ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.btnLogin.isEnabled());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
