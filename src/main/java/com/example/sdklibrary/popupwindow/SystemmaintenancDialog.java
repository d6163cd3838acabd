/*
 * Shows a system-maintenance notice whose text comes from the init info held by the LeLanSDK
 * singleton: the maintenance brief when isResult() is true, otherwise a localized network-error
 * message. Tapping the close area dismisses the dialog, shows a localized toast and calls
 * LeLanSDK.initData again with the configured orientation and the listener given to the
 * constructor, so initialisation starts over. The context must be an Activity, because it is cast
 * to one for that call.
 */
package com.example.sdklibrary.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.ILeLanSDKListener;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ToastUtil;

/**
 * 系统维护提示页面
 */

public class SystemmaintenancDialog extends Dialog  {
    private static final String TAG = "SystemmaintenancDialog";
    private Context context;
    private TextView maintaintext;
    private RelativeLayout closer;
    private String maintain_brief;
    private Boolean result;
    private String authorization;
    /**
     * This listener is not used by the dialog itself; it is passed back into initData when the
     * user closes the notice.
     */
    private ILeLanSDKListener leLanSDKListener;
    public SystemmaintenancDialog(Context context, ILeLanSDKListener iLeLanSDKListener) {
        super(context);
        this.context = context;
        this.leLanSDKListener=iLeLanSDKListener;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background and the no-title feature are set before super.onCreate and before
        // setContentView in initview, since features cannot be requested once content exists.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout =inflater.inflate(ResourceUtil.getLayoutId(context,"activity_systemmaintenance"),null);
        this.setContentView(layout);
        maintaintext=findViewById(ResourceUtil.getId(context,"vindicate_time"));
        closer=findViewById(ResourceUtil.getId(context,"system_closerl"));
        // The init result is read again each time the view is built, so the text always reflects
        // the latest init attempt.
        result=	LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if(result){
            maintain_brief=LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
            Log.e(TAG, "initview: "+maintain_brief);
            maintaintext.setText(maintain_brief);
        }else {
            maintaintext.setText(LanguageUtils.lanuage(context, "syhw_net_error"));
        }

        closer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemmaintenancDialog.this.dismiss();
                ToastUtil.showInfo(context,LanguageUtils.lanuage(context,"syhw_system_upgrade"));
                // The cast throws ClassCastException unless the dialog was created with an
                // Activity context.
                LeLanSDK.getInstance().initData((Activity) context, LeLanConfig.screen_orientation,leLanSDKListener);
            }
        });


    }


}
