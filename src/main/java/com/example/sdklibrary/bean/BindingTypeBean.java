package com.example.sdklibrary.bean;

/**
 * The account type just bound: facebook, google, twitter, line or email.
 */
public class BindingTypeBean {

    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
