/*
 * Associates four kinds with the string codes "0" to "3", read back through getValue; no reverse
 * lookup exists here.
 */
package com.android.hzdracom.app.pojo;

public enum PastimeType {
    PASTIME_TYPE_DEFAULT("0"), PASTIME_TYPE_AD("1"), PASTIME_TYPE_GAME("2"), PASTIME_TYPE_NOTHING(
            "3");

    private String value;

    private PastimeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
