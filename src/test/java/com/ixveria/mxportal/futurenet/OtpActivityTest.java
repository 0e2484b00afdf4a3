/*
 * Runs OtpActivity on the intent LoginActivity starts and checks each submit case in turn. Empty
 * input shows a toast, and a wrong code shows an alert. The issued code saves the user and opens
 * MainActivity. With the server stopped, the error toast appears.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixveria.mxportal.futurenet.data.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OtpActivityTest extends AppHost {

    @Test(timeout = 20000)
    public void issuedOtpSavesUserAndOpensMainWhileWrongOrEmptyOtpOrNoNetworkStays() throws Exception {
        Intent fromLogin = nextStarted(login("asha", "01711000001"));
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, fromLogin).setup().get();
        EditText otpText = otp.findViewById(R.id.otpEditText);

        otp.btnOtpSubmit.performClick();
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());

        String issued = portal.otp(DEVICE);
        // Picks a six-digit code that is certain to differ from the issued one.
        otpText.setText(issued.equals("000000") ? "111111" : "000000");
        // Clearing earlier dialogs ensures the await below sees only the dialog from this submit.
        ShadowAlertDialog.reset();
        otp.btnOtpSubmit.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid OTP!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        otpText.setText(issued);
        otp.btnOtpSubmit.performClick();
        Intent main = nextStarted(otp);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(DEVICE, main.getStringExtra("DEVICE"));
        // The SID extra must equal the uuid saved for the user.
        assertEquals(new DatabaseHelper(RuntimeEnvironment.getApplication()).getAppuser().getUuid(), main.getStringExtra("SID"));
        assertLogsHoldNoLogin("asha", "01711000001");

        // Stopping the server makes the request fail to connect, which exercises the
        // network-failure branch.
        portal.stop();
        otp.btnOtpSubmit.performClick();
        await(() -> "Something went wrong , Please Try Again ".equals(ShadowToast.getTextOfLatestToast()));
    }
}
