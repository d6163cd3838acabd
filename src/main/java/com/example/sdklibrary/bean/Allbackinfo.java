/*
 * Base of most reply beans here: subclasses add a data field, and each inherits code and message
 * with plain getters and setters.
 */
package com.example.sdklibrary.bean;

/**
 * Server reply that carries only {"code", "message"}.
 */
public class Allbackinfo {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
