/*
 * Decides where a launch goes. It reads the saved user from the local database and opens
 * MainActivity if there is one, otherwise LoginActivity, then finishes so that back does not
 * return here.
 */
package com.ixveria.mxportal.futurenet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixveria.mxportal.futurenet.data.DatabaseHelper;
import com.ixveria.mxportal.futurenet.data.model.AppUser;

public class SplashActivity extends AppCompatActivity {
    private String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseHelper dbhelper = new DatabaseHelper(this);
        AppUser appUser = dbhelper.getAppuser();
        dbhelper.close();
        // Only uuid and deviceid reach the log, because AppUser.toString leaves out the username
        // and mobile.
        Log.d(TAG, "Saved user: " + appUser);
        startActivity(new Intent(getApplicationContext(), appUser != null ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
