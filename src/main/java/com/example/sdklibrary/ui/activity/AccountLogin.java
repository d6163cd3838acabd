package com.example.sdklibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.AccountRegisterData;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.customview.KeyboardLayout;
import com.example.sdklibrary.floatwindow.WindowUtil;
import com.example.sdklibrary.listener.AccountRegisterLister;
import com.example.sdklibrary.listener.FacebookLoginListener;
import com.example.sdklibrary.listener.GoogleLoginListener;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.listener.RemoveUserinfoListner;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.popupwindow.LoadingProgressDialog;
import com.example.sdklibrary.popupwindow.SelectphoneDialog;
import com.example.sdklibrary.popupwindow.SpinerPopWindow;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.VerifyCodeUtils;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.example.sdklibrary.utils.login.FaceBookLogin;
import com.example.sdklibrary.utils.login.GoogleLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for both the Google and Facebook client wrappers, so their sign-in results
 * come back here through onGoogleSuccess/onGoogleFail and facebookLoginSuccess/fackbookLoginFail
 * before the server login is made.
 */
public class AccountLogin extends BaseActivity implements GoogleLogin.GoogleListener, FaceBookLogin.FacebookListener {
    private static final String TAG = "AccountLogin";
    private Context mContext = this;
    private TextView forgetpswtext, forgetpswrl, accounttext, headlinetext, registertextview, mobilephonetext;
    private Button promptlyloginbtn;
    private ImageView lookpassword, account_delete, psw_detete, selectaccountimage, automaticloginimage, imgClose, imageshiyuelogo;
    private EditText account_ed, psw_ed;
    private Boolean passwordVisible = false;
    /**
     * result mirrors the init info's isResult() and decides whether the logo, help and binding
     * settings are read from init info or left null; autoLogin starts true and is what gets
     * persisted as the "flag" preference on login.
     */
    private Boolean result, autoLogin = true;
    private RelativeLayout loginaccountrl, helprl, mobilephonerl, registerrl;
    private String account;
    private String password;
    private SelectphoneDialog dialog;
    private List<SelectPhone> data = null;
    private String logo;
    private String help;
    private String cachePsw, cacheAccount;
    private Boolean accountListShown = false;

    private SpinerPopWindow<SelectPhone> mSpinerPopWindow;
    private List<SelectPhone> sddata = null;
    private boolean clickflag = true;
    private LoadingProgressDialog loadingProgressDialog;
    private KeyboardLayout keyboardLayout;
    private String bind_phone;
    private String auth_name;
    private String cardauthname;
    /**
     * Paired with lastClickTime for the static isFastClick check: a click counts as fast when it
     * comes less than 300 ms after the previous call.
     */
    private static final int MIN_DELAY_TIME = 300;
    private static long lastClickTime;

    private LinearLayout mFaceBookLogin;
    private LinearLayout mGoogleLogin;
    private LinearLayout eMailRegister;
    private LinearLayout mAccountRegister;

    private GoogleLogin googleLogin = null;
    private FaceBookLogin faceBookLogin = null;
    /**
     * Credentials of the account being quick-registered or quick-logged-in; the register listener,
     * guestLoginWithCaptcha and the success screen all read these fields, so they must be set
     * before any of those run.
     */
    private String quickRegisterName;
    private String quickRegisterPassword;

