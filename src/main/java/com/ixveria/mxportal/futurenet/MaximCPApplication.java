/*
 * Stores the application Context in a static field during onCreate so code without a Context can
 * still reach one; getAppContext gives null before that has run.
 */
package com.ixveria.mxportal.futurenet;

import android.app.Application;
import android.content.Context;

public class MaximCPApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
