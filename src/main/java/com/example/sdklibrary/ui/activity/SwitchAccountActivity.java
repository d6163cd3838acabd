/*
 * Shows the accounts cached on the device and logs one of them in again without typing. On
 * creation the header shows the first cached user. Tapping the header opens a drop-down built from
 * UserUtils' list, where a row either replaces the header account or deletes that account from
 * storage. The login button looks up the header account by its id and calls Alllogin with either
 * the stored name and password or the stored token. loginListener then finishes the activity,
 * refreshes the token and retries, or asks for verification and retries. The popupWindow field
 * also serves as the open or closed state of the drop-down.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.Loginlistener;
import com.example.sdklibrary.listener.RefreshTokenListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.popupwindow.SpinerPopWindow;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.ShowUtils;
import com.example.sdklibrary.utils.StartActivityUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.UserUtils;
import com.example.sdklibrary.utils.VerifyCodeUtils;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shushu.autosize.AutoSize;

/**
 * mContext is the activity itself, so every lookup by name through ResourceUtil uses this activity
 * as its context.
 */
public class SwitchAccountActivity extends BaseActivity {
    private static final String TAG = "BindingActivity";
    private Context mContext = this;
    private TextView oneAccount,oneLoginTimes;
    private ImageView accountList,iconImage,logoImage;
    private RelativeLayout mRlAccount;
    /**
     * The header click reads a non-null value as an open drop-down; closePopWindow sets it back to
     * null so the next tap builds a fresh window.
     */
    private PopupWindow popupWindow = null;
    /**
     * Replaced by a fresh list from UserUtils each time the drop-down opens; the adapter holds
     * this same list object, so deleting a row edits it.
     */
    private List<SelectPhone> dataList = new ArrayList<>();
    private ListView listView;
    private SpinerPopWindow<SelectPhone> mSpinerPopWindow;
    private boolean cache = false;
    private XCDropDownListAdapter adapter;
    private Button login;
    private TextView otherLogin;
    private List<SelectPhone> data = new ArrayList<>();
    /**
     * Set only when the login button takes the token path; the 1003 branch in loginListener sends
     * this value to the refresh call.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife BindingAccountActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_switch_account"), null);
        // The requested orientation is set on every API level except 26, where it is left as it
        // is; 1002 maps to landscape and 1001 to portrait, and any other value leaves it
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏" );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏" );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // setContentView must run before initView, because initView finds all of its views in this
        // content.
        setContentView(content);
        initView();
    }

    private void initView() {
        //唯一一个账号
        oneAccount = findViewById(ResourceUtil.getId(mContext,"login_account_one"));
        //账号最后一次登录时间
        oneLoginTimes = findViewById(ResourceUtil.getId(mContext,"last_login_times"));
        //更多的选项图标
        accountList = findViewById(ResourceUtil.getId(mContext,"show_lists"));
        //登录按钮
        login = findViewById(ResourceUtil.getId(mContext,"login"));
        //其他账号登录
        otherLogin = findViewById(ResourceUtil.getId(mContext,"other_login"));
        //展开对应缓存的区域
        mRlAccount = findViewById(ResourceUtil.getId(mContext,"rl_account"));
        //对应账号icon图
        iconImage = findViewById(ResourceUtil.getId(mContext,"email_icon_image"));
        //登录logo
        logoImage = findViewById(ResourceUtil.getId(mContext,"login_account_imagelogo"));
        // Null when nothing is cached; the header then keeps its layout text, and the lookup at
        // login may find no user.
        SelectPhone userData = UserUtils.getInstance().getFirstUser(this);
        //如果缓存不为空,设置第一个用户数据显示在初始化界面
        if (userData !=null){
            oneAccount.setText(userData.getAccount_id());
            //设置用户类型图
            iconImage.setImageResource(ShowUtils.getInstance().showImgId(this,userData.getUser_type()));
            // The stored last login time is compared in whole minutes since the epoch: with now at
            // 28,000,000 minutes and a stored 27,999,995, the label reads the last_login text,
            // then 5, then the minis_ago text.
            oneLoginTimes.setText(getString(ResourceUtil.getStringId(mContext, "last_login"))+((System.currentTimeMillis()/1000/60)-userData.getLast_login_time())+getString(ResourceUtil.getStringId(mContext, "minis_ago")));
            // This list is only logged here; the drop-down reads the list again when it opens.
            List<SelectPhone> selectPhones = UserUtils.getInstance().getSelectPhoneList(this);
            for (int i = 0; i <selectPhones.size() ; i++) {
                LeLanLog.d("xxxxxxxxxxxx selectPhones"+selectPhones.get(i).toString());
            }
        }
        mRlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotating to 0 first resets the arrow; if the window then opens, showPopWindow
                // turns it to 180.
                accountList.animate().setDuration(100).rotation(0).start();
                if (popupWindow == null){
                    showPopWindow();
                }else {
                    closePopWindow();
                }
            }
        });
        //点击登录按钮
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled while a request is in flight, so repeated taps cannot
                // send duplicate logins. Either login callback enables it again, and so does a
                // lookup that finds no cached account.
                login.setClickable(false);
                String accountId = oneAccount.getText().toString().trim();//拿到当前点击的账号名字
                LeLanLog.d("xxxxxxxxxxxxx login onClick() name = "+accountId);
                // The lookup uses the id shown in the header, so whichever row was last picked in
                // the drop-down is the account that logs in.
                SelectPhone selectPhone = UserUtils.getInstance().getUserDataByAccountId(SwitchAccountActivity.this, accountId);
                if (selectPhone!=null){
                    LeLanLog.d("xxxxxxxxxxxxx login onClick() selectPhone = "+selectPhone.getName());
                    // Types 1 and 2 resend the stored name and password with mode 0; any other
                    // type, including a null type, resends the stored token with mode 3.
                    if ("1".equals(selectPhone.getUser_type())||"2".equals(selectPhone.getUser_type())){
                        //账号密码登录
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("name",selectPhone.getName());
                        params.put("password",selectPhone.getPassword());
                        AsynchronousOperationUtil.Alllogin(mContext,params,0,loginListener);
                    }else {
                        //使用缓存的token登录
                        Map<String, String> params = new HashMap<String, String>();
                        // Kept in the field so that a 1003 reply can refresh this same token.
                        token = selectPhone.getToken();
                        params.put("token",selectPhone.getToken());
                        AsynchronousOperationUtil.Alllogin(SwitchAccountActivity.this,params,3,loginListener);
                    }

                }else {
                    login.setClickable(true);
                }
            }
        });
        //自己输入账号登录
        otherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity finishes after starting AccountLogin, so going back does not return
                // here.
                Intent intent = new Intent(SwitchAccountActivity.this, AccountLogin.class);
                startActivity(intent);
                finish();
            }
        });
    }
    //登录相关回调
    private Loginlistener loginListener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData loginData) {
            // This listener is shared by the button, the verification retry and the refresh retry,
            // so each ends in the same branch on the reply code; the button is re-enabled before
            // any branch runs.
            login.setClickable(true);
            int code = loginData.getCode();
            String message = loginData.getMessage();
            LeLanLog.d("AccountLogin onLoginSuccess code=" + code + " msg=" + message);
            LoginData.DataBean data = loginData.getData();
            if (code == 0) {
                String token = data.getToken();
                LeLanLog.e("登录获取到的email"+data.getEmail());
                // Checked before the overwrite below: a token still held from an earlier login
                // marks this reply as a switch of account before it is passed on.
                if (!TextUtils.isEmpty(LeLanConfig.login_token)){
                    loginData.getData().setIs_switch_login(true);
                }
                LeLanConfig.login_token = token;
                // The reply goes out through GeneralUtils with message type 4, and the flag
                // preference is set to true, before any notice screen is opened.
                GeneralUtils.sendMessageToCallback(4, loginData);
                SharedPreferencesUtils.setParam(SwitchAccountActivity.this.mContext,"flag",true);
                // The notice screen opens only when the init info says display and isNoticeDay
                // agrees; the activity finishes either way.
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())){
                    if (SharedPreferencesUtils.isNoticeDay(SwitchAccountActivity.this)){
                        //展示公告
                        Intent intent = new Intent(SwitchAccountActivity.this,AnnouncementActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            }else if (code == 1003){
                //token过期重新获取token
                Map<String, String> params = new HashMap<String, String>();
                // This token is the activity field, not the token from the reply, so it holds what
                // the token branch of the button stored.
                params.put("token",token);
                AsynchronousOperationUtil.getRefreshtoken(params, refreshTokenListener);
                LeLanLog.d("AccountAuto code=" + code + "token过期");
            }else if (code == 2605){
                // The verification result map supplies ticket and rand_str, which loginWithCaptcha
                // adds to a fresh password login; on failure only a log line is written and the
                // button stays enabled.
                VerifyCodeUtils.getInstance().startVerify(SwitchAccountActivity.this, new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        LeLanLog.d("AAAAAAAAAAAA! createAccount tick=" + result.get("ticket") + " rand_str=" + result.get("rand_str"));
                        loginWithCaptcha(result);
                    }

                    @Override
                    public void onFail(String message) {
                        LeLanLog.d("AAAAAAAAAAAA! message " + message);
                    }
                });
            }
            else {
                //请求失败
                ToastUtil.showInfo(SwitchAccountActivity.this.mContext, message);
            }
        }

        @Override
        public void onLonginFailed(String message) {
            login.setClickable(true);
            // An empty message is replaced by the localized syhw_request_net_error text, so the
            // toast is never blank.
            if (message.equals("")){
                ToastUtil.showInfo(SwitchAccountActivity.this.mContext,LanguageUtils.lanuage(mContext,"syhw_request_net_error"));
            }else {
                ToastUtil.showInfo(mContext,message);
            }
        }
    };

    /**
     * Looks the header account up again instead of keeping the earlier one, disables the button,
     * and sends name, password, ticket and rand_str with mode 0; when the name or password is
     * empty it sends nothing and re-enables the button.
     */
    private void loginWithCaptcha(Map<String, String> result) {
        String accountId = oneAccount.getText().toString().trim();//拿到需要登录的账号名字
        SelectPhone selectPhone = UserUtils.getInstance().getUserDataByAccountId(SwitchAccountActivity.this, accountId);
        login.setClickable(false);
        if (!TextUtils.isEmpty(selectPhone.getName()) && !TextUtils.isEmpty(selectPhone.getPassword())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", selectPhone.getName());
            params.put("password", selectPhone.getPassword());
            params.put("ticket", result.get("ticket"));
            params.put("rand_str", result.get("rand_str"));
            AsynchronousOperationUtil.Alllogin(SwitchAccountActivity.this.mContext, params, 0, SwitchAccountActivity.this.loginListener);
        }else {
            login.setClickable(true);
        }
    }

