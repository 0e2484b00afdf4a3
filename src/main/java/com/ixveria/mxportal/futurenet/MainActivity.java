/*
 * Shows the main screen, whose only wired control is the notifications button. onCreate looks the
 * button up after setContentView and makes each tap start NotificationsActivity from the
 * application context.
 */
package com.ixveria.mxportal.futurenet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    Button notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        notifications = findViewById(R.id.notificationsButton);
        notifications.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), NotificationsActivity.class)));
    }
}
