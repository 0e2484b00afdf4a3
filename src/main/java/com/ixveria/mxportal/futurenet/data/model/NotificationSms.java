/*
 * Holds one notification's message text and date, with getters only.
 */
package com.ixveria.mxportal.futurenet.data.model;

public class NotificationSms {
    private String msg;
    private String date;

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }
}
