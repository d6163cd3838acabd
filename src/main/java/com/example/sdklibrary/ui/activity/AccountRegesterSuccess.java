/*
 * Registration-success screen: after applying the configured orientation, it reads the new
 * account's name, password, phone number and is_real flag from the launching intent and shows the
 * name and password. The logo image starts hidden and is shown only when the SDK init info reports
 * success and its logo value is "display". An empty or null logo value shows a server-error toast
 * instead. The button closes the screen, and each window focus change saves a screenshot of the
 * activity.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.bitmaputil.BitmapUtils;

import java.io.IOException;

public class AccountRegesterSuccess extends BaseActivity {

    private static final String TAG = "AccountRegesterSuccess";
    private Context mContext = this;
    private TextView nametext;
    private String name;
    private Button entergamebtn;

    private TextView pswtextivew;
    private String password;
    private int i=0;
    private String phonenumber;
    private ImageView imagelogo;
    private String logostring;
    private String auth_name;
    private Boolean result;
    private String cardauthname;
    private Boolean is_real;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_account_regester_success"), null);
        // As in AccountAuto, orientation is skipped on API 26 exactly; 1002 requests landscape and
        // 1001 portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation==1002){
                Log.e(TAG, "onCreate: 横屏");
                AccountRegesterSuccess.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if (LeLanConfig.screen_orientation==1001){
                Log.e(TAG, "onCreate: 竖屏");
                AccountRegesterSuccess.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }
    private int temp = 1;

    private void initview(){
        Intent intent = getIntent();
        if (intent!=null){
            // When the extra is absent, is_real defaults to false; missing string extras stay
            // null, which leaves the matching text views empty.
            is_real = intent.getBooleanExtra("is_real",false);
            name = getIntent().getStringExtra("name");
            password = getIntent().getStringExtra("password");
            phonenumber = getIntent().getStringExtra("phone_number");
            Log.e(TAG, "initview: "+is_real );
        }

        nametext = findViewById(ResourceUtil.getId(mContext,"account_regester_name_text"));
        pswtextivew = findViewById(ResourceUtil.getId(mContext,"account_regester_psw_text"));
        imagelogo = findViewById(ResourceUtil.getId(mContext,"account_regester_imagelogo"));
        imagelogo.setVisibility(View.GONE);
        result = LeLanSDK.getInstance()
                .getLeLanInitInfo()
                .isResult();
        // When the init info reports failure, all three values are set to null, so logostring is
        // null and the check below falls through to the server-error toast.
        if (result){
            auth_name = LeLanSDK.getInstance()
                    .getLeLanInitInfo().getLeLanAuthName();
            logostring = LeLanSDK.getInstance()
                    .getLeLanInitInfo().getLelanLogo();
            cardauthname = LeLanSDK.getInstance()
                    .getLeLanInitInfo()
                    .getLeLanCardauthname();
        }else {
            auth_name = null;
            logostring = null;
            cardauthname = null;
        }
        if (!TextUtils.isEmpty(logostring)){
            // Any non-empty value other than "display" keeps the logo hidden.
            if("display".equals(logostring)){
                imagelogo.setVisibility(View.VISIBLE);
            }else {
                imagelogo.setVisibility(View.GONE);
            }
        }else {
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext,"syhw_server_exection"));
        }
        nametext.setText(name);
        pswtextivew.setText(password);
        entergamebtn = findViewById(ResourceUtil.getId(mContext,"account_regester_login_btn"));
        entergamebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing only closes this screen; nothing else is started here.
                AccountRegesterSuccess.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // onWindowFocusChanged runs both when focus is gained and when it is lost; hasFocus is
            // not checked, so a capture is attempted each time.
            Bitmap bitmap = BitmapUtils.activityShot(this);

            if (bitmap!=null){
                // The file name comes from the bitmap object's string form; an IOException from
                // saving is caught and printed, and the screen carries on.
                BitmapUtils.saveToLocal(bitmap,bitmap+"",this);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
