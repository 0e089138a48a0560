/*
 * Four update kinds, optional or mandatory and full package or patch, are coded 1 to 4 and
 * converted through fromValue and getValue.
 */
package com.android.hzdracom.app.pojo;

public enum UpdateType {
    UPDATE_OPTIONAL_APK(1), UPDATE_OPTIONAL_PATCH(2), UPDATE_MANDATORY_APK(
            3), UPDATE_MANDATORY_PATCH(4);
    private int value;

    private UpdateType(int value) {
        this.value = value;
    }

    /**
     * Codes outside 1 to 4 fall back to UPDATE_OPTIONAL_APK, the optional full-package kind, so an
     * unknown code never decodes to a mandatory kind.
     */
    public static UpdateType fromValue(int value) {
        switch (value) {
            case 1:
                return UPDATE_OPTIONAL_APK;
            case 2:
                return UPDATE_OPTIONAL_PATCH;
            case 3:
                return UPDATE_MANDATORY_APK;
            case 4:
                return UPDATE_MANDATORY_PATCH;
            default:
                return UPDATE_OPTIONAL_APK;
        }
    }

    public int getValue() {
        return this.value;
    }
}
