/*
 * Three ranking kinds coded 1 to 3, with fromValue and getValue converting between a code and its
 * constant.
 */
package com.android.hzdracom.app.pojo;

public enum RankType {
    RANK_TYPE_PEOPER(1), RANK_TYPE_CONTRICONTION(2), RANK_TYPE_TOTAL(3);

    private int value;

    private RankType(int value) {
        this.value = value;
    }

    /**
     * Any unmatched code falls back to RANK_TYPE_PEOPER, the constant for 1, so 0 re-encodes as 1.
     */
    public static RankType fromValue(int value) {
        switch (value) {
            case 1:
                return RANK_TYPE_PEOPER;
            case 2:
                return RANK_TYPE_CONTRICONTION;
            case 3:
                return RANK_TYPE_TOTAL;
            default:
                return RANK_TYPE_PEOPER;
        }
    }

    public int getValue() {
        return this.value;
    }
}