    /**
     * Handles the reply to a quick-start registration; the branch taken depends only on the server
     * code in accountRegisterData.
     */
    AccountRegisterLister accountRegisterLister = new AccountRegisterLister() {
        @Override
        public void onSuccess(AccountRegisterData accountRegisterData) {
            LeLanLog.d("===== AccountRegisterLister accountRegisterData = " + accountRegisterData.toString());
            // Code 2605 asks for a captcha first; on success the registration is repeated through
            // the two-argument createAccount, which generates a fresh name and password and adds
            // the ticket and rand_str.
            if (accountRegisterData.getCode() == 2605) {
                VerifyCodeUtils.getInstance().startVerify(AccountLogin.this, new VerifyCodeUtils.VerifyCodeListener() {

                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        LeLanLog.d("AAAAAAAAAAAA! createAccount tick=" + resultMap.get("ticket") + " rand_str=" + resultMap.get("rand_str"));
                        createAccount(AccountLogin.this, resultMap);
                    }

                    @Override
                    public void onFail(String message) {
                        LeLanLog.d("AAAAAAAAAAAA! message " + message);
                    }
                });

            } else if (accountRegisterData.getCode() == 1122) {

                // For code 1122 the registration is simply retried with a newly generated name and
                // password and no captcha.
                createAccount(AccountLogin.this);

            } else if (accountRegisterData.getCode() == 0) {//创建成功
                // Remembers the new account's name so a later quick-start tap finds it among the
                // saved accounts and logs in instead of registering again.
                SharedPreferencesUtils.setParam(AccountLogin.this, "quickRegisterStatus", quickRegisterName);
                LeLanLog.d("createAccount accountRegisterLister Success = quickRegisterName = " + quickRegisterName);
                Intent credentials = new Intent(AccountLogin.this, AccountRegesterSuccess.class);
                credentials.putExtra("name", quickRegisterName);
                credentials.putExtra("password", quickRegisterPassword);
                startActivity(credentials);
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("name", quickRegisterName);
                loginMap.put("password", quickRegisterPassword);
                // Logs straight into the account just created; guestLoginListener handles the
                // reply, including a captcha retry that rereads quickRegisterName and
                // quickRegisterPassword.
                AsynchronousOperationUtil.Alllogin(mContext, loginMap, 0, guestLoginListener);
                finish();
            }
        }

