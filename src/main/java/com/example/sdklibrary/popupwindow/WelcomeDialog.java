/*
 * Builds and shows a short welcome banner at the top of the screen, with the user name and an icon
 * that matches the login type, and cancels it after two seconds. The Builder constructor adjusts
 * density through AutoSize according to LeLanConfig.screen_orientation, sizes and places the
 * window, inflates the layout and picks the icon. Unlike the other builders here, create() both
 * shows the dialog and returns it, so callers should not call show() again.
 */
package com.example.sdklibrary.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;

import me.shushu.autosize.AutoSize;

/**
 * 用户登录成功 欢迎登录的语句
 */

public class WelcomeDialog extends Dialog {
    public WelcomeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class Builder {
        private Context mcontext;
        private WelcomeDialog mDialog;
        private View mView;
        private ImageView loginTypeImg;
        private TextView userName;
        private TextView welcomeText;

        public Builder(Context context, String logintype, String user_name) {
            this.mcontext=context;
            // When screen_orientation equals 1002, AutoSize is given 480 as the size; in every
            // other case it is given 845. Both calls cast the context to Activity.
            if(LeLanConfig.screen_orientation==1002){
                AutoSize.autoConvertDensity((Activity) context,480f,false);
            }else{
                AutoSize.autoConvertDensity((Activity) context,845f,false);
            }
            mDialog = new WelcomeDialog(context, ResourceUtil.getStyleId(context, "loading_progress_dialog"));
            // The window attributes are in pixels (231 by 30), and with TOP gravity the y value of
            // 20 offsets the banner down from the top edge.
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 10; // 新位置X坐标
            lp.y = 20; // 新位置Y坐标
            lp.width = 231; // 宽度
            lp.height = 30; // 高度

            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.TOP);
            mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "welcome_dialog"),null);
            userName=mView.findViewById(ResourceUtil.getId(context,"login_user_name"));
            userName.setText(user_name);
            loginTypeImg=mView.findViewById(ResourceUtil.getId(context,"account_image"));
            welcomeText=mView.findViewById(ResourceUtil.getId(context,"welcome"));
            if (logintype.equals("0")) {
                ResourceUtil.getDrawableId(context, "default_user_image");
            }
            // logintype must be non-null, since equals and the string switch throw on null. "0"
            // and any code not listed here fall to the default icon.
            switch (logintype) {
                case "1"://快速游戏
                    loginTypeImg.setImageResource(ResourceUtil.getDrawableId(context,"quick_game"));
                    break;
                case "4"://facebook
                    loginTypeImg.setImageResource(ResourceUtil.getDrawableId(context,"facebook_register"));
                    break;
                case "5"://google
                    loginTypeImg.setImageResource(ResourceUtil.getDrawableId(context,"google_register"));
                    break;
                case "10"://邮箱
                    loginTypeImg.setImageResource(ResourceUtil.getDrawableId(context,"email"));
                    break;
                default:
                    loginTypeImg.setImageResource(ResourceUtil.getDrawableId(context, "default_user_image"));
                    break;
            }
        }

        public WelcomeDialog create() {
            mDialog.setContentView(mView);
            // The dialog is shown before the delayed cancel is posted; the main looper runs that
            // cancel on the UI thread 2000 ms later.
            mDialog.show();

            // 显示两秒后自动关闭
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
               @Override
               public void run() {
                   // cancel rather than dismiss, so any OnCancelListener attached to the dialog
                   // also fires when the timer ends.
                   mDialog.cancel();
               }
           }, 2000);
            // These flags take effect after show(), so the banner can still be closed early by a
            // back press or an outside touch before the timer fires.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            return mDialog;
        }
    }







}
