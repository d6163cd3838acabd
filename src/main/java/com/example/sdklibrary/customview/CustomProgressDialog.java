/*
 * Shows a loading dialog whose content view is inflated once in the constructor from a layout
 * resolved by name; showAni then starts a linear tip animation on the image inside that view.
 * Callers show the dialog and call showAni, and touching outside it does not cancel it.
 */
package com.example.sdklibrary.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.example.sdklibrary.utils.ResourceUtil;

public class CustomProgressDialog extends Dialog {
    private Context context;
    private View loadingView;

    public CustomProgressDialog(Context context) {
        // The style is resolved by name and passed to the Dialog constructor, so the theme is in
        // place before any content view is set.
        super(context, ResourceUtil.getStyleId(context, "transparent_dialog"));
        this.context = context;
        // The view is inflated here, so loadingView is already set by the time showAni runs.
        createLoadingDialog(context);
    }


    /**
     * Calling this again inflates a new view and replaces both loadingView and the dialog content.
     */
    public void createLoadingDialog(Context context){
        loadingView= LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"dialog_pay_loading"),null);
        setCanceledOnTouchOutside(false);
        setContentView(loadingView);
    }

    public void showAni() {
        if (loadingView != null && context != null) {
            // The lookup result is used without a null check, so the inflated layout must contain
            // a view named loading_img.
            final ImageView imageView = loadingView.findViewById(ResourceUtil.getId(context, "loading_img"));
            Animation animation = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "pay_tip"));
            animation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(animation);
        }
    }

}
