/*
 * Immutable description of one login option: a display name, two int resource values and a type
 * string, all set once in the constructor and exposed only through getters.
 */
package com.example.sdklibrary.bean;

public class LoginTypeBean {

    private  String loginTypeName;
    private  int loginTypeIconRes;
    private  int loginTypeDrawableRes;
    private  String loginType;


    public LoginTypeBean(String loginTypeName, int loginTypeIconRes, int loginTypeDrawableRes,String loginType) {
        this.loginTypeName = loginTypeName;
        this.loginTypeIconRes = loginTypeIconRes;
        this.loginTypeDrawableRes = loginTypeDrawableRes;
        this.loginType = loginType;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    public int getLoginTypeIconRes() {
        return loginTypeIconRes;
    }

    public int getLoginTypeDrawableRes() {
        return loginTypeDrawableRes;
    }

    public String getLoginType() {
        return loginType;
    }
}
