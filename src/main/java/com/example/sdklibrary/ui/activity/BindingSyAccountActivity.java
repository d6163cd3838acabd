/*
 * Lets a player bind a platform account by entering a name and password. initview wires the fields
 * and buttons. The register button checks the agreement flag, a 300 ms double-tap guard, non-empty
 * input and a 6 to 20 character password. It then sends the name, password, user type, oauth id
 * and current token to AsynchronousOperationUtil.modifyAndBindingSyAccount. The answer comes back
 * through loginlistener: code 0 updates the shared LeLanSDK login data, the stored user name and
 * token, and LeLanConfig.login_token, then opens BindingSyAccountSuccess with the name; any other
 * code shows the server message.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.customview.KeyboardLayout;
import com.example.sdklibrary.listener.AllbackinfoListener;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.ActivityUtil;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名：BindingSyAccountActivity
 * 功能: 绑定平台账号界面
 */
public class BindingSyAccountActivity extends BaseActivity {

    private Context mContext = this;
    private EditText username_ed;
    private EditText psw_ed;
    private Button registerbtn;
    private String username;
    private String password;
    private static final String TAG = "AccountRegister";
    private RelativeLayout mBack, mClose;
    private TextView agreementtext;
    private LinearLayout useragreementll;
    private String user_protocol;
    /**
     * Starts true and is not persisted here, so registering works unless the user unticks the
     * image.
     */
    private Boolean agreeProcel = true;
    private ImageView agreeImage;
    private KeyboardLayout keyboardLayout;
    private static final int MIN_DELAY_TIME = 300;  // 两次点击间隔不能少于300ms
    /**
     * Static, so the 300 ms guard is shared by every instance of this screen; it starts at 0, so
     * the first tap always passes.
     */
    private static long lastClickTime;
    /////登录监听
    public Loginlistener loginlistener = new Loginlistener() {


        @Override
        public void onLonginFailed(String error) {
        }

        @Override
        public void onLoginSuccess(LoginData loginData) {

            int code = loginData.getCode();
            String message = loginData.getMessage();

            if (code == 0) {
                LeLanSDK.getInstance().getLoginData().getData().setHas_chacc("1");
                // The in-memory record takes the name the user typed, while the stored record
                // below uses the name returned in the response.
                LeLanSDK.getInstance().getLoginData().getData().setName(username);
                LeLanSDK.getInstance().getLoginData().getData().setHas_chacc(loginData.getData().getHas_chacc());
                LeLanSDK.getInstance().getLoginData().getData().setToken(loginData.getData().getToken());
                // Both stored updates are looked up by the current LeLanConfig.login_token, so
                // they must run before that token is reassigned just below.
                UserUtils.getInstance().updateUserName(LeLanSDK.getInstance().getContext(), LeLanConfig.login_token,loginData.getData().getName());
                UserUtils.getInstance().updateUserToken(LeLanSDK.getInstance().getContext(), LeLanConfig.login_token,loginData.getData().getToken());
                LeLanConfig.login_token = loginData.getData().getToken();
                Intent intent = new Intent(BindingSyAccountActivity.this, BindingSyAccountSuccess.class);
                // The success screen displays this extra as the bound account name.
                intent.putExtra("name", username);
                startActivity(intent);
                finish();
            } else {
                // A non-zero code leaves the user on this screen with the fields intact so they
                // can retry.
                ToastUtil.showInfo(mContext, message);
            }
        }
    };

    public AllbackinfoListener listener = new AllbackinfoListener() {
        @Override
        public void allbackinfosuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();

            if (code == 0) {
                LeLanSDK.getInstance().getLoginData().getData().setHas_chacc("1");
                LeLanSDK.getInstance().getLoginData().getData().setName(username);
                Intent intent = new Intent(BindingSyAccountActivity.this, BindingSyAccountSuccess.class);
                intent.putExtra("name", username);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showInfo(mContext, message);
            }
        }