    //刷新token相关回调
    private RefreshTokenListener refreshTokenListener = new RefreshTokenListener() {

        @Override
        public void getnewtokensuccess(RefreshToken refreshtoken) {
            int code = refreshtoken.getCode();
            String message = refreshtoken.getMessage();
            // On code 0 the new token goes straight into a mode 3 login through loginListener; any
            // other code only shows the reply message.
            if (code == 0) {
                String newToken = refreshtoken.getData().getToken();
                Map<String, String> params = new HashMap<String, String>();
                params.put("token",newToken);
                //使用新token登录
                AsynchronousOperationUtil.Alllogin(SwitchAccountActivity.this,params,3,loginListener);
            }else {
                //操作失败
                ToastUtil.showInfo(SwitchAccountActivity.this,message);
            }
        }

        @Override
        public void getnewtokenerror() {
        }
    };
    /**
     * Builds a new window on each open, sized to the header's current width and dropped below it;
     * outside touches are allowed, and the dismiss listener turns the arrow back to 0.
     */
    private void showPopWindow() {

        accountList.animate().setDuration(100).rotation(180).start();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(ResourceUtil.getLayoutId(SwitchAccountActivity.this, "account_popupwindow_list"), null, false);
        listView = popupView.findViewById(ResourceUtil.getId(SwitchAccountActivity.this, "listView"));
        // The list is read at open time, so accounts deleted or added since the last open are
        // shown as they are now.
        dataList = UserUtils.getInstance().getSelectPhoneList(this);
        Log.d("LLLLL","缓存列表长度 = "+dataList.size());
        adapter = new XCDropDownListAdapter(mContext, dataList);
        listView.setAdapter(adapter);
        // getWidth is non-zero only after layout; this runs from a click, so the header has been
        // measured by then.
        popupWindow = new PopupWindow(popupView, mRlAccount.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                accountList.animate().setDuration(100).rotation(0).start();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mRlAccount);
    }

