/*
 * Builds a two-button trial-login prompt through a nested Builder. The Builder constructor creates
 * the themed dialog, inflates its layout and finds both buttons. create() then attaches the layout
 * and wires the clicks: positive calls OnTryLoginListener.tryTologin and then dismisses, while
 * negative only dismisses. The listener is read when the button is clicked, so it must be set
 * before the positive button is tapped.
 */
package com.example.sdklibrary.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.sdklibrary.utils.ResourceUtil;

/**
 * 试玩登录提示页面
 */

public class TryLoginDialog extends Dialog {
    public TryLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This is the callback fired only by the positive button, before the dialog closes.
     */
    public interface OnTryLoginListener {
        void tryTologin();
    }

    public static class Builder {
        private TryLoginDialog mDialog;
        private View mLayout;
        private TextView mPositiveButton;
        private TextView mNegativeButton;
        private OnTryLoginListener listener;

        public Builder(Context context) {
            mDialog = new TryLoginDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
            mLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"dialog_try_login"),null);
            mNegativeButton = mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_negative"));
            mPositiveButton = mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
        }

        public Builder setListener(OnTryLoginListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call sets the content again and replaces the click handlers on the same dialog
         * instance, then returns that instance without showing it.
         */
        public TryLoginDialog create() {
            mDialog.setContentView(mLayout);
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.tryTologin();
                    mDialog.dismiss();
                }
            });
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();//关闭页面
                }
            });
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            return mDialog;
        }
    }
}
