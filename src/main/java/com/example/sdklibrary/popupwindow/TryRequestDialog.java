/*
 * Builds one two-button dialog that serves three prompts, chosen by the type passed to the
 * Builder. The Builder constructor inflates a shared layout and, based on the type, shows either
 * the tv_content text or the request_hint block and sets the localized button labels. create()
 * wires both buttons so that their behaviour also depends on the type, and each button always
 * dismisses the dialog after acting. An Activity context is required, because one branch casts the
 * context to start SwitchAccountActivity.
 */
package com.example.sdklibrary.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sdklibrary.ui.activity.SwitchAccountActivity;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;

public class TryRequestDialog extends Dialog {

    /** 请求提示 */
    public static final int REQUEST_HINT = 1;
    /** 未绑定提示 */
    public static final int NO_BINDING_HINT = 2;
    /** 访客登录提示 */
    public static final int VISITOR_LOGIN_HINT = 3;
    public TryRequestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private TryRequestDialog mDialog;
        private View mLayout;
        private TextView mPositiveButton;
        private TextView mNegativeButton;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private TextView mTvContent;
        private Context context;
        /**
         * The type is fixed at construction and drives both the text and the click handling.
         * Values other than 1 to 3 leave the layout's default texts, and their positive click
         * takes the SwitchAccountActivity path.
         */
        private int type;
        private LinearLayout mLyRequest;

        @SuppressLint("SetTextI18n")
        public Builder(Context context, int type) {
            this.context = context;
            mDialog = new TryRequestDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
            mLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"dialog_try_request"),null);
            mNegativeButton = mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_negative"));
            mPositiveButton = mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
            mTvContent = mLayout.findViewById(ResourceUtil.getId(context, "tv_content"));
            mLyRequest = mLayout.findViewById(ResourceUtil.getId(context, "request_hint"));
            this.type = type;
            // REQUEST_HINT hides tv_content and shows the request_hint block instead, with
            // exit-game and try-request labels.
            if (type == REQUEST_HINT) {
                mTvContent.setVisibility(View.GONE);
                mLyRequest.setVisibility(View.VISIBLE);
                mNegativeButton.setText(LanguageUtils.lanuage(context,"syhw_exit_game"));
                mPositiveButton.setText(LanguageUtils.lanuage(context,"syhw_try_request"));
                mTvContent.setText(LanguageUtils.lanuage(context,"syhw_nobinding_hint"));
            } else if (type == NO_BINDING_HINT) {
                mTvContent.setVisibility(View.VISIBLE);
                mLyRequest.setVisibility(View.GONE);
                mNegativeButton.setText(LanguageUtils.lanuage(context,"syhw_exit"));
                mPositiveButton.setText(LanguageUtils.lanuage(context,"syhw_continue"));
                mTvContent.setText(LanguageUtils.lanuage(context,"syhw_visitor_hint"));
            } else if (type == VISITOR_LOGIN_HINT) {
                mTvContent.setVisibility(View.VISIBLE);
                mLyRequest.setVisibility(View.GONE);
                mNegativeButton.setText(LanguageUtils.lanuage(context,"syhw_exit"));
                mPositiveButton.setText(LanguageUtils.lanuage(context,"syhw_continue"));
                mTvContent.setText(LanguageUtils.lanuage(context,"syhw_nobinding_hint"));
            }
        }

        /**
         * The positive listener is called only for REQUEST_HINT and VISITOR_LOGIN_HINT;
         * NO_BINDING_HINT ignores it.
         */
        public Builder setPositiveButton(View.OnClickListener mPositiveListener) {
            this.mPositiveListener = mPositiveListener;
            return this;
        }

        /**
         * The negative listener is called only for REQUEST_HINT; for the other types the negative
         * button just closes the dialog.
         */
        public Builder setNegativeButton(View.OnClickListener mNegativeListener) {
            this.mNegativeListener = mNegativeListener;
            return this;
        }

        public TryRequestDialog create() {
            mDialog.setContentView(mLayout);
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with type 2 (NO_BINDING_HINT) neither branch matches, so a tap
                    // opens SwitchAccountActivity through StartActivityUtil.activityJumpNotFinish
                    // and then dismisses the dialog.
                    if(type == REQUEST_HINT){
                        if(mPositiveListener!=null) mPositiveListener.onClick(v);
                    }else if(type == VISITOR_LOGIN_HINT){
                        if(mPositiveListener!=null) mPositiveListener.onClick(v);
                    }else{
                        StartActivityUtil.activityJumpNotFinish((Activity) context, SwitchAccountActivity.class);
                    }
                    mDialog.dismiss();//关闭页面
                }
            });
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type == REQUEST_HINT){
                        if(mNegativeListener!=null) mNegativeListener.onClick(v);
                    }
                    mDialog.dismiss();//关闭页面
                }
            });
            // Back presses and outside touches close the dialog without running either listener.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            return mDialog;
        }
    }




}
