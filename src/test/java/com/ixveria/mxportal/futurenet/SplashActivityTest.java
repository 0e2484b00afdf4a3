package com.ixveria.mxportal.futurenet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixveria.mxportal.futurenet.data.DatabaseHelper;
import com.ixveria.mxportal.futurenet.data.model.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensLoginWithoutSavedUserAndMainWithOne() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());

        AppUser appUser = new AppUser();
        appUser.setUsername("asha");
        appUser.setMobile("01711000001");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).saveAppuser(appUser);
        assertEquals(MainActivity.class.getName(), launch());
    }
}
