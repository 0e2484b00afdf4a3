/*
 * Registers the device's Firebase Cloud Messaging token with the portal backend and turns incoming
 * push messages into system notifications. A token reaches sendRegistrationToServer either from an
 * explicit getDeviceNotificationToken call or from Firebase's onNewToken callback, and is posted
 * in headers together with the Android ID. Each displayed message then triggers updateSmsStatus,
 * which reports its msgId back to the server with FLAG set to 1. Both server calls are
 * asynchronous Retrofit requests whose JSON reply is parsed through JsonUtil into an ApiResponse
 * and only logged.
 */
package com.ixveria.mxportal.futurenet.services;

import static android.content.ContentValues.TAG;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixveria.mxportal.futurenet.MaximCPApplication;
import com.ixveria.mxportal.futurenet.R;
import com.ixveria.mxportal.futurenet.SplashActivity;
import com.ixveria.mxportal.futurenet.constants.ApiUrlsConstants;
import com.ixveria.mxportal.futurenet.data.model.ApiResponse;
import com.ixveria.mxportal.futurenet.data.model.NotificationResponse;
import com.ixveria.mxportal.futurenet.helper.JsonUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Being a FirebaseMessagingService is what lets the system deliver token refreshes and incoming
 * messages to the overrides below.
 */
public class MaximMessagingService extends FirebaseMessagingService {
    private String saveNotificationTokenUrl = "https://api.portal.example/customer/api/saveNotificationToken/";

