/*
 * Maps five ways of obtaining a prop to codes 1 through 5, which fromValue decodes.
 */
package com.android.hzdracom.app.pojo;

public enum PropGetType {
    PROP_GET_TYPE_BUT(1), PROP_GET_TYPE_FREE(2), PROP_GET_TYPE_SIGN(3), PROP_GET_TYPE_QIANG(
            4), PROP_GET_TYPE_PLAY(5);

    private int value;

    private PropGetType(int value) {
        this.value = value;
    }

    /**
     * A code outside 1 to 5 returns PROP_GET_TYPE_BUT, the same constant as code 1, so callers
     * cannot tell an unknown code from a valid one.
     */
    public static PropGetType fromValue(int value) {
        switch (value) {
            case 1:
                return PROP_GET_TYPE_BUT;
            case 2:
                return PROP_GET_TYPE_FREE;
            case 3:
                return PROP_GET_TYPE_SIGN;
            case 4:
                return PROP_GET_TYPE_QIANG;
            case 5:
                return PROP_GET_TYPE_PLAY;
            default:
                return PROP_GET_TYPE_BUT;
        }
    }
}
