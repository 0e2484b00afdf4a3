/*
 * Fetches the customer's notifications and shows them as a list. onCreate sends a request with a
 * DEVICE header to the notifications URL. When a successful response arrives, the callback parses
 * the value.notification array into NotificationSms objects and copies their messages and dates
 * into two parallel arrays. Only then does it set the content view and attach a
 * NotificationViewAdapter, so no layout is set until a response has been parsed. An options menu
 * item closes the screen.
 */
package com.ixveria.mxportal.futurenet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.ixveria.mxportal.futurenet.constants.ApiUrlsConstants;
import com.ixveria.mxportal.futurenet.data.DatabaseHelper;
import com.ixveria.mxportal.futurenet.data.model.ApiResponse;
import com.ixveria.mxportal.futurenet.data.model.NotificationSms;
import com.ixveria.mxportal.futurenet.helper.JsonUtil;
import com.ixveria.mxportal.futurenet.services.ApiRetroClient;
import com.ixveria.mxportal.futurenet.services.ApiServiceInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends AppCompatActivity {
    private String TAG = getClass().getName();
    private String notificationsUrl = "https://portal.example/customer/api/notifications/";
    /**
     * Computed during field initialization, before onCreate, from the application context that
     * MaximCPApplication.getAppContext returns, since this activity has no context yet.
     */
    String deviceId = getDeviceId(MaximCPApplication.getAppContext());
    /**
     * Parallel arrays filled in the callback; entry i of each comes from the same notification.
     */
    String [] msgList, dateList;
    String [] countryList = {"India", "China", "australia", "Portugle", "America", "NewZealand"};
    ListView simpleList;
    DatabaseHelper dbhelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ProgressDialog progressDialog = new ProgressDialog( this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Checking Account...");
        progressDialog.show();

        // A client is built for notificationsUrl on each onCreate, and the same URL is also passed
        // to getNotifications.
        ApiServiceInterface service = ApiRetroClient.getClient(notificationsUrl).create(ApiServiceInterface.class);
        Map<String,String> headers = ApiUrlsConstants.urlHeaderMap();
        headers.put("DEVICE", deviceId);
        Log.d(TAG,"getNotifications URL : "+notificationsUrl);
        List<NotificationSms> notifications = new ArrayList<>();

        Call<ResponseBody> call = service.getNotifications(headers,notificationsUrl);
        // enqueue returns at once, so the dismiss at the end of onCreate runs before the response
        // arrives.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG,"getNotifications response : "+response.isSuccessful());
                // A response outside 200 to 299 falls through with no message and no layout.
                if(response.isSuccessful()) {

                    String responseData = null;

                    try {

                        responseData = response.body().string();

                        ApiResponse apiResponse = JsonUtil.jsonString2ApiResponse(responseData);
                        LinkedTreeMap<String, Object> values = (LinkedTreeMap<String, Object>) apiResponse.getValue();
                        // The raw body is parsed a second time with org.json to reach
                        // value.notification. Each array element is turned back into a string and
                        // mapped onto NotificationSms by Gson, so a notification array with two
                        // objects yields two entries.
                        JSONObject responseObj   = new JSONObject(responseData);
                        JSONObject responseValue =  new JSONObject(responseObj.get("value").toString());
                        JSONArray notificationArray = responseValue.getJSONArray("notification");

                        Gson simpleGson = new Gson();
                        List<NotificationSms> notificationSmsList = new ArrayList<>();

                        for(int k=0;k<notificationArray.length();k++) {
                            JSONObject jObject = new JSONObject(notificationArray.get(k).toString());
                            NotificationSms notificationSms = simpleGson.fromJson(jObject.toString(), NotificationSms.class);
                            notificationSmsList.add(notificationSms);
                        }

                        for(NotificationSms notificationSms:notificationSmsList){
                            Log.d(TAG,"getNotifications notificationSms : "+notificationSms.getDate());
                        }

                        // Both arrays are sized from the parsed list so their indices line up; an
                        // empty notification array gives zero-length arrays and an empty list.
                        msgList = new String [notificationSmsList.size()];
                        dateList =new String [notificationSmsList.size()];

                        int i = 0;
                        for(NotificationSms notify : notificationSmsList){
                            msgList[i] = notify.getMsg();
                            dateList[i] = notify.getDate();
                            i++;
                        }

                        Log.d(TAG,"msgList: "+msgList.length);

                        // Keeps the log from reading index 0 of an empty array.
                        if(dateList.length > 0){
                            Log.d(TAG,"dateList: "+dateList[0]);
                        }


                        // The layout is set here, after parsing, so the ListView exists when the
                        // adapter is attached.
                        setContentView(R.layout.activity_notifications);
                        simpleList = findViewById(R.id.notificationListView);
                        NotificationViewAdapter notificationViewAdapter = new NotificationViewAdapter(getApplicationContext(), msgList,dateList);
                        simpleList.setAdapter(notificationViewAdapter);

                    } catch (IOException | JSONException e) {
                        // A read or JSON error is only printed, and the layout is not set.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NotificationsActivity.this, "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                Log.d(TAG,"Failuer Called" + t);

            }
        });

        // Runs right after enqueue rather than after the response, so the dialog closes almost at
        // once.
        progressDialog.dismiss();


    }

    /**
     * Returns Settings.Secure.ANDROID_ID through the given context's content resolver and prints
     * it to standard output.
     */
    public String getDeviceId(Context context) {
        String deviceId;
        deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        System.out.println("sendRegistrationToServer uniqueId===========>" + deviceId);
        return deviceId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home action finishes this activity and returns to the screen that started it; other
        // items go to the default handling.
        if (id == R.id.action_home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