    /**
     * The token arrives later in the listener, so the END line below prints before
     * sendRegistrationToServer has run.
     */
    public void getDeviceNotificationToken() {
        System.out.println("*getDeviceNotificationToken start");
        System.out.println("*saveNotificationToken: "+saveNotificationTokenUrl);
        Map<String,String> header = ApiUrlsConstants.urlHeaderMap();
        ApiServiceInterface ApiService = ApiRetroClient.getClient(saveNotificationTokenUrl).create(ApiServiceInterface.class);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {

                // On failure nothing is sent; registration happens again only through onNewToken
                // or another call to this method.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                System.out.println("*Fetching FCM registration token success");

                // Get new FCM registration token
                String token = task.getResult();

                // Log
                Log.d(TAG, "token--> "+ token+" End");
                sendRegistrationToServer(token);
            }
        });
        System.out.println("*getDeviceNotificationToken END");
    }
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Sends the token and the Android ID as TOKEN and DEVICE headers of a POST with no body; the
     * reply is only logged, and Retrofit on Android runs these callbacks on the main thread, which
     * the Toast in onFailure depends on.
     */
    private void sendRegistrationToServer( String NotificationToken) {
        String DEVICE_ID = getDeviceId(MaximCPApplication.getAppContext());
        System.out.print("*sendRegistrationToServer DeviceID > "  +DEVICE_ID );
        ApiServiceInterface ApiService = ApiRetroClient.getClient(saveNotificationTokenUrl).create(ApiServiceInterface.class);
        Map<String,String> header = ApiUrlsConstants.urlHeaderMap();
        header.put("DEVICE",DEVICE_ID);
        header.put("TOKEN",NotificationToken);
        Call<ResponseBody> ResponseBodyCall = ApiService.saveNotificationToken(header,saveNotificationTokenUrl);
        ResponseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // HTTP success only means the server answered; the outcome is the statusCode
                // inside the JSON body, and codes other than 200, 400 and 401 fall through the
                // switch without a log line.
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        // string() reads and consumes the body, so it is read once and kept in
                        // responseString for the log line after the try.
                        responseString = response.body().string();
                        System.out.print("*sendRegistrationToServer responseString > "  +responseString );
                        ApiResponse apiResponse = JsonUtil.jsonString2ApiResponse(responseString);
                        switch (apiResponse.getStatusCode()) {
                            case 200:
                                Log.d(TAG, "200: " + apiResponse.getMsg());
                                break;

                            case 400:
                                Log.d(TAG, "400: " + apiResponse.getMsg());
                                break;

                            case 401:
                                Log.d(TAG, "401: " + apiResponse.getMsg());
                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "sendRegistrationToServer: " + responseString);
                } else {
                    try {
                        Log.d(TAG, "sendRegistrationToServer Error: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Reached for network errors or exceptions while making the call, not for HTTP
                // error codes, which go to the else branch above.
                Toast.makeText(MaximCPApplication.getAppContext(), "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "sendRegistrationToServer: Failed to save TOKEN ");
                Log.d(TAG, "Failed to save TOKEN.");
            }
        });
    }
    /**
     * Returns Settings.Secure.ANDROID_ID, which both server calls send as the DEVICE header to
     * identify this handset.
     */
    public String getDeviceId(Context context) {
        String uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("sendRegistrationToServer uniqueId : "+uniqueId);
        return uniqueId;
    }
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() == null)
            return; // a data-only message has no title or body to show
        Log.d(TAG, "Data =>" +remoteMessage .getData()+ " Body: " + remoteMessage.getNotification().getBody()+"\n");
        showNotification(remoteMessage,remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }
    /**
     * Copies icon, color and msgId from the data payload into a NotificationResponse, posts one
     * notification with the given title and text, then reports the msgId to the server.
     */
    public void showNotification(RemoteMessage remoteMessage,String title, String message) {
        Context ctx=MaximCPApplication.getAppContext();
        Gson gson = new Gson();
        NotificationResponse notificationBean = new NotificationResponse();
        notificationBean.setIcon(remoteMessage.getData().get("icon"));
        notificationBean.setColor(remoteMessage.getData().get("color"));
        // With no color entry the fallback below is used, so Color.parseColor in the builder
        // always gets a value from this branch.
        if(remoteMessage.getData().get("color")==null)
            notificationBean.setColor("#3200EAFF");
        try {
            // A missing or non-numeric msgId makes Long.parseLong throw; the exception is caught
            // and the notification is still shown with msgId left as the bean had it.
            notificationBean.setMsgId(Long.parseLong(remoteMessage.getData().get("msgId")));
        }catch (Exception e){e.printStackTrace();}
        final long when=System.currentTimeMillis();
        // The channel id given here and to setChannelId must equal the one created below for
        // Android O and later, or those versions will not show the notification; BigTextStyle lets
        // a long message expand to its full text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"FuturenetNoifications")
                .setContentTitle(title)
                .setContentText(message).setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setColor(Color.parseColor(notificationBean.getColor())).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_futurenet_adaptive_fore).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setGroup("FuturenetCustomerPortalNotifications")
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setChannelId("FuturenetNoifications").setWhen(when);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping opens SplashActivity, and CLEAR_TOP with SINGLE_TOP reuses an instance already
        // at the top instead of stacking a new one.
        Intent startActivity = new Intent(MaximMessagingService.this, SplashActivity.class);
        startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent whose intent is replaced by the newest.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                startActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Channels exist only from API 26; creating a channel whose id already exists leaves it as
        // it is, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("FuturenetNoifications", "Customer Portal Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 999 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(999, builder.build());
        Log.d(TAG, "Color: "+ContextCompat.getColor(ctx, R.color.design_default_color_error));
        Log.d(TAG,notificationBean.toString());

        // Called only after posting, so a data-only message, which returns early in
        // onMessageReceived, is never reported here.
        updateSmsStatus(notificationBean.getMsgId());
    }
    /**
     * Reports a displayed message as DEVICE, MSG and FLAG headers of a POST with no body to the
     * updateSms endpoint; the reply is parsed and logged in the same way as the token call.
     */
    public void updateSmsStatus(Long smsId) {
        String DEVICE_ID = getDeviceId(MaximCPApplication.getAppContext());
        Log.d(TAG, "smsId: " + smsId);
        String url = "https://api.portal.example/customer/api/updateSms/";
        ApiServiceInterface ApiService = ApiRetroClient.getClient(url).create(ApiServiceInterface.class);
        Map<String, String> header = ApiUrlsConstants.urlHeaderMap();
        header.put("DEVICE", DEVICE_ID);
        // Concatenating with an empty string gives the decimal text of the id, for example 42
        // becomes "42"; FLAG below is built the same way as "1".
        header.put("MSG", smsId + "");
        header.put("FLAG", 1 + "");
        Call<ResponseBody> call = ApiService.updateSmsStatus(header, url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // As in the token call, only the JSON statusCode is inspected, and only 200, 400
                // and 401 produce a log line.
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        responseString = response.body().string();
                        ApiResponse apiResponse = JsonUtil.jsonString2ApiResponse(responseString);
                        switch (apiResponse.getStatusCode()) {
                            case 200:
                                Log.d(TAG, "200: " + apiResponse.getMsg());
                                break;

                            case 400:
                                Log.d(TAG, "400: " + apiResponse.getMsg());
                                break;

                            case 401:
                                Log.d(TAG, "401: " + apiResponse.getMsg());
                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "sendRegistrationToServer: " + responseString);
                } else {
                    try {
                        Log.d(TAG, "sendRegistrationToServer Error: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Toast.makeText(MaximCPApplication.getAppContext(), "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failed to save TOKEN.");

            }
        });
    }
}
