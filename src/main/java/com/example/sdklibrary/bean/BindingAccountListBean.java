package com.example.sdklibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound account types, parsed by Gson from {"code", "message", "data": ["4", ...]}.
 * The list is never null: screens read its size without a check.
 */
public class BindingAccountListBean extends Allbackinfo {

    private List<String> data = new ArrayList<>();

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
