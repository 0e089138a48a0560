/*
 * Maps task kinds to integer codes, decoded by fromValue and encoded by getValue. The codes are
 * not contiguous: 1 to 10, then 12 to 14, then 98, so code 11 and every value from 15 to 97 have
 * no constant of their own.
 */
package com.android.hzdracom.app.pojo;

public enum TaskType {
    TASK_TYPE_SIGN(1), TASK_TYPE_RCMD(2), TASK_TYPE_NEW(3), TASK_TYPE_APP(4), TASK_TYPE_AD(5), TASK_TYPE_WIFI(
            6), TASK_TYPE_YOUMI(7), TASK_TYPE_WANGPU(8), TASK_TYPE_DUOMENG(9), TASK_TYPE_LIMEI(
                    10), TASK_TYPE_SHARE(12), TASK_TYPE_FOOTBALL(13), TASK_TYPE_SHARES(
                            14), TASK_TYPE_GRANADA(98);
    private int value;

    private TaskType(int value) {
        this.value = value;
    }

    /**
     * Every unmatched code, including 0, 11 or 99, returns TASK_TYPE_RCMD, the constant for 2,
     * rather than the first constant; decoding 11 and then calling getValue gives 2.
     */
    public static TaskType fromValue(int value) {
        switch (value) {
            case 1:
                return TASK_TYPE_SIGN;
            case 2:
                return TASK_TYPE_RCMD;
            case 3:
                return TASK_TYPE_NEW;
            case 4:
                return TASK_TYPE_APP;
            case 5:
                return TASK_TYPE_AD;
            case 6:
                return TASK_TYPE_WIFI;
            case 7:
                return TASK_TYPE_YOUMI;
            case 8:
                return TASK_TYPE_WANGPU;
            case 9:
                return TASK_TYPE_DUOMENG;
            case 10:
                return TASK_TYPE_LIMEI;
            case 12:
                return TASK_TYPE_SHARE;
            case 13:
                return TASK_TYPE_FOOTBALL;
            case 14:
                return TASK_TYPE_SHARES;
            case 98:
                return TASK_TYPE_GRANADA;
            default:
                return TASK_TYPE_RCMD;
        }
    }

    public int getValue() {
        return this.value;
    }
}
