/*
 * Describes one notification's icon, color and message id. The icon can be set but is read only
 * through toString, which prints all three fields.
 */
package com.ixveria.mxportal.futurenet.data.model;

public class NotificationResponse {
    private String icon;
    private String color;
    private Long msgId;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "NotificationResponse{icon='" + icon + "', color='" + color + "', msgId=" + msgId + "}";
    }
}
