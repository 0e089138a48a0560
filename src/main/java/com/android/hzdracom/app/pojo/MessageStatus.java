/*
 * Pairs the unread and read message states with codes 1 and 2, converting in both directions
 * through fromValue and getValue.
 */
package com.android.hzdracom.app.pojo;

public enum MessageStatus {
    MESSAGE_STATUS_UNREAD(1), MESSAGE_STATUS_READ(2);
    private int value;

    private MessageStatus(int value) {
        this.value = value;
    }

    /**
     * Any code other than 2, including 0 or a negative value, is treated as unread.
     */
    public static MessageStatus fromValue(int value) {
        switch (value) {
            case 1:
                return MESSAGE_STATUS_UNREAD;
            case 2:
                return MESSAGE_STATUS_READ;
            default:
                return MESSAGE_STATUS_UNREAD;
        }
    }

    public int getValue() {
        return this.value;
    }
}