        @Override
        public void allbackinfoerror() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);

        View view;
        view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_sy_account_bind"), null);
        // Same orientation rule as the other screens: nothing is requested on API 26, 1002 gives
        // landscape, 1001 gives portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife BindingSyAccountActivity onPause activityActive="+ activityNumbers);
        // Pausing finishes this screen unless the inherited activityActive flag is set or
        // activityNumbers equals 1.
        if(activityActive || activityNumbers == 1) {

        }else {
            LeLanLog.d("ActivityLife BindingSyAccountActivity onPause activityActive="+ activityActive);
            finish();

        }
    }

    @Override
    public void gettouchlistenersuccess(Boolean touch) {
        // Handles the BaseActivity touch callback by dropping focus from both input fields.
        username_ed.clearFocus();
        psw_ed.clearFocus();
    }

    private void initview() {
        username_ed = findViewById(ResourceUtil.getId(mContext, "register_account"));
        psw_ed = findViewById(ResourceUtil.getId(mContext, "register_psw"));
        registerbtn = findViewById(ResourceUtil.getId(mContext, "promptly_registerbtn"));
        /////协议相关
        agreementtext = findViewById(ResourceUtil.getId(mContext, "account_useragreement"));
        useragreementll = findViewById(ResourceUtil.getId(mContext, "account_useragreement_ll"));
        user_protocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();

        agreeImage = findViewById(ResourceUtil.getId(mContext, "agree_image"));

        keyboardLayout = findViewById(ResourceUtil.getId(mContext, "register_account_kl"));

        mBack = findViewById(ResourceUtil.getId(mContext, "smsphone_goback"));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mClose = findViewById(ResourceUtil.getId(mContext, "smsphone_close"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends every activity tracked by ActivityUtil, not just this one; back only
                // finishes this screen.
                ActivityUtil.getInstance().finishAllActivity();
            }
        });

        // The keyboard listener only logs the state and height; it does not move or resize any
        // view.
        addLayoutListener();

        username_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus in one field explicitly clears the other, so only one field holds
                // focus at a time.
                if(hasFocus){
                    psw_ed.clearFocus();
                }
            }
        });
        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    username_ed.clearFocus();
                }
            }
        });

        agreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeProcel) {
                    agreeProcel = false;
                    agreeImage.setImageResource(ResourceUtil.getDrawableId(mContext,"accept_useragreement_false"));
                }else {
                    agreeProcel = true;
                    agreeImage.setImageResource(ResourceUtil.getDrawableId(mContext,"accept_useragreement_true"));
                }
            }
        });

        // Compares against the literal, so a null setting is safe and hides the agreement row.
        // Hiding it does not change agreeProcel, which stays true.
        if ("display".equals(user_protocol)){
            useragreementll.setVisibility(View.VISIBLE);
        }else {
            useragreementll.setVisibility(View.GONE);
        }
        agreementtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(BindingSyAccountActivity.this,UseragreementActivity.class);
            }
        });

        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeProcel) {
                        // The guard runs before the inputs are read, and even a rejected tap
                        // refreshes lastClickTime.
                        if (!isFastClick()) {
                            username = username_ed.getText().toString();
                            password = psw_ed.getText().toString();
                            // Both fields must be non-empty; an empty name or an empty password
                            // shows the same reminder toast.
                            if (!(TextUtils.isEmpty(username) ||TextUtils.isEmpty(password) )) {
                                // Checks the length in chars, inclusive: "abc12" (5) is rejected,
                                // "abc123" (6) and a 20-char password pass, and 21 chars are
                                // rejected.
                                if ((password.length()) >= 6 && password.length() <= 20) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", username);
                                    map.put("password", password);
                                    // Reads user_type and oauth_id from the current LeLanSDK login
                                    // data, so a logged-in session with data must already exist.
                                    map.put("user_type", LeLanSDK.getInstance().getLoginData().getData().getUser_type());
                                    map.put("oauth_id",LeLanSDK.getInstance().getLoginData().getData().getOauthId());
                                    map.put("token", LeLanConfig.login_token);
                                    // The call returns at once; the outcome arrives later through
                                    // loginlistener.
                                    AsynchronousOperationUtil.modifyAndBindingSyAccount(map, loginlistener);
                                } else {
                                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_length_remind"));
                                }
                            } else {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_null_remind"));
                            }
                        } else {
                            ToastUtil.showInfo(mContext,LanguageUtils.lanuage(mContext,"syhw_operation_quick_hint"));
                        }
                    } else {
                Toast.makeText(BindingSyAccountActivity.this,LanguageUtils.lanuage(mContext,"syhw_please_agree_protocol"),Toast.LENGTH_SHORT).show();
            }
            }
        });
    }


    public void addLayoutListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged","isActive:"+isActive + " keyboardHeight:"+keyboardHeight);
            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts a tap as too fast when less than MIN_DELAY_TIME has passed since the previous call,
     * and it always records the current time. Taps at 1000, 1200 and 1450 ms give false, true,
     * true: the third is rejected even though 450 ms have passed since the accepted one, because
     * each tap resets the baseline.
     */
    public static boolean isFastClick() {
        boolean isClick;
        long currentTime = System.currentTimeMillis();
        if (( currentTime - lastClickTime ) < MIN_DELAY_TIME) {   // 在0.3秒内的重复点击视为过快操作
           isClick = true;
        } else {
            isClick = false;
        }
        lastClickTime = currentTime;
        return isClick;
    }
}
