/*
 * Task states pending, success and failure are coded 1 to 3; fromValue and getValue convert codes,
 * and getLabel gives a Chinese display string for each state.
 */
package com.android.hzdracom.app.pojo;

public enum TaskStatus {
    // 1-处理中；2-完成；3-失败
    TASK_STATUS_PENDING(1), TASK_STATUS_SUCCESS(2), TASK_STATUS_FAILURE(3);

    private int value;

    private TaskStatus(int value) {
        this.value = value;
    }

    /**
     * Unknown codes decode to TASK_STATUS_PENDING, the same as code 1, so 0 re-encodes as 1.
     */
    public static TaskStatus fromValue(int value) {
        switch (value) {
            case 1:
                return TASK_STATUS_PENDING;
            case 2:
                return TASK_STATUS_SUCCESS;
            case 3:
                return TASK_STATUS_FAILURE;
            default:
                return TASK_STATUS_PENDING;
        }
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Switches on the stored code rather than on the constant; the initial "未知" text is returned
     * only for a value outside 1 to 3, which none of the three declared constants holds.
     */
    public String getLabel() {
        String result = "未知";
        switch (this.value) {
            case 1:// 1-处理中
                result = "处理中";
                break;
            case 2:// 2-完成
                result = "完成";
                break;
            case 3:// 3-失败
                result = "失败";
                break;
        }
        return result;
    }
}
