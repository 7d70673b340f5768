/*
 * Event object carrying one int message type, fixed at construction.
 */
package com.ralvero.team.cityexpressforsend.event;

public class NotificationMsgEvent {
    private int msgType;

    public NotificationMsgEvent(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
