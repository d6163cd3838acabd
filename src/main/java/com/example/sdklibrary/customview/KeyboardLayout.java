package com.example.sdklibrary.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes, and how tall it is, from the
 * part of the window it leaves visible.
 */
public class KeyboardLayout extends FrameLayout {

    private KeyboardLayoutListener mListener;
    private boolean mIsKeyboardActive = false;
    private int mKeyboardHeight = 0;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screenHeight = getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // Less than a fifth of the screen is a navigation bar or similar, not a keyboard.
        boolean active = screenHeight > 0 && keyboardHeight > screenHeight / 5;
        if (!active) {
            keyboardHeight = 0;
        }
        if (active != mIsKeyboardActive || keyboardHeight != mKeyboardHeight) {
            mIsKeyboardActive = active;
            mKeyboardHeight = keyboardHeight;
            if (mListener != null) {
                mListener.onKeyboardStateChanged(active, keyboardHeight);
            }
        }
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
