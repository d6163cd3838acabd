/*
 * Holds the title, text, author, validity window and link of one announcement beside the inherited
 * reply code and message; it only stores values, with no parsing or checks.
 */
package com.example.sdklibrary.bean;

/**
 * Announcement after login; JSONConversion fills startTime/endTime/redirectUrl from
 * "start_date"/"end_date"/"redirect_url".
 */
public class Announcement extends Allbackinfo {

    private String title;
    /**
     * startTime and endTime keep the raw strings; no date parsing or ordering check happens here,
     * so deciding whether the notice is current falls to the caller.
     */
    private String startTime;
    private String endTime;
    private String redirectUrl;
    private String content;
    private String author;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
