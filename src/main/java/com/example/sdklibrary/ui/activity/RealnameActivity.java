/*
 * Collects a real name and ID number, checks that both are filled and that the name passes the
 * Chinese-name check, then sends them with the saved session token as an authentication request.
 * On success it sets LeLanConfig.is_real and either opens AnnouncementActivity or just finishes.
 * The close button and the back key share a decision tree over cardauthname, openmode, auth_name
 * and auth_pay. That tree either blocks leaving with a toast or finishes. A reply code of 1003
 * starts a token refresh, whose success saves the new token and re-sends the same name and ID.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.AuthenticationInfo;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.AuthenticationListener;
import com.example.sdklibrary.listener.RefreshTokenListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.GetSelectphoneUtil;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入姓名和身份证界面
 */
public class RealnameActivity extends BaseActivity {
    private static final String TAG = "RealnameActivity";
    /**
     * The activity itself: listeners use it for toasts, preferences and the cast to Activity in
     * the token-refresh path.
     */
    private Context mContext = this;
    private Button btnaffirm;
    private EditText nameEdit, identityEdit;
    private ImageView namedelete, identitydelete;
    private RelativeLayout closeLayout;
    /**
     * Policy strings copied from the SDK init info. When the init result is false they stay null,
     * so cardauthname is empty and both the close button and the back key show only the
     * server-error toast.
     */
    private String auth_name, cardauthname, auth_pay;
    /**
     * name and identity_number keep the last submitted input so the refresh listener can resend
     * it. openmode comes from the "openmode" extra and is compared with "login" and "pay".
     */
    private String name, identity_number, openmode;
    private Boolean result;
    /**
     * Session token of the saved account, sent with both the authentication and the refresh
     * requests.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflaterDl = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = inflaterDl.inflate(ResourceUtil.getLayoutId(mContext, "realnamedialog"), null);
        // Orientation is forced on every API level except 26 (Build.VERSION_CODES.O). The branches
        // map 1002 to landscape and 1001 to portrait; any other value leaves orientation as the
        // system chooses.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The layout must be set before initview, because initview looks up every view by ID
        // inside it.
        setContentView(mView);
        initview();
    }

    @Override
    public void gettouchlistenersuccess(Boolean touch) {
        nameEdit.clearFocus();
        namedelete.setVisibility(View.GONE);
        identityEdit.clearFocus();
        identitydelete.setVisibility(View.GONE);
    }

    private void initview() {
        // Without the extra, openmode stays null, so under "hidden" neither the login nor the pay
        // branch matches and closing does nothing.
        if (getIntent().getStringExtra("openmode") != null) {
            openmode = getIntent().getStringExtra("openmode");
        }
        nameEdit = findViewById(ResourceUtil.getId(mContext, "realname_ed"));
        identityEdit = findViewById(ResourceUtil.getId(mContext, "identitynumber_ed"));
        btnaffirm = findViewById(ResourceUtil.getId(mContext, "affirm"));
        namedelete = findViewById(ResourceUtil.getId(mContext, "realname_namedelete"));
        identitydelete = findViewById(ResourceUtil.getId(mContext, "realname_identitynumberdelete"));
        closeLayout = findViewById(ResourceUtil.getId(mContext, "realname_close_rl"));
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            auth_pay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        } else {
            auth_name = null;
            cardauthname = null;
            auth_pay = null;
        }
        // The two focus listeners keep at most one delete icon visible: focusing a field shows its
        // icon, hides the other icon and clears the other field's focus.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    namedelete.setVisibility(View.VISIBLE);
                    identitydelete.setVisibility(View.GONE);
                    identityEdit.clearFocus();
                }
            }
        });
        identityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    identitydelete.setVisibility(View.VISIBLE);
                    namedelete.setVisibility(View.GONE);
                    nameEdit.clearFocus();
                }
            }
        });
        // Each delete icon empties its field, drops focus and hides itself until the field is
        // focused again.
        namedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEdit.setText(null);
                nameEdit.clearFocus();
                namedelete.setVisibility(View.GONE);
            }
        });
        identitydelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                identityEdit.setText(null);
                identityEdit.clearFocus();
                identitydelete.setVisibility(View.GONE);
            }
        });
        File file = new File(getFilesDir(), "hwjohn.data");
        // The token comes from the account saved in preferences under "selectphone" when there is
        // one. Otherwise it comes from the account read from the file hwjohn.data in the app's
        // files directory.
        if (GetSelectphoneUtil.GetSelectPhone(mContext, "selectphone") != null) {
            SelectPhone selectPhone = GetSelectphoneUtil.GetSelectPhone(mContext, "selectphone");
            token = selectPhone.getToken();
        } else {
            SelectPhone selectPhone2 = GetSelectphoneUtil.getSelectBySd(file);
            token = selectPhone2.getToken();
        }
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close tree. An empty cardauthname shows the server-error toast. "display" always
                // blocks with the binding toast. Under "hidden", a "hard" policy blocks, while
                // "medium" and "gentle" finish. Login closes may go through the announcement page,
                // and pay "medium" also sets is_real. Any other policy value does nothing.
                if (!TextUtils.isEmpty(cardauthname)) {
                    if ("display".equals(cardauthname)) {
                        ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_please_binding_message"));
                    } else if ("hidden".equals(cardauthname)) {
                        if ("login".equals(openmode)) {
                            if ("hard".equals(auth_name)) {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_please_binding_message"));
                            } else if ("medium".equals(auth_name)) {
                                // The announcement opens only when the notice setting is "display"
                                // and isNoticeDay returns true. For example, with "display" and
                                // false the activity just finishes.
                                if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice().equals("display")) {
                                    if (SharedPreferencesUtils.isNoticeDay(mContext)) {
                                        Intent intent = new Intent(RealnameActivity.this, AnnouncementActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            } else if ("gentle".equals(auth_name)) {
                                if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice().equals("display")) {
                                    if (SharedPreferencesUtils.isNoticeDay(mContext)) {
                                        Intent intent = new Intent(RealnameActivity.this, AnnouncementActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        } else if ("pay".equals(openmode)) {
                            if ("hard".equals(auth_pay)) {
                                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_please_bingding_message_recharge"));
                            } else if ("medium".equals(auth_pay)) {
                                // Marks the shared real-name flag true even though no
                                // authentication ran in this path.
                                LeLanConfig.is_real = true;
                                finish();
                            } else if ("gentle".equals(auth_pay)) {
                                finish();
                            }
                        }
                    }
                } else {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_server_exection"));
                }
            }
        });
        //点击“确定校验实名”的回调监听
        btnaffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is stored in fields, not locals, so the refresh listener can build the
                // retried request from the same values.
                name = nameEdit.getText().toString();
                identity_number = identityEdit.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identity_number)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_message_input_null_remind"));
                } else {
                    /*判断名字是否是汉字*/
                    if (GeneralUtils.isChaineseName(name)) {
                        Map<String, String> requestParams = new HashMap<>();
                        requestParams.put("card_id", identity_number);
                        requestParams.put("card_name", name);
                        requestParams.put("token", token);
                        // The reply arrives asynchronously at authenticationListener.
                        AsynchronousOperationUtil.getauthentication(requestParams, authenticationListener);
                    } else {
                        ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_identify_name_input_rimind"));
                    }
                }
            }
        });
    }

    /**
     * Handles the authentication reply. Code 0 means success, 1003 triggers a token refresh with
     * the current token, and any other code shows the server's message. The error callback is
     * empty, so a failed request leaves the screen open with no feedback.
     */
    private AuthenticationListener authenticationListener = new AuthenticationListener() {
        @Override
        public void getauthenticationsuccess(AuthenticationInfo authenticationInfo) {
            int error_code = authenticationInfo.getCode();
            String message = authenticationInfo.getMessage();
            if (error_code == 0) {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_realname_success"));
                LeLanConfig.is_real = true;
                // After success, the same announcement rule as the close button decides between
                // AnnouncementActivity and a plain finish.
                if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice().equals("display")) {
                    if (SharedPreferencesUtils.isNoticeDay(mContext)) {
                        Intent intent = new Intent(RealnameActivity.this, AnnouncementActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else if (error_code == 1003) {
                Map<String, String> tokenParams = new HashMap<>();
                tokenParams.put("token", token);
                AsynchronousOperationUtil.getRefreshtoken(tokenParams, refreshTokenListener);
            } else {
                ToastUtil.showInfo(mContext, message);
            }
        }

        @Override
        public void getauthenticationerror() {
        }
    };

    /**
     * 返回键按实名认证配置处理，不交给系统默认处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the close tree, except that login with "medium" or "gentle" finishes at once
        // without checking the announcement. The back key returns false on every branch without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(cardauthname)) {
                if ("display".equals(cardauthname)) {
                    ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_please_binding_message"));
                } else if ("hidden".equals(cardauthname)) {
                    if ("login".equals(openmode)) {
                        if ("hard".equals(auth_name)) {
                            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_please_binding_message"));
                        } else if ("medium".equals(auth_name)) {
                            finish();
                        } else if ("gentle".equals(auth_name)) {
                            finish();
                        }
                    } else if ("pay".equals(openmode)) {
                        if ("hard".equals(auth_pay)) {
                            ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_please_bingding_message_recharge"));
                        } else if ("medium".equals(auth_pay)) {
                            LeLanConfig.is_real = true;
                            finish();
                        } else if ("gentle".equals(auth_pay)) {
                            finish();
                        }
                    }
                }
            } else {
                ToastUtil.showInfo(mContext, LanguageUtils.lanuage(mContext, "syhw_server_exection"));
            }
            return false;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the refresh reply. Code 0 saves the new token and re-runs authentication with the
     * last input. 1003 only logs, 1006 finishes and calls onSwitch, and 10001 shows the message.
     * Other codes and the error callback do nothing.
     */
    private RefreshTokenListener refreshTokenListener = new RefreshTokenListener() {
        @Override
        public void getnewtokensuccess(RefreshToken refreshToken) {
            int error_code = refreshToken.getCode();
            String message = refreshToken.getMessage();
            if (error_code == 0) {
                RefreshToken.DataBean dataBean = refreshToken.getData();
                // This local shadows the field, so the field keeps its earlier token. Only the
                // saved account and the retried request get the new one.
                String token = dataBean.getToken();
                List<SelectPhone> savedUsers = SharedPreferencesUtils.getSelectBean(mContext, "selectphone");
                SelectPhone selectphone = savedUsers.get(0);
                selectphone.setToken(token);
                selectphone.setName(selectphone.getName());
                selectphone.setPassword(selectphone.getPassword());
                selectphone.setUser_type(selectphone.getUser_type());
                selectphone.setAccount_id(selectphone.getAccount_id());
                // Replaces entry 0 with the updated object and writes the list back under
                // "selectphone", so the next read in initview finds the new token.
                savedUsers.remove(0);
                savedUsers.add(0, selectphone);
                SharedPreferencesUtils.putSelectBean(mContext, savedUsers, "selectphone");
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("card_id", identity_number);
                requestParams.put("card_name", name);
                requestParams.put("token", token);
                AsynchronousOperationUtil.getauthentication(requestParams, authenticationListener);
            } else if (error_code == 1003) {
                LeLanLog.d("allbackinfosuccess>>>>>" + "  token过期");
            } else if (error_code == 1006) {
                RealnameActivity.this.finish();
                // mContext is this activity, so the cast to Activity holds.
                LeLanSDK.getInstance().onSwitch((Activity) mContext);
                LeLanLog.d("allbackinfosuccess" + "  >>>   token非法");
            } else if (error_code == 10001) {
                ToastUtil.showInfo(mContext, message);
            }
        }

        @Override
        public void getnewtokenerror() {

        }
    };

}
