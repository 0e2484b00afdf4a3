/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which no registry here serves.
 * Only what the app calls: getInstance() and getToken(), a completed Task of this install's
 * registration token (made once and kept for the process, as no push service hands one out here).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        // Already complete here, unlike Firebase's asynchronous task.
        return Tasks.forResult(token);
    }
}
