/*
 * Maps message categories to codes 1 through 8; fromValue decodes a code and getValue encodes a
 * constant, so the two round-trip for every declared code.
 */
package com.android.hzdracom.app.pojo;

public enum MessageType {
    MESSAGE_TYPE_SIGN(1), MESSAGE_TYPE_RCMD(2), MESSAGE_TYPE_NEW(3), MESSAGE_TYPE_APP(4), MESSAGE_TYPE_FEEDBACK(5), MESSAGE_TYPE_ACTIVITY(
            6), MESSAGE_TYPE_SHARE(7), MESSAGE_TYPE_PUSH(8);

    /**
     * Numeric code for this constant, fixed at declaration and returned unchanged by getValue.
     */
    private int value;

    /**
     * 1-签到 2-推荐 3-新手 4-应用 5-反馈 6-活动 7-分享 8-推送
     */
    private MessageType(int value) {
        this.value = value;
    }

    /**
     * Codes outside 1 to 8 fall back to MESSAGE_TYPE_SIGN, so an unknown code such as 9 cannot be
     * told apart from a real code 1 once decoded.
     */
    public static MessageType fromValue(int value) {
        switch (value) {
            case 1:
                return MESSAGE_TYPE_SIGN;
            case 2:
                return MESSAGE_TYPE_RCMD;
            case 3:
                return MESSAGE_TYPE_NEW;
            case 4:
                return MESSAGE_TYPE_APP;
            case 5:
                return MESSAGE_TYPE_FEEDBACK;
            case 6:
                return MESSAGE_TYPE_ACTIVITY;
            case 7:
                return MESSAGE_TYPE_SHARE;
            case 8:
                return MESSAGE_TYPE_PUSH;
            default:
                return MESSAGE_TYPE_SIGN;
        }
    }

    public int getValue() {
        return this.value;
    }
}