    /**
     * Dismissing fires the dismiss listener, which resets the arrow; clearing the field makes the
     * next header tap open a new window.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };


    /**
     * Rows of the drop-down, one per cached account, bound through a ListItemView holder stored as
     * each row's tag; the click handlers are set again on every bind and capture that bind's
     * position.
     */
    class XCDropDownListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private List<SelectPhone> mData;
        private ListItemView listItemView;
        public XCDropDownListAdapter(Context c, List<SelectPhone> data) {
            mContext = c;
            mData = data;
            inflater = LayoutInflater.from(mContext);
        }
        @Override
        public int getCount() {
            return mData.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The density is converted on every bind, with 480 when the orientation setting is
            // 1002 and 845 otherwise, before any row is inflated or filled.
            if(LeLanConfig.screen_orientation==1002){
                //横屏
                AutoSize.autoConvertDensity(SwitchAccountActivity.this,480, false);
            }else {
                //竖屏
                AutoSize.autoConvertDensity(SwitchAccountActivity.this,845, false);
            }
            // A row view is inflated and its holder stored only when no recycled view is offered;
            // otherwise the holder comes back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(ResourceUtil.getLayoutId(SwitchAccountActivity.this, "account_list_item"), null);
                listItemView = new ListItemView();
                listItemView.name = convertView.findViewById(ResourceUtil.getId(SwitchAccountActivity.this, "login_account_ed"));
                listItemView.img = convertView.findViewById(ResourceUtil.getId(SwitchAccountActivity.this, "account_image"));
                listItemView.loginTime = convertView.findViewById((ResourceUtil.getId(SwitchAccountActivity.this, "last_login_times")));
                listItemView.imgClose = convertView.findViewById(ResourceUtil.getId(SwitchAccountActivity.this, "delete_account_image"));
                listItemView.layout = convertView.findViewById(ResourceUtil.getId(SwitchAccountActivity.this, "layout_container"));
                convertView.setTag(listItemView);
            } else {
                LeLanLog.d("LLLLL = 执行到这里");
                listItemView = (ListItemView) convertView.getTag();
            }
            listItemView.name.setText(mData.get(position).getAccount_id());
            listItemView.loginTime.setText(SwitchAccountActivity.this.getString(ResourceUtil.getStringId(mContext, "last_login"))+((System.currentTimeMillis()/1000/60)-mData.get(position).getLast_login_time())+SwitchAccountActivity.this.getString(ResourceUtil.getStringId(mContext, "minis_ago")) );
            LeLanLog.d("LLLLLL = "+mData.get(position).getUser_type());
            listItemView.img.setImageResource(ShowUtils.getInstance().showImgId(SwitchAccountActivity.this,mData.get(position).getUser_type()));
            listItemView.imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is removed from both user stores first, and then from the
                    // adapter list. If it is the one in the header, the header shows the first
                    // account left, as at start.
                    boolean shown = oneAccount.getText().toString().trim().equals(mData.get(position).getAccount_id());
                    UserUtils.getInstance().removeLocalUser(mData.get(position));
                    UserUtils.getInstance().removeAppUser(SwitchAccountActivity.this,mData.get(position));
                    // mData is the same list object as dataList, so this removal also changes the
                    // activity's list; the next open reloads it anyway.
                    mData.remove(position);
                    // With no account left there is nothing to switch to, so the window is closed
                    // and AccountLogin replaces this activity.
                    if(mData.size()==0){
                        popupWindow.dismiss();
                        StartActivityUtil.activityJumpAndFinish((Activity) mContext,AccountLogin.class);
                    }else if (shown){
                        oneAccount.setText(mData.get(0).getAccount_id());
                        iconImage.setImageResource(ShowUtils.getInstance().showImgId(SwitchAccountActivity.this,mData.get(0).getUser_type()));
                        oneLoginTimes.setText(getString(ResourceUtil.getStringId(mContext, "last_login"))+((System.currentTimeMillis()/1000/60)-mData.get(0).getLast_login_time())+getString(ResourceUtil.getStringId(mContext, "minis_ago")));
                    }
                    // Rebinding after the removal gives every row the listeners for its new
                    // position; rows below the removed one move up by one.
                    adapter.notifyDataSetChanged();
                }
            });
            listItemView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a row only changes the header; nothing is sent until the login
                    // button is tapped.
                    oneAccount.setText(mData.get(position).getAccount_id());
                    LeLanLog.d("listItemView.layout.setOnClickListener 点击item 并且赋值 oneAccount "+ mData.get(position).getName());
                    iconImage.setImageResource(ShowUtils.getInstance().showImgId(SwitchAccountActivity.this,mData.get(position).getUser_type()));
                    oneLoginTimes.setText(getString(ResourceUtil.getStringId(mContext, "last_login"))+((System.currentTimeMillis()/1000/60)-mData.get(position).getLast_login_time())+getString(ResourceUtil.getStringId(mContext, "minis_ago"))  );
                    closePopWindow();

                }
            });
            return convertView;
        }
    }
    /**
     * Holder for the five views of one row, so findViewById runs once per inflated row instead of
     * on every bind.
     */
    private static class ListItemView { // 自定义控件集合
        public TextView name, loginTime;
        public ImageView img, imgClose;
        public LinearLayout layout;
    }

    /**
     * Dismisses mSpinerPopWindow and clears cache before reading the picked entry from data by its
     * position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            cache = false;
            SelectPhone selectPhone = data.get(position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to VerifyCodeUtils, so the verification started for code 2605 can
        // finish and call back.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a language change made while paused is picked up; with any
        // other language the layout's own logo stays.
        if ("vi".equals(LeLanSDK.getInstance().getSystemLanguage(mContext))){
            logoImage.setImageResource(ResourceUtil.getDrawableId(mContext,"vn_login_logo"));
        }
    }
}
