package com.example.sdklibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound account types, parsed by Gson from {"code", "message", "data": ["4", ...]}.
 * The list is never null: screens read its size without a check.
 */
public class BindingAccountListBean {

    private int code;
    private String message;
    private List<String> data = new ArrayList<>();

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

    public List<String> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
