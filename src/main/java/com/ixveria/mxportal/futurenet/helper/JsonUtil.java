/*
 * Gson helpers that turn any object into JSON text and parse a server reply string into an
 * ApiResponse, printing the raw text and the parsed statusCode along the way.
 */
package com.ixveria.mxportal.futurenet.helper;

import com.google.gson.Gson;
import com.ixveria.mxportal.futurenet.data.model.ApiResponse;

public class JsonUtil {
    
    public String ObjectToString(Object object){

        return  new Gson().toJson(object);
    }
    public static ApiResponse jsonString2ApiResponse(String respString){
        System.out.println("From json UTIL Response"+respString);
        ApiResponse apiResponse=new Gson().fromJson(respString, ApiResponse.class);
        System.out.println("From json UTIL "+apiResponse.getStatusCode());

        return apiResponse;
    }
}
