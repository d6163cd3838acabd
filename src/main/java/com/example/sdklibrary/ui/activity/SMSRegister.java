package com.example.sdklibrary.ui.activity;

/**
 * SMS login (AccountLogin's mobile_phone_rl): a code sent by SMS (sms/send, sms_type
 * LeLanConfig.getsms_type(0)), then account/phoneRegLogin with the phone and the code, which
 * logs the phone's account in (registering it on first use); the login reaches the game.
 * PhoneRegister's screen without the password.
 */
public class SMSRegister extends PhoneRegister {

    @Override
    protected String layoutName() {
        return "activity_sms_register";
    }

    @Override
    protected String buttonName() {
        return "btn_login";
    }
}
