/*
 * Maps the ranking periods week, month and total to codes 1 to 3, converting both ways through
 * fromValue and getValue.
 */
package com.android.hzdracom.app.pojo;

public enum RankTimeType {
    RANK_TIME_TYPE_WEEK(1), RANK_TIME_TYPE_MONTH(2), RANK_TIME_TYPE_TOTAL(3);

    private int value;

    private RankTimeType(int value) {
        this.value = value;
    }

    /**
     * Codes outside 1 to 3 return the weekly period, matching code 1, so decoding 5 and
     * re-encoding gives 1.
     */
    public static RankTimeType fromValue(int value) {
        switch (value) {
            case 1:
                return RANK_TIME_TYPE_WEEK;
            case 2:
                return RANK_TIME_TYPE_MONTH;
            case 3:
                return RANK_TIME_TYPE_TOTAL;
            default:
                return RANK_TIME_TYPE_WEEK;
        }
    }

    public int getValue() {
        return this.value;
    }
}