        @Override
        public void onFail(String message) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountLogin onCreate");
        // Pans the window instead of resizing it when the soft keyboard opens, so the inflated
        // layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layouts, ids, drawables, styles and animations are looked up by resource name through
        // ResourceUtil rather than through R constants.
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_account_login"), null);
        // On API 26 the orientation request is skipped entirely; otherwise a config value of 1002
        // locks landscape, 1001 locks portrait and any other value leaves the orientation
        // unchanged.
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
        // When the caller asked for auto login and at least one account is saved, the auto-login
        // screen is opened and this one is finished.
        boolean isAuto = getBooleanExtraSafe("isAuto", false);
        List<SelectPhone> selectPhone = UserUtils.getInstance().getSelectPhoneList(this);
        if (isAuto && (selectPhone.size() > 0)) {
            StartActivityUtil.activityJumpNotFinish(this, AccountAuto.class);
            finish();
        }
        // finish() only schedules the close, so initview still runs on the auto-login path and
        // wires up every view before the activity goes away.
        initview();
    }

    //安全获取boolean
    public boolean getBooleanExtraSafe(String name, boolean defaultValue) {
        // Falls back to defaultValue when the activity has no intent; when the intent exists,
        // Intent.getBooleanExtra already returns the default for a missing key.
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra(name, defaultValue);
        }
        return defaultValue;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife AccountLogin onPause activityActive=" + activityNumbers);
        // activityActive and activityNumbers come from BaseActivity; the screen finishes itself on
        // pause when activityActive is false and the count is anything other than 1.
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.d("ActivityLife AccountLogin onPause activityActive=" + activityActive);
            finish();
        }
    }

    @Override
    public void gettouchlistenersuccess(Boolean aBoolean) {
        // Touches reported by BaseActivity hide the account clear button and remove focus from
        // both input fields.
        account_delete.setVisibility(View.GONE);
        account_ed.clearFocus();
        psw_ed.clearFocus();
    }

    private void initview() {
        imgClose = findViewById(ResourceUtil.getId(mContext, "img_close"));
        forgetpswtext = findViewById(ResourceUtil.getId(mContext, "forget_password_text"));
        account_ed = findViewById(ResourceUtil.getId(mContext, "login_account_ed"));
        psw_ed = findViewById(ResourceUtil.getId(mContext, "account_login_psw"));
        promptlyloginbtn = findViewById(ResourceUtil.getId(mContext, "promptly_login"));
        lookpassword = findViewById(ResourceUtil.getId(mContext, "look_psw_image"));
        registertextview = findViewById(ResourceUtil.getId(mContext, "register_textview"));
        mobilephonetext = findViewById(ResourceUtil.getId(mContext, "mobile_phone_text"));
        selectaccountimage = findViewById(ResourceUtil.getId(mContext, "select_loginaccount_image"));
        headlinetext = findViewById(ResourceUtil.getId(mContext, "login_account_headlinetext"));
        imageshiyuelogo = findViewById(ResourceUtil.getId(mContext, "login_account_imagelogo"));
        automaticloginimage = findViewById(ResourceUtil.getId(mContext, "automaticlogin_image"));
        // Must be read before the branch below that copies logo, help and the binding settings out
        // of the same init info.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        accounttext = findViewById(ResourceUtil.getId(mContext, "login_account_textview"));
        loginaccountrl = findViewById(ResourceUtil.getId(mContext, "select_loginaccount_rl"));
        helprl = findViewById(ResourceUtil.getId(mContext, "help_imageview_rl"));
        forgetpswrl = findViewById(ResourceUtil.getId(mContext, "forget_password_rl"));
        mobilephonerl = findViewById(ResourceUtil.getId(mContext, "mobile_phone_rl"));
        registerrl = findViewById(ResourceUtil.getId(mContext, "register_rl"));
        account_delete = findViewById(ResourceUtil.getId(mContext, "account_login_detete"));
        keyboardLayout = findViewById(ResourceUtil.getId(mContext, "login_account_kl"));
        mFaceBookLogin = findViewById(ResourceUtil.getId(mContext, "facebook_login"));
        mGoogleLogin = findViewById(ResourceUtil.getId(mContext, "google_login"));
        eMailRegister = findViewById(ResourceUtil.getId(mContext, "email_register"));
        mAccountRegister = findViewById(ResourceUtil.getId(mContext, "quick_start"));
        // Both sign-in helpers are created with this activity and report back to it;
        // onActivityResult later forwards results to them.
        googleLogin = new GoogleLogin(this);
        googleLogin.setmGoogleListener(this);
        faceBookLogin = new FaceBookLogin(this);
        faceBookLogin.setFacebookListener(this);



        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        automaticloginimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the auto-login choice and swaps the checkbox image; the value is only
                // saved when a login is attempted or succeeds.
                if (autoLogin) {
                    autoLogin = false;
                    automaticloginimage.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_false"));
                } else {
                    autoLogin = true;
                    automaticloginimage.setImageResource(ResourceUtil.getDrawableId(mContext, "accept_useragreement_true"));
                }
            }
        });
        addLayoutListener();

        psw_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Strips every space from the password as it is typed or pasted. Calling setText
                // triggers this watcher again, but the new text has no spaces, so the second call
                // does nothing. Example: typing a space after "abc" gives start 3, the text is
                // reset to "abc" and the cursor is put back at 3.
                if (charSequence.toString().contains(" ")) {
                    String[] parts = charSequence.toString().split(" ");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < parts.length; i++) {
                        stringBuffer.append(parts[i]);
                    }
                    psw_ed.setText(stringBuffer.toString());
                    psw_ed.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        account_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only one field keeps focus at a time; the clear button shows only while the
                // account field has focus.
                if (hasFocus) {
                    account_delete.setVisibility(View.VISIBLE);


                    psw_ed.clearFocus();
                }
            }
        });


        psw_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    account_delete.setVisibility(View.GONE);


                    account_ed.clearFocus();
                }
            }
        });

        account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the account field and hides the clear button until the field gains focus
                // again.
                account_ed.setText(null);
                account_ed.clearFocus();
                account_delete.setVisibility(View.GONE);

            }
        });

        // When init did not succeed, every init-driven setting is null, which leads to the
        // server-error toast below.
        if (result) {
            logo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            help = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp();
        } else {
            logo = null;
            bind_phone = null;
            auth_name = null;
            cardauthname = null;
            help = null;
        }

        // A logo value of "display" shows the logo image; any other non-empty value shows the text
        // headline. An empty or null value leaves both views as laid out and shows a server-error
        // toast.
        if (!TextUtils.isEmpty(logo)) {

            if ("display".equals(logo)) {
                imageshiyuelogo.setVisibility(View.VISIBLE);
                headlinetext.setVisibility(View.GONE);

            } else {
                imageshiyuelogo.setVisibility(View.GONE);
                headlinetext.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_server_exection"));
        }
        helprl.setVisibility(View.GONE);
        // cacheAccount is set only when at least one account is saved, and the dropdown gets the
        // saved list only in that case; otherwise it is built with a null list.
        data = UserUtils.getInstance().getSelectPhoneList(this);
        if (data.size() > 0) {
            cacheAccount = UserUtils.getInstance().getFirstUser(this).getName();
        }
        if (cacheAccount != null) {
            mSpinerPopWindow = new SpinerPopWindow<SelectPhone>(this, data, itemClickListener, removeUserinfoListner);
        } else {
            mSpinerPopWindow = new SpinerPopWindow<SelectPhone>(this, null, itemClickListener, removeUserinfoListner);
        }

        // The dismiss listener resets accountListShown and the arrow icon when the popup closes by
        // any route, including a touch outside it.
        mSpinerPopWindow.setOnDismissListener(dismissListener);
        loginaccountrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // accountListShown tracks whether the dropdown is open; each tap toggles it and
                // sets the arrow icon to match.
                if (accountListShown) {
                    accountListShown = false;
                    if (mSpinerPopWindow != null) {
                        mSpinerPopWindow.dismiss();
                        selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, "account_list"));
                    }
                } else {
                    accountListShown = true;
                    if (mSpinerPopWindow != null) {
                        mSpinerPopWindow.showAsDropDown(accounttext); //设置弹出菜单的位置
                        selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, "up_account_list"));
                    }
                }
            }
        });

        lookpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between masked and plain password display by swapping the field's
                // transformation method, and changes the eye icon to match.
                if (passwordVisible) {
                    passwordVisible = false;
                    lookpassword.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_close"));
                    psw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    passwordVisible = true;
                    lookpassword.setImageResource(ResourceUtil.getDrawableId(mContext, "eye_open"));
                    psw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        helprl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.activityJumpNotFinish(AccountLogin.this, HelpActivity.class);
            }
        });

        forgetpswrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountLogin.this, ForgetActivity.class);
                startActivity(intent);
                // Leaving for the password-reset screen closes this login screen.
                finish();
            }
        });


        promptlyloginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The auto-login choice is saved before the request, so it persists even when the
                // login fails.
                SharedPreferencesUtils.setParam(mContext, "flag", autoLogin);
                account = account_ed.getText().toString().trim();
                password = psw_ed.getText().toString().trim();
                // The button stays disabled until a listener callback re-enables it, which blocks
                // duplicate submissions; the empty-input branch re-enables it at once.
                promptlyloginbtn.setClickable(false);
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    showDialog();
                    Map<String, String> map = new HashMap<>();
                    map.put("name", account);
                    map.put("password", password);
                    // The trailing 0 is passed through unchanged by every login call in this
                    // class.
                    AsynchronousOperationUtil.Alllogin(mContext, map, 0, accountLoginListener);
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_null_remind"));
                    promptlyloginbtn.setClickable(true);
                }
            }
        });


        registerrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GeneralUtils.isFastClick guards against opening the registration screen twice
                // from a double tap.
                if (!GeneralUtils.isFastClick()) {
                    StartActivityUtil.activityJumpAndFinish(AccountLogin.this, PhoneRegister.class);
                }
            }
        });

        mobilephonerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GeneralUtils.isFastClick())
                    StartActivityUtil.activityJumpAndFinish(AccountLogin.this, SMSRegister.class);
            }
        });

        mGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown before the Google client starts; it is closed in
                // onGoogleFail, in onGoogleSuccess when the id or name is missing, or by
                // googleLoginListener after the server replies.
                showDialog();
                googleLogin.sigIn();
            }
        });
        mFaceBookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                faceBookLogin.login();
            }
        });
        eMailRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpAndFinish(AccountLogin.this, EmailRegisterActivity.class);
            }
        });

        mAccountRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "quickRegisterStatus" holds the last quick-registered name, or defaults to "NO".
                // When a name is stored and that account is still in the saved list, it is logged
                // into with its saved password; otherwise a new account is registered.
                if (!"NO".equals(SharedPreferencesUtils.getParam(AccountLogin.this, "quickRegisterStatus", "NO"))) {
                    List<SelectPhone> savedAccounts = UserUtils.getInstance().getSelectPhoneList(AccountLogin.this);
                    String noBindingUserName = (String) SharedPreferencesUtils.getParam(AccountLogin.this, "quickRegisterStatus", "NO");
                    LeLanLog.d("AAAAAAAAAAAAA False 判断 创建标记 False quickRegisterStatus=" + SharedPreferencesUtils.getParam(AccountLogin.this, "quickRegisterStatus", "NO"));
                    LeLanLog.d("AAAAAAAAAAAAA False 判断 创建标记 False selectPhone1.size()=" + savedAccounts.size());
                    LeLanLog.d("AAAAAAAAAAAAA False 判断 创建标记 False noBindingUserName=" + noBindingUserName);

                    boolean ifLogin = false;
                    // Compares each saved account name with the stored quick-register name and
                    // stops at the first match, copying its credentials into the quick-register
                    // fields so a captcha retry can reuse them.
                    for (int i = 0; i < savedAccounts.size(); i++) {
                        String savedName = savedAccounts.get(i).getName();
                        if (!TextUtils.isEmpty(savedName) && !TextUtils.isEmpty(noBindingUserName)) {
                            if (savedName.equals(noBindingUserName)) { //当判断出 缓存中有 创建的账号时
                                //直接登录
                                LeLanLog.d("AAAAAAAAAAAAA  读取到 缓存中的账号 ");
                                ifLogin = true;
                                quickRegisterName = savedAccounts.get(i).getName();
                                quickRegisterPassword = savedAccounts.get(i).getPassword();
                                Map<String, String> loginMap = new HashMap<>();
                                loginMap.put("name", savedAccounts.get(i).getName());
                                loginMap.put("password", savedAccounts.get(i).getPassword());
                                AsynchronousOperationUtil.Alllogin(mContext, loginMap, 0, guestLoginListener);
                                break;
                            }

                        }
                    }


                    // Reached when the stored name was removed from the saved accounts, for
                    // example through the dropdown's delete action.
                    if (!ifLogin) { //当判断出 缓存中没有 创建的账号时

                        LeLanLog.d("AAAAAAAAAAAAA 读取不到 创建新的账号  ");

                        createAccount(AccountLogin.this);

                    }

                } else {
                    LeLanLog.d("AAAAAAAAAAAAA 判断 创建标记 True");
                    createAccount(AccountLogin.this);
                }
            }
        });
    }

    // 游客登录
    private void guestLoginWithCaptcha(Map<String, String> resultMap) {
        // Resends the quick-start credentials held in the fields together with the captcha ticket
        // and rand_str; it depends on quickRegisterName and quickRegisterPassword having been set
        // by quick start or createAccount.
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("name", quickRegisterName);
        loginMap.put("password", quickRegisterPassword);
        loginMap.put("ticket", resultMap.get("ticket"));
        loginMap.put("rand_str", resultMap.get("rand_str"));
        AsynchronousOperationUtil.Alllogin(mContext, loginMap, 0, guestLoginListener);
    }

    /**
     * 账号登录 验证码
     */
    private void loginWithCaptcha(Map<String, String> resultMap) {
        // Rereads both input fields rather than reusing account and password, so any edit made
        // while the captcha was open is what gets sent.
        account = account_ed.getText().toString().trim();
        password = psw_ed.getText().toString().trim();
        promptlyloginbtn.setClickable(false);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            showDialog();
            Map<String, String> map = new HashMap<>();
            map.put("name", account);
            map.put("password", password);
            map.put("ticket", resultMap.get("ticket"));
            map.put("rand_str", resultMap.get("rand_str"));
            AsynchronousOperationUtil.Alllogin(mContext, map, 0, accountLoginListener);
        } else {
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_null_remind"));
            promptlyloginbtn.setClickable(true);
        }
    }

    /**
     * 直接快速注册不进行提示
     *
     * @param context 上下文
     */

    // 快速登录 created验证码
    private void createAccount(Context context, Map<String, String> resultMap) {
        // Same registration as the one-argument version, but it also carries the captcha ticket
        // and rand_str returned by VerifyCodeUtils.
        LeLanLog.d("!!!!!!!!!!!!!!! createAccount tick=" + resultMap.get("ticket") + " rand_str" + resultMap.get("rand_str"));
        Map<String, String> map = new HashMap<>();
        // Each call generates a new name and password and overwrites the quick-register fields, so
        // earlier generated credentials are replaced.
        String name = GeneralUtils.createAccountName();
        String pass = GeneralUtils.createPassword();
        quickRegisterName = name;
        quickRegisterPassword = pass;
        map.put("name", name);
        map.put("password", pass);
        map.put("user_type", "1");
        map.put("ticket", resultMap.get("ticket"));
        map.put("rand_str", resultMap.get("rand_str"));
        // The reply goes to accountRegisterLister, which may call this method or its overload
        // again for codes 2605 and 1122.
        AsynchronousOperationUtil.accountRegister(context, map, accountRegisterLister);
    }

    /**
     * 直接快速注册不进行提示
     *
     * @param context 上下文
     */
    private void createAccount(Context context) {
        // Registers a generated account with user_type "1" and no captcha; this is quick start's
        // first attempt and the retry path for code 1122.
        Map<String, String> map = new HashMap<>();
        String name = GeneralUtils.createAccountName();
        String pass = GeneralUtils.createPassword();
        LeLanLog.d("AccountLogin createAccount name= " + name);
        quickRegisterName = name;
        quickRegisterPassword = pass;
        map.put("name", name);
        map.put("password", pass);
        map.put("user_type", "1");
        AsynchronousOperationUtil.accountRegister(context, map, accountRegisterLister);
    }


    /**
     * Handles replies to password logins from the button and from loginWithCaptcha. It re-enables
     * the login button and closes the loading dialog before looking at the code.
     */
    private Loginlistener accountLoginListener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData data) {
            promptlyloginbtn.setClickable(true);
            dismissDialog();
            int code = data.getCode();
            String msg = data.getMessage();
            LeLanLog.d("AccountLogin onLoginSuccess code=" + code + " msg=" + msg);
            LoginData.DataBean dataBean = data.getData();
            if (code == 0) {
                String mToken = dataBean.getToken();//token

                LeLanLog.e("登录获取到的email" + dataBean.getEmail());


                // A non-empty token left from an earlier login marks this result as an account
                // switch before the new token replaces it.
                if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                    data.getData().setIs_switch_login(true);
                }
                LeLanConfig.login_token = mToken;
                GeneralUtils.sendMessageToCallback(4, data);
                SharedPreferencesUtils.setParam(mContext, "flag", autoLogin);
                // The announcement page opens only when init info sets the notice to "display" and
                // SharedPreferencesUtils.isNoticeDay agrees; this screen finishes either way.
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())) {
                    if (SharedPreferencesUtils.isNoticeDay(AccountLogin.this)) {
                        Intent intent = new Intent(AccountLogin.this, AnnouncementActivity.class);
                        startActivity(intent);
                    }
                }
                finish();


            } else if (code == 2605) {
                // Code 2605 opens the captcha; if it succeeds, loginWithCaptcha repeats the
                // request, and if it fails, only a log line is written.
                VerifyCodeUtils.getInstance().startVerify(AccountLogin.this, new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        LeLanLog.d("AAAAAAAAAAAA! createAccount tick=" + resultMap.get("ticket") + " rand_str=" + resultMap.get("rand_str"));
                        loginWithCaptcha(resultMap);
                    }

                    @Override
                    public void onFail(String message) {

                        LeLanLog.d("AAAAAAAAAAAA! message " + message);
                    }
                });
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }

        @Override
        public void onLonginFailed(String message) {
            promptlyloginbtn.setClickable(true);
            dismissDialog();
            // An empty failure message is shown as the generic network-error text; a null message
            // would throw here.
            if (message.equals("")) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
            } else {
                ToastUtil.showInfo(mContext, message);
            }
        }
    };
    /**
     * Handles quick-start logins. Its success path is the same as accountLoginListener's, but its
     * captcha retry goes through guestLoginWithCaptcha, which uses the stored quick-register
     * credentials instead of the input fields.
     */
    private Loginlistener guestLoginListener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData data) {
            promptlyloginbtn.setClickable(true);
            dismissDialog();
            int code = data.getCode();
            String msg = data.getMessage();
            LeLanLog.d("AccountLogin onLoginSuccess code=" + code + " msg=" + msg);
            LoginData.DataBean dataBean = data.getData();
            if (code == 0) {
                String mToken = dataBean.getToken();//token

                LeLanLog.e("登录获取到的email" + dataBean.getEmail());


                if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                    data.getData().setIs_switch_login(true);
                }
                LeLanConfig.login_token = mToken;
                GeneralUtils.sendMessageToCallback(4, data);
                SharedPreferencesUtils.setParam(mContext, "flag", autoLogin);
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())) {
                    if (SharedPreferencesUtils.isNoticeDay(AccountLogin.this)) {
                        Intent intent = new Intent(AccountLogin.this, AnnouncementActivity.class);
                        startActivity(intent);
                    }
                }
                finish();

            } else if (code == 2605) {
                VerifyCodeUtils.getInstance().startVerify(AccountLogin.this, new VerifyCodeUtils.VerifyCodeListener() {

                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        LeLanLog.d("AAAAAAAAAAAA! createAccount tick=" + resultMap.get("ticket") + " rand_str=" + resultMap.get("rand_str"));
                        // Repeats the quick-start login with the captcha result added.
                        guestLoginWithCaptcha(resultMap);
                    }

                    @Override
                    public void onFail(String message) {
                        LeLanLog.d("AAAAAAAAAAAA! message " + message);
                    }

                });

            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }

        @Override
        public void onLonginFailed(String message) {
            // Only closes the dialog and shows the error; the login button is left in whatever
            // state it had.
            dismissDialog();
            if (message.equals("")) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_request_net_error"));
            } else {
                ToastUtil.showInfo(mContext, message);
            }
        }
    };
    /**
     * Called by the dropdown when a saved account is deleted. It removes that entry from the list
     * it is given, saves the list under "selectphone", then fills the fields from the first
     * remaining saved account or clears them when none is left.
     */
    private RemoveUserinfoListner removeUserinfoListner = new RemoveUserinfoListner() {
        @Override
        public void removeuserinfosuccess(int position, List<SelectPhone> data) {
            if (data != null && data.size() > 0) {
                // position must be a valid index into the list passed in; an empty or null list
                // shows the cache-empty toast instead.
                data.remove(position);
                SharedPreferencesUtils.putSelectBean(mContext, data, "selectphone");
                selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, "account_list"));
                accountListShown = false;
                // Reads the list back from preferences rather than using the in-memory list, so
                // the fields show what was just saved.
                List<SelectPhone> savedAccounts = SharedPreferencesUtils.getSelectBean(AccountLogin.this, "selectphone");
                if (savedAccounts != null && savedAccounts.size() > 0) {
                    SelectPhone phone = savedAccounts.get(0);
                    account_ed.setText(phone.getName());
                    psw_ed.setText(phone.getPassword());
                } else {
                    account_ed.setText(null);
                    psw_ed.setText(null);
                }

            } else {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_cache_null_remind"));
            }
        }
    };
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            accountListShown = false;
            selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, "account_list"));
        }
    };
    /**
     * Choosing a saved account closes the dropdown and copies its name and password into the input
     * fields.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            accountListShown = false;
            // Indexes the activity's data field, which holds the saved accounts read in initview.
            SelectPhone selectPhone = data.get(position);
            String name = selectPhone.getName();
            String password = selectPhone.getPassword();
            account_ed.setText(name);
            psw_ed.setText(password);
            selectaccountimage.setImageResource(ResourceUtil.getDrawableId(mContext, "account_list"));

        }
    };

    /**
     * Creates a new non-cancelable loading dialog with no background dim and sizes it from the
     * screen width.
     */
    public void showDialog() {
        loadingProgressDialog = new LoadingProgressDialog(this, ResourceUtil.getStyleId(this, "loading_progress_dialog"));
        loadingProgressDialog.getWindow().setDimAmount(0.0f);
        loadingProgressDialog.show();
        loadingProgressDialog.setCancelable(false);

        Window dialogWindow = loadingProgressDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int screen = WindowUtil.getScreenWidth(this);
        // Integer division comes first: a 1080-pixel-wide screen gives 1080 / 480 = 2, times 120 =
        // 240 pixels square; a screen narrower than 480 pixels gives 0.
        params.width = screen / 480 * 120;
        params.height = screen / 480 * 120;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(params);
    }

    /**
     * Clears the reference after dismissing, so repeated calls from several callbacks do nothing.
     */
    private void dismissDialog() {
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }

    /**
     * The keyboard listener only logs visibility and height changes; the layout itself is handled
     * by the pan mode set in onCreate.
     */
    public void addLayoutListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {

            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
            }
        });

    }


    @Override
    public void finish() {

        super.finish();
        // Every close of this screen, including those from login callbacks and navigation, uses
        // the fade-in/fade-out transition.
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "fade_in"), ResourceUtil.getAnimId(mContext, "fade_out"));
    }

    @Override
    protected void onDestroy() {
        LeLanLog.e("登录页面onDestroy:" + "   >>>>   " + "登录页面销毁方法被调用");
        super.onDestroy();
    }


    private void goToBindingActivity() {
        // Opens the binding tips screen and closes this one.
        startActivity(new Intent(AccountLogin.this, BindingTipsActivity.class));
        finish();
    }

    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        // Every call updates lastClickTime, so a call returns true when the one before it was less
        // than 300 ms earlier. Example: calls at 1000 ms and 1200 ms give true for the second, and
        // a third at 1600 ms gives false because 400 is not below 300.
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = time;

        return flag;
    }

    @Override
    public void onGoogleSuccess(String id, String name, String mail) {
        LeLanLog.e("Google 登录成功 " + name);
        // The Google client is signed out as soon as its result arrives, so the next tap shows
        // account selection again; the server login below uses only the returned id and name.
        googleLogin.sinOut();

        // Both id and name must be non-empty to call the server; the mail value is not sent.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            AsynchronousOperationUtil.googleLogin(this, id, name, googleLoginListener);
        } else {
            dismissDialog();
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_null_remind"));
            mGoogleLogin.setClickable(true);
        }
    }

    @Override
    public void onGoogleFail() {
        dismissDialog();
        ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_google_login_failure"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is passed to the captcha helper, the Google helper and the Facebook
        // callback manager in turn, and each one decides whether the result is its own.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        googleLogin.onActivityResult(requestCode, resultCode, data);
        faceBookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the server's reply to a Google login; the loading dialog is closed first. A code of
     * 0 with a null data body shows a data-error toast instead of completing the login.
     */
    private GoogleLoginListener googleLoginListener = new GoogleLoginListener() {
        @Override
        public void onGoogleLoginSuccess(LoginData data) {
            dismissDialog();

            int code = data.getCode();
            String msg = data.getMessage();
            LeLanLog.d("AccountLogin onLoginSuccess code=" + code + " msg=" + msg);
            LoginData.DataBean dataBean = data.getData();
            if (code == 0) {

                // The token is read only when the body exists; unlike the password listeners, this
                // path never sets the account-switch flag.
                if (dataBean != null) {
                    String mToken = dataBean.getToken();//token


                    LeLanConfig.login_token = mToken;
                    GeneralUtils.sendMessageToCallback(4, data);
                    SharedPreferencesUtils.setParam(mContext, "flag", autoLogin);
                    if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())) {
                        if (SharedPreferencesUtils.isNoticeDay(AccountLogin.this)) {
                            Intent intent = new Intent(AccountLogin.this, AnnouncementActivity.class);
                            startActivity(intent);
                        }
                    }
                    finish();

                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
                }

            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }

    };

    /**
     * Handles the server's reply to a Facebook login. The loading dialog was already closed in
     * facebookLoginSuccess, so none is dismissed here, and a code of 0 expects a non-null data
     * body.
     */
    private FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        @Override
        public void onFacebookLoginSuccess(LoginData data) {
            int code = data.getCode();
            String msg = data.getMessage();
            LeLanLog.d("FacebookLogin onLoginSuccess code=" + code + " msg=" + msg);
            LoginData.DataBean dataBean = data.getData();
            if (code == 0) {
                String mToken = dataBean.getToken();//token
                LeLanConfig.login_token = mToken;
                GeneralUtils.sendMessageToCallback(4, data);
                SharedPreferencesUtils.setParam(mContext, "flag", autoLogin);
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())) {
                    if (SharedPreferencesUtils.isNoticeDay(AccountLogin.this)) {
                        Intent intent = new Intent(AccountLogin.this, AnnouncementActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            } else {
                ToastUtil.showInfo(mContext, msg);
            }
        }

    };

    @Override
    public void facebookLoginSuccess(String openId, String nickname, String sex, String email, String language) {
        LeLanLog.e("Facebook 登录成功 " + nickname);
        // Logs out of the Facebook client right away, so the next attempt starts a fresh sign-in.
        faceBookLogin.logout();
        // The dialog closes before the server request, so no loading indicator is shown while the
        // SDK login runs.
        dismissDialog();
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(nickname)) {
            AsynchronousOperationUtil.facebookLogin(this, openId, nickname, facebookLoginListener);
        } else {
            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_password_null_remind"));
            mFaceBookLogin.setClickable(true);
        }
    }


    @Override
    public void fackbookLoginFail(String msg) {
        // Any Facebook client failure shows the same localized message; msg is not displayed.
        dismissDialog();
        LeLanLog.e("Facebook 登录失败");
        ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_facebook_login_failure"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LeLanLog.e("AccountLogin " + " onResume:" + "   >>>>   " + "登录页面onResume方法被调用");
        LeLanLog.d("AccountLogin " + " onResume:" + "   >>>>" + "   SyL+" + LeLanSDK.getInstance().getSystemLanguage(mContext));
        // When the system language is "vi", the logo image is swapped for a different drawable on
        // every resume.
        if (("vi").equals(LeLanSDK.getInstance().getSystemLanguage(mContext))) {
            imageshiyuelogo.setImageResource(ResourceUtil.getDrawableId(mContext, "vn_login_logo"));
        }
    }

}
