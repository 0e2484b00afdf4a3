/*
 * Holds the saved user's login (username, mobile) together with the uuid and deviceid kept
 * alongside it; DatabaseHelper stores these four fields as table columns.
 */
package com.ixveria.mxportal.futurenet.data.model;

public class AppUser {
    private String username;
    private String mobile;
    private String uuid;
    private String deviceid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    @Override
    public String toString() {
        // Leaves out the username and mobile, so logging the object, as SplashActivity does, does
        // not expose the login.
        return "AppUser{uuid='" + uuid + "', deviceid='" + deviceid + "'}";
    }
}
