package com.example.sdklibrary.utils.edittextutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.sdklibrary.listener.TouchListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Closes the soft keyboard when a screen is touched outside the text field being edited.
 * BaseActivity calls it before its screen has content, so it watches the window's touches.
 */
public class EditttextUtil {

    /**
     * From now on a touch outside the focused EditText of the activity hides the keyboard and
     * tells the listener (gettouchlistenersuccess(true)). Every window event still reaches the
     * activity unchanged.
     */
    public static void setTouchListener(final Activity activity, final TouchListener listener) {
        final Window window = activity.getWindow();
        final Window.Callback original = window.getCallback();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("dispatchTouchEvent".equals(method.getName())) {
                            onTouch(activity, listener, (MotionEvent) args[0]);
                        }
                        try {
                            return method.invoke(original, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
    }

    private static void onTouch(Activity activity, TouchListener listener, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = activity.getCurrentFocus();
            if (focus instanceof EditText && isOutside(focus, event)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                if (listener != null) {
                    listener.gettouchlistenersuccess(true);
                }
            }
        }
    }

    private static boolean isOutside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return !bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
