package com.example.sdklibrary.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.sdklibrary.utils.ResourceUtil;

/**
 * The float ball over the game's screen. Tapping the ball opens or closes its menu
 * (SubFloatWindow) beside it. There is one ball for the app: every manager shows and hides the
 * same one, so a page can hide the ball that another part of the SDK showed.
 */
public class FloatWindowManager {

    private static PopupWindow ballWindow;
    private static SubFloatWindow subFloatWindow;
    private static Activity ballActivity;

    private final Activity mActivity;

    public FloatWindowManager(Activity activity) {
        mActivity = activity;
    }

    /** Shows the ball at the left edge of the activity's screen, a third of the way down. */
    public void showFloatWindow() {
        if (ballWindow != null && ballActivity == mActivity && ballWindow.isShowing()) {
            return;
        }
        hideFloatWindow();
        final View decor = mActivity.getWindow().getDecorView();
        final int size = WindowUtil.getScreenWidth(mActivity) < WindowUtil.getScreenHeight(mActivity)
                ? WindowUtil.getScreenWidth(mActivity) / 8 : WindowUtil.getScreenHeight(mActivity) / 8;
        ImageView ball = new ImageView(mActivity);
        ball.setImageResource(ResourceUtil.getDrawableId(mActivity, "float_ball"));
        final PopupWindow window = new PopupWindow(ball, size, size, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setClippingEnabled(false);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(decor, size);
            }
        });
        ballWindow = window;
        ballActivity = mActivity;
        // The activity's window may not be attached yet (onResume): show once it is.
        decor.post(new Runnable() {
            @Override
            public void run() {
                if (ballWindow == window && !mActivity.isFinishing() && decor.getWindowToken() != null) {
                    window.showAtLocation(decor, Gravity.START | Gravity.TOP, 0, ballY());
                }
            }
        });
    }

    /** Closes the menu and hides the ball, if shown. */
    public void hideFloatWindow() {
        if (subFloatWindow != null) {
            if (subFloatWindow.isShowing()) {
                subFloatWindow.dismiss();
            }
            subFloatWindow = null;
        }
        if (ballWindow != null) {
            if (ballWindow.isShowing()) {
                ballWindow.dismiss();
            }
            ballWindow = null;
        }
        ballActivity = null;
    }

    private void toggleMenu(View decor, int ballSize) {
        if (subFloatWindow != null && subFloatWindow.isShowing()) {
            subFloatWindow.dismiss();
            subFloatWindow = null;
            return;
        }
        subFloatWindow = new SubFloatWindow(mActivity);
        subFloatWindow.showAtLocation(decor, Gravity.START | Gravity.TOP, ballSize, ballY());
    }

    private int ballY() {
        return WindowUtil.getScreenHeight(mActivity) / 3;
    }
}
