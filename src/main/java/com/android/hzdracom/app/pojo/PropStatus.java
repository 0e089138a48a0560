/*
 * Two prop states, coded 1 and 2, decoded by fromValue.
 */
package com.android.hzdracom.app.pojo;

public enum PropStatus {
    PROP_STATUS_UNUSED(1), PROP_STATUS_USEING(2);
    private int value;

    private PropStatus(int value) {
        this.value = value;
    }

    /**
     * Only code 1 gives PROP_STATUS_UNUSED; every other code, including 0 and 3, yields
     * PROP_STATUS_USEING.
     */
    public static PropStatus fromValue(int value) {
        switch (value) {
            case 1:
                return PROP_STATUS_UNUSED;
            case 2:
                return PROP_STATUS_USEING;
            default:
                return PROP_STATUS_USEING;
        }
    }
}
