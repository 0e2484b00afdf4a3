/*
 * Signs a user in with a username and mobile number. onCreate binds the views and reads the device
 * id, then userLogin attaches a click handler that validates the input and posts the credentials,
 * with a DEVICE header, through the Retrofit service. A body status of 200 stores an AppUser with
 * the returned sid and opens MainActivity. A body status of 201 or 401, or an HTTP 401, hands the
 * credentials to OtpActivity. Other outcomes show a toast. The button stays disabled while a
 * request is in flight, and each failing path dismisses the progress dialog and enables the button
 * again.
 */
package com.ixveria.mxportal.futurenet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixveria.mxportal.futurenet.constants.ApiUrlsConstants;
import com.ixveria.mxportal.futurenet.data.DatabaseHelper;
import com.ixveria.mxportal.futurenet.data.model.ApiResponse;
import com.ixveria.mxportal.futurenet.data.model.AppUser;
import com.ixveria.mxportal.futurenet.helper.AppUtil;
import com.ixveria.mxportal.futurenet.helper.JsonUtil;
import com.ixveria.mxportal.futurenet.services.ApiRetroClient;
import com.ixveria.mxportal.futurenet.services.ApiServiceInterface;
import com.ixveria.mxportal.futurenet.services.MaximMessagingService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity
{
    EditText username;
    EditText mobile;
    Button btnLogin;
    DatabaseHelper dbhelper;
    private String TAG = getClass().getName();
    /**
     * Used twice: as the base address of the Retrofit client below, and as the URL argument passed
     * to authUser on each request.
     */
    private String authUrl = "https://portal.example/customer/api/authenticateUser/";
    String deviceId="";
    /**
     * Field initializers run before onCreate, so the service already exists when the click handler
     * first uses it.
     */
    ApiServiceInterface service = ApiRetroClient.getClient(authUrl).create(ApiServiceInterface.class);
    int counter = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dbhelper = new DatabaseHelper(getBaseContext());

        btnLogin = findViewById(R.id.login);
        username = findViewById(R.id.username);
        mobile = findViewById(R.id.mobile);

        // Read once here so that the request header, the stored AppUser and the OTP handoff all
        // carry the same value.
        deviceId = AppUtil.getDeviceId(this.getBaseContext());
        Log.d(TAG,"u"+username.getText().toString());
        Log.d(TAG,"p"+mobile.getText().toString());

        // Only registers the click listener; no request is sent until the button is pressed.
        userLogin();
    }

    public void userLogin(){

        // One dialog is created per userLogin call and shared by every click, so each branch that
        // ends a request dismisses this same instance.
        ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        btnLogin.setOnClickListener(view -> {
            if(validate()){

                // Disabled before the request so that repeated taps do not send parallel logins;
                // the toast branches and onFailure enable it again.
                btnLogin.setEnabled(false);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Checking Account...");
                progressDialog.show();

                // The trimmed values are captured by the callback and reused for the stored user
                // or for the OTP handoff.
                String u = username.getText().toString().trim();
                String p = mobile.getText().toString().trim();

                // The DEVICE entry is added to whatever map urlHeaderMap returns.
                Map<String,String> headers = ApiUrlsConstants.urlHeaderMap();
                headers.put("DEVICE", deviceId);
                Gson gson = new Gson();
                Map<String, String> bodyMap = new HashMap<String, String>();
                bodyMap.put("username", u);
                bodyMap.put("mobile", p);

                Log.d(TAG, "json Body" +bodyMap.keySet());

// Calling a method from our API interface
                Call<ResponseBody> call = service.authUser(headers, bodyMap, authUrl);
                // enqueue sends the request in the background; on Android, Retrofit delivers
                // onResponse and onFailure on the main thread, so the callbacks can touch views.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // isSuccessful covers HTTP codes 200 to 299; the login outcome is then
                        // taken from the statusCode in the JSON body.
                        if(response.isSuccessful()){
                            String responseData = null;
                            try {
                                responseData = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A body that cannot be read is handled like a network failure, so
                                // the dialog and button are reset.
                                onFailure(call, e);
                                return;
                            }
                            Log.d(TAG, responseData);
                            ApiResponse apiResponse = JsonUtil.jsonString2ApiResponse(responseData);

                            if(apiResponse.getStatusCode() == 200){
                                try {
                                    AppUser appUser = new AppUser();
                                    appUser.setUsername(u);
                                    appUser.setMobile(p);
                                    appUser.setUuid(apiResponse.getSid());
                                    appUser.setDeviceid(deviceId);
                                    // The server's sid is stored as the user's uuid, together with
                                    // the entered username, mobile and device id, before the
                                    // screen is left.
                                    dbhelper.saveAppuser(appUser);
                                    progressDialog.dismiss();
                                    gotoMainActivity();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG,"userLogin: ERROR GG1");
                                    // Any exception while saving falls back to onFailure, which
                                    // shows the toast and enables the button instead of
                                    // navigating.
                                    onFailure(call, e);

                                }
                            }else if(apiResponse.getStatusCode() == 201 || apiResponse.getStatusCode() == 401){//FOR OTP AUTHENTICATION
                                // Both 201 and 401 in the body lead to OTP entry with the same
                                // username, mobile and device id.
                                gotoOtpActivity(u,p,deviceId);
                            }else{
                                Log.d(TAG,"userLogin: " + apiResponse.getStatusCode().toString() + apiResponse.getMsg());
                                Toast.makeText(LoginActivity.this, "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                btnLogin.setEnabled(true);
                            }
                        }else{
                            try {
                                // The error body is only logged; the branch below decides on the
                                // HTTP code.
                                Log.d(TAG,response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // An HTTP 401 also leads to OTP verification, matching the body-level
                            // 401 case above.
                            if(response.code() == 401){
                                gotoOtpActivity(u,p,deviceId);
                            }else{
                                Log.d(TAG,"userLogin: Error Called 139");
                                Toast.makeText(LoginActivity.this, "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                btnLogin.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                        Log.d(TAG,"Failuer Called" + t);
                        progressDialog.dismiss();
                        btnLogin.setEnabled(true);
                    }
                });


            }else{
                // Reached when validate returns false; validate has already marked the bad fields,
                // and this toast adds a general message.
                Toast.makeText(getApplicationContext(), "Wrong Credentials", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                btnLogin.setEnabled(true);

            }
        });

    }

    /**
     * Asks a new MaximMessagingService for the device notification token, then opens MainActivity;
     * finish removes the login screen from the back stack.
     */
    private void gotoMainActivity(){
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        MaximMessagingService mms = new MaximMessagingService();
        mms.getDeviceNotificationToken();
        startActivity(mainIntent);
        finish();
    }

    /**
     * The mobile number travels under the key PASS; OtpActivity reads USER, PASS and DEVICE back
     * from its extras, so the key names must match on both sides.
     */
    private void gotoOtpActivity(String u,String p,String deviceId){
        Log.d(TAG,"OTP () Called" + deviceId);
        Intent mainIntent = new Intent(getApplicationContext(), OtpActivity.class);
        Bundle bundle = new Bundle();

        //seting values from current activity to next
        bundle.putString("USER",u);
        bundle.putString("PASS", p);
        bundle.putString("DEVICE", deviceId);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Both fields are checked every time, so each invalid one shows its own error at once. The
     * username must be non-empty after trimming, and the mobile number must be 11 to 13 characters
     * long. For example, a 10-character number fails and a 12-character one passes. Returns false
     * if either check fails.
     */
    public boolean validate()
    {
        boolean valid=true;

        String u = username.getText().toString().trim();
        String p = mobile.getText().toString().trim();
        Log.d(TAG,"u" + u.length());
        Log.d(TAG,"p" + p.length());

        if(!u.isEmpty()){

            if(u.length() >= 1){

                username.setError(null);

            }else{

                username.setError("Enter a valid username");
                valid=false;

            }
        }else{

            username.setError("Enter a valid username");
            valid=false;

        }


        if(!p.isEmpty()){
            // Only the length is checked, not whether the characters are digits.
            if(p.length() >= 11 && p.length() <= 13){
                mobile.setError(null);

            }else{

                mobile.setError("Enter a Mobile Number");
                valid=false;

            }
        }else{

            mobile.setError("Enter a Mobile Number");
            valid=false;

        }

        return valid;
    }
}
