/*
 * Retrofit contract for the portal API: every call takes its full URL through @Url and its request
 * headers through @HeaderMap, and returns the raw ResponseBody so callers parse the JSON
 * themselves. Only authUser and otpVerify send a request body; the other POST calls carry their
 * data in headers.
 */
package com.ixveria.mxportal.futurenet.services;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiServiceInterface {

    @GET
    Call<ResponseBody> verifyDevice(@HeaderMap Map<String, String> headers, @Url String url);

    @POST
    Call<ResponseBody> authUser(@HeaderMap Map<String, String> headers, @Body Map<String, String> body, @Url String url);

    @POST
    Call<ResponseBody> otpVerify(@HeaderMap Map<String, String> headers, @Body Map<String, String>  body, @Url String url);

    @POST
    Call<ResponseBody> getNotifications(@HeaderMap Map<String, String> headers,@Url String url);

    @POST
    Call<ResponseBody> saveNotificationToken(@HeaderMap Map<String, String> headers,@Url String url);
    @POST
    Call<ResponseBody> updateSmsStatus(@HeaderMap Map<String, String> headers,@Url String url);
}
