/*
 * Holds the two strings of a solved captcha as plain fields with no checks; both stay null until
 * set.
 */
package com.example.sdklibrary.bean;

/**
 * Captcha result {"ticket", "randstr"}, parsed by Gson.
 */
public class SlideCodeBean {

    private String ticket;
    private String randstr;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }
}
