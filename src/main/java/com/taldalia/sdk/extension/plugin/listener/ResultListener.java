package com.taldalia.sdk.extension.plugin.listener;

/**
 * The answer of an asynchronous plugin call.
 */
public interface ResultListener {

    void onSuccessResult(int code, String msg);

    void onFailResult(int code, String msg);
}
