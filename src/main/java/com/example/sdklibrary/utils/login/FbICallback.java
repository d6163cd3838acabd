package com.example.sdklibrary.utils.login;

/**
 * Result of a Facebook share; the type argument names what was shared and carries no value.
 */
public interface FbICallback<T> {

    void onSuccess();

    void onCancel();

    void onError();
}
