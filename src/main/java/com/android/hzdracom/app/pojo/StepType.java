/*
 * Steps coded 0 to 3, where 0 marks the finished state; fromValue decodes a code into a step.
 */
package com.android.hzdracom.app.pojo;

public enum StepType {
    STEP_TYPE_FINISH(0), STEP_TYPE_INSTALL(1), STEP_TYPE_REGISTER(2), STEP_TYPE_SIGN(3);

    private int value;

    private StepType(int value) {
        this.value = value;
    }

    /**
     * Code 4 also maps to STEP_TYPE_SIGN, and any other code, such as -1 or 5, returns
     * STEP_TYPE_INSTALL rather than the finish step.
     */
    public static StepType fromValue(int value) {
        switch (value) {
            case 0:
                return STEP_TYPE_FINISH;
            case 1:
                return STEP_TYPE_INSTALL;
            case 2:
                return STEP_TYPE_REGISTER;
            case 3:
                return STEP_TYPE_SIGN;
            case 4:
                return STEP_TYPE_SIGN;
            default:
                return STEP_TYPE_INSTALL;
        }
    }

}
