/*
 * Displays a fixed error screen. The activity only inflates the activity_error layout and holds no
 * logic or state.
 */
package com.ixveria.mxportal.futurenet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ErrorShowActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
    }
}
