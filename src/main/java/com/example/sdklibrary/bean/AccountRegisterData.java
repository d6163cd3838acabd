package com.example.sdklibrary.bean;

/**
 * Reply of account/create: 0 created, 1122 name taken, 2605 captcha needed.
 */
public class AccountRegisterData extends Allbackinfo {

    @Override
    public String toString() {
        return "AccountRegisterData{" +
            "code=" + getCode() +
            ", message=" + getMessage() +
            "}";
    }
}
