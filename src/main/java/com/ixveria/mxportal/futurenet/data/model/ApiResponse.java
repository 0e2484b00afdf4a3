/*
 * Holds one portal answer filled from JSON: a status code, a message, a session id and an untyped
 * value, with getters only.
 */
package com.ixveria.mxportal.futurenet.data.model;

public class ApiResponse {
    private Integer statusCode;
    private String msg;
    private String sid;
    private Object value;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getSid() {
        return sid;
    }

    public Object getValue() {
        return value;
    }
}
