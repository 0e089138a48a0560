/*
 * Single-constant enum with a numeric code; fromCode maps integers back to a constant.
 */
package com.android.hzdracom.app.pojo;

public enum UserStatus {    
    USER_STATUS_ALL(1); 
    
    private UserStatus(int code) {
        this.code = code;
    }
    
    private int code;
    
    /**
     * Every input maps to USER_STATUS_ALL, e.g. fromCode(5) and fromCode(1) both return it.
     */
    public static UserStatus fromCode(int code){
        switch (code) {
        case 1:
            return USER_STATUS_ALL;
        default:
            return USER_STATUS_ALL;
        }
    }
    
    public int getCode(){
        return code;
    }

}
