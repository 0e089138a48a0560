/*
 * Four sign kinds coded 1 to 4, decoded by fromValue only; there is no getter for the code.
 */
package com.android.hzdracom.app.pojo;

public enum SignType {
    SIGN_TYPE_SCORE(1), SIGN_TYPE_PROP(2), SIGN_TYPE_ACTIVE(3), SIGN_TYPE_DEFAULT(4);
    private int value;

    private SignType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 to 3 map directly, while 4 and every other code reach the default branch and return
     * SIGN_TYPE_DEFAULT.
     */
    public static SignType fromValue(int pvalue) {
        switch (pvalue) {
            case 1:
                return SIGN_TYPE_SCORE;
            case 2:
                return SIGN_TYPE_PROP;
            case 3:
                return SIGN_TYPE_ACTIVE;
            default:
                return SIGN_TYPE_DEFAULT;
        }
    }

}
