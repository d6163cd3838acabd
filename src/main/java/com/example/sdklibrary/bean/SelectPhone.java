/*
 * Holds one saved account's id, name, nickname, user_type, token, password, email, oauth_id and
 * last login time as plain fields. Being Serializable, it can be written and read back with Java
 * serialization; toString is the only logic.
 */
package com.example.sdklibrary.bean;

import java.io.Serializable;

/**
 * A saved account, kept as a JSON list in the preferences and on the SD card.
 * last_login_time is in minutes since the epoch.
 */
public class SelectPhone implements Serializable {

    private String account_id;
    private String name;
    private String nickname;
    private String user_type;
    private String token;
    /**
     * password is held as plain text exactly as set; nothing here encrypts or hides it.
     */
    private String password;
    private String email;
    private String oauth_id;
    /**
     * A long holds minutes with room to spare; converting from milliseconds divides by 60000, so
     * 6000000 ms gives 100.
     */
    private long last_login_time;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOauth_id() {
        return oauth_id;
    }

    public void setOauth_id(String oauth_id) {
        this.oauth_id = oauth_id;
    }

    public long getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(long last_login_time) {
        this.last_login_time = last_login_time;
    }

    @Override
    public String toString() {
        // Leaves out password but includes token, so any log of this object shows the token and
        // not the password.
        return "SelectPhone{" +
            "account_id=" + account_id +
            ", name=" + name +
            ", nickname=" + nickname +
            ", user_type=" + user_type +
            ", token=" + token +
            ", email=" + email +
            ", oauth_id=" + oauth_id +
            ", last_login_time=" + last_login_time +
            "}";
    }
}
