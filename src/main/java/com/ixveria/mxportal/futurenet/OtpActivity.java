/*
 * Verifies a one-time password after the login screen routes a user here. The activity expects the
 * USER, PASS and DEVICE extras that the login screen puts in its intent. On each button press it
 * reads the entered code, posts username, mobile and otp with a DEVICE header, and parses the JSON
 * status. Status 200 stores an AppUser with the returned sid and, if the save reports success,
 * opens MainActivity with DEVICE and SID extras. Status 403 shows an invalid-OTP dialog, and other
 * statuses show a toast.
 */
package com.ixveria.mxportal.futurenet;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.ixveria.mxportal.futurenet.helper.JsonUtil;
import com.ixveria.mxportal.futurenet.services.ApiRetroClient;
import com.ixveria.mxportal.futurenet.services.ApiServiceInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity {
    private String TAG = getClass().getName();
    private String otpUrl = "https://portal.example/customer/api/verifyOtp/";
    /**
     * Built during field initialization from otpUrl, which is also passed as the URL argument of
     * otpVerify.
     */
    ApiServiceInterface service = ApiRetroClient.getClient(otpUrl).create(ApiServiceInterface.class);
    Button btnOtpSubmit;
    EditText txtOtp;
    DatabaseHelper dbhelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        dbhelper = new DatabaseHelper(this);
        btnOtpSubmit = findViewById(R.id.otpbutton);

        otpVerify();
    }

    public void otpVerify(){


        // The OTP field is looked up and the intent extras are read again on every press.
        btnOtpSubmit.setOnClickListener(view -> {
            txtOtp = findViewById(R.id.otpEditText);
            String otp = txtOtp.getText().toString();

            Bundle bundle = getIntent().getExtras();
            // If the intent has no extras, bundle.getString throws and the outer catch shows the
            // generic toast.
            try {
                String u = bundle.getString("USER");
                String p = bundle.getString("PASS");
                String deviceId=bundle.getString("DEVICE");

                // Only an exactly empty entry is rejected here; the code is not trimmed, so spaces
                // count as input.
                if (!otp.equals("") && bundle != null) {

                    Map<String,String> headers = ApiUrlsConstants.urlHeaderMap();
                    headers.put("DEVICE", deviceId);
                    Gson gson = new Gson();
                    Map<String, String> bodyMap = new HashMap<String, String>();
                    bodyMap.put("username", u);
                    bodyMap.put("mobile", p);
                    bodyMap.put("otp", otp);


                    String json = gson.toJson(bodyMap);
                    bodyMap.put("mobile",p);


// Calling a method from our API interface
                    Call<ResponseBody> call = service.otpVerify(headers,bodyMap,otpUrl);
                    // The callback runs later; the "Redirecting..." toast below appears as soon as
                    // the request is queued, before any result.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A response outside 200 to 299 is dropped with no message.
                            if(response.isSuccessful()){
                                String responseData = null;
                                try {
                                    responseData = response.body().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    onFailure(call, e);
                                    return;
                                }
                                Log.d(TAG,"OtpActivity response: "+responseData);
                                ApiResponse apiResponse = JsonUtil.jsonString2ApiResponse(responseData);
                                if(apiResponse.getStatusCode() == 200){
                                    try {
                                        AppUser appUser = new AppUser();
                                        appUser.setUsername(u);
                                        appUser.setMobile(p);
                                        appUser.setUuid(apiResponse.getSid());
                                        appUser.setDeviceid(deviceId);
                                        Log.d(TAG,"AppuserOTP"+appUser.toString());

                                        // Navigation happens only when saveAppuser returns true; a
                                        // false result leaves the user on this screen with no
                                        // message.
                                        if(dbhelper.saveAppuser(appUser)){
                                            gotoMainActivity(deviceId,apiResponse.getSid());
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // An exception while building or saving the user is
                                        // reported through the toast in onFailure.
                                        onFailure(call, e);

                                    }
                                }else if(apiResponse.getStatusCode() == 403){
                                    // A body status of 403 keeps the user on this screen with a
                                    // dialog, so another code can be entered.
                                    dialogBox("Invalid OTP!!");
                                }else{

                                    Toast.makeText(OtpActivity.this, "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(OtpActivity.this, "Something went wrong , Please Try Again ", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Toast.makeText(getApplicationContext(), "Redirecting...", Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(getApplicationContext(), "Wrong OTP", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes DEVICE and SID to MainActivity as extras; unlike the login screen, this activity is
     * not finished and stays on the back stack.
     */
    private void gotoMainActivity(String deviceId,String sid){
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        Bundle bundle = new Bundle();
        Log.d(TAG,deviceId);
        bundle.putString("DEVICE",deviceId);
        bundle.putString("SID", sid);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);

    }

    /**
     * Shows msg in an alert; its Ok listener does nothing, so pressing it only closes the dialog.
     */
    public void dialogBox(String msg){
        AlertDialog.Builder base = new AlertDialog.Builder(this);
        base.setMessage(msg);
        base.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog ad = base.create();
        ad.show();

    }
}
