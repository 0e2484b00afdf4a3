/*
 * Launches the app's launcher activity twice. With no saved user it expects LoginActivity; after a
 * user is saved it expects MainActivity.
 */
package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;

import com.ixveria.mxportal.futurenet.data.DatabaseHelper;
import com.ixveria.mxportal.futurenet.data.model.AppUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppHost {

    @Test
    public void launcherOpensLoginWithoutSavedUserAndMainWithOne() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());

        AppUser appUser = new AppUser();
        appUser.setUsername("asha");
        appUser.setMobile("01711000001");
        // Only the username and mobile are set; any saved row counts as a signed-in user for
        // SplashActivity.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).saveAppuser(appUser);
        assertEquals(MainActivity.class.getName(), launch());
    }
}
