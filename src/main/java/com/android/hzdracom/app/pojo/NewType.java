/*
 * Lists eight kinds, namely a first-time case, several share targets, web and single, each tied to
 * a code from 1 to 8. There is no getValue here, so conversion runs only from code to constant.
 */
package com.android.hzdracom.app.pojo;

public enum NewType {
    NEW_TYPE_FIRST(1), NEW_TYPE_SINA_SHARE(2), NEW_TYPE_TENCENT_SHARE(3), NEW_TYPE_WECHAT_SHARE(
            4), NEW_TYPE_WECHART_MOMENTS_SHARE(5), NEW_TYPE_QQ_SHARE(6), NEW_TYPE_WEB(
                    7), NEW_TYPE_SINGLE(8);

    private int value;

    private NewType(int value) {
        this.value = value;
    }

    /**
     * Unknown codes, for example 0 or 9, return NEW_TYPE_FIRST, the same result as code 1.
     */
    public static NewType fromValue(int value) {
        switch (value) {
            case 1:
                return NEW_TYPE_FIRST;
            case 2:
                return NEW_TYPE_SINA_SHARE;
            case 3:
                return NEW_TYPE_TENCENT_SHARE;
            case 4:
                return NEW_TYPE_WECHAT_SHARE;
            case 5:
                return NEW_TYPE_WECHART_MOMENTS_SHARE;
            case 6:
                return NEW_TYPE_QQ_SHARE;
            case 7:
                return NEW_TYPE_WEB;
            case 8:
                return NEW_TYPE_SINGLE;
            default:
                return NEW_TYPE_FIRST;
        }
    }
}
