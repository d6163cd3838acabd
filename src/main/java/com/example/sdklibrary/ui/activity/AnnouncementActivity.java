/*
 * Shows an announcement popup and lets the user silence it for the day. onCreate inflates the
 * layout by name and applies the orientation from LeLanConfig.screen_orientation. It then calls
 * initView only when LeLanConfig.AnnouncementCode is 0 and LeLanConfig.AnnouncementContent is
 * non-empty; otherwise it finishes at once. initView wires the views and loads the content into a
 * WebView inside an HTML shell. The hideToday flag is shared between the check-row listener and
 * the close listener, which persists the choice when the popup is dismissed.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.Calendar;

import me.shushu.autosize.AutoSizeCompat;

public class AnnouncementActivity extends BaseActivity{

    public static final String TAG = "AnnouncementActivity";
    /**
     * Assigned during construction, so it is already this activity when onCreate uses it for the
     * inflater and the resource lookups by name.
     */
    private Context mContext = this ;

    /**
     * Starts false for every new instance, so the "not today" choice has to be made again each
     * time the popup opens; only the close button reads it.
     */
    private boolean hideToday = false ;
    //是否今日不再提醒

    private ImageView announcementClose;
    //关闭页面
    private TextView announcementTitle ;

    private WebView anncouncementContent ;

    private ImageView todayNoticeCheck ;

    private LinearLayout todayNoNotice;

    private Button participateActivity ;

    /**
     * Both stay null until initView assigns them just before the page is loaded.
     */
    private String divHand ;
    private String divFoot ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AnnouncementActivity onCreate ");

        // Pans the window rather than resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is found by its resource name through ResourceUtil rather than a generated R
        // id, and it is inflated with no parent.
        View layout = inflater.inflate(ResourceUtil.getLayoutId(mContext,"announcement_activity"), null);
        //初始化UI
        setContentView(layout);

        // On API 26 the requested orientation is left alone. Otherwise 1002 forces landscape, 1001
        // forces portrait, and any other value keeps the manifest or system default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        try {
            // Blocks the UI thread for 150 ms before the announcement config is read; an
            // interruption is only logged and creation continues.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            LeLanLog.d("线程沉睡"+e.getMessage());
        }

        LeLanLog.i("ActivityLife AnnouncementActivity LeLanSDK.getInstance().getAnnouncement().getCode()="+ LeLanConfig.AnnouncementCode);
        // A non-zero code or empty content ends the activity, and BaseActivity.finish plays the
        // fade animation, so no views are bound.
        if(LeLanConfig.AnnouncementCode == 0){
            //初始化UI

            if(TextUtils.isEmpty(LeLanConfig.AnnouncementContent)){
                finish();
            }
            else{
                initView();
            }
        }
        else{
            finish();
        }
    }

    @Override
    public Resources getResources() {
        // AutoSize density conversion is reapplied on every resources request, before the
        // resources are returned to the caller.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    private void initView(){
        announcementClose = findViewById(ResourceUtil.getId(mContext,"ann_close"));
        announcementTitle = findViewById(ResourceUtil.getId(mContext,"ann_title"));
        anncouncementContent = findViewById(ResourceUtil.getId(mContext,"announcement_content"));

        todayNoNotice = findViewById(ResourceUtil.getId(mContext,"announcement_notice"));
        todayNoticeCheck = findViewById(ResourceUtil.getId(mContext,"today_notice_select"));

        participateActivity = findViewById(ResourceUtil.getId(mContext,"participate_activity"));

        // Each tap flips hideToday and swaps the check icon to match.
        todayNoNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hideToday){
                    hideToday = false ;
                    todayNoticeCheck.setImageResource(ResourceUtil.getDrawableId(mContext,"select_def"));
                }
                else{
                    hideToday = true ;
                    todayNoticeCheck.setImageResource(ResourceUtil.getDrawableId(mContext,"select_in"));
                }
            }
        });

        announcementClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The day of the month from the device's current calendar is what gets stored. For
                // example, dismissing on March 15 stores 15.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DATE);
                int month = (calendar.get(Calendar.MONTH) + 1);

                LeLanLog.d("data= "+day+"month="+month);

                if(hideToday){
                    LeLanLog.d("data= "+day+"month="+month);
                    // Saving happens only when the box is checked. The value goes into the private
                    // "ANNOUNCEMENT_NOTICE" file under the logged-in account id, so each account
                    // has its own entry. commit writes synchronously before finish runs.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("ANNOUNCEMENT_NOTICE",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The key comes from the SDK's current login data, which this line reads
                    // through three chained getters.
                    editor.putInt(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(),day);
                    editor.commit();
                }
                finish();
            }
        });

        participateActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Scrollbars are drawn inside the content and then turned off in both directions, so the
        // page shows no scrollbars.
        anncouncementContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        anncouncementContent.setHorizontalScrollBarEnabled(false);
        anncouncementContent.setVerticalScrollBarEnabled(false);

        WebSettings announcementSettings = anncouncementContent.getSettings();
        // A wide viewport together with overview mode zooms the page out to fit the view's width.
        announcementSettings.setUseWideViewPort(true);
        announcementSettings.setLoadWithOverviewMode(true);

        //设置支持 js
        announcementSettings.setJavaScriptEnabled(true);
        //不支援密碼儲存
        announcementSettings.setSavePassword(false);
        // Single-column layout makes the WebView reflow text to the screen width.
        announcementSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Zoom support is on at the WebView level, but the page's viewport meta sets
        // user-scalable=no and fixes the scale at 1.0.
        announcementSettings.setSupportZoom(true);

        LeLanLog.d("ann_title="+LeLanConfig.AnnouncementTitle);

        announcementTitle.setText(LeLanConfig.AnnouncementTitle);

         // The content is wrapped between divHand and divFoot and loaded with a null base URL. The
         // viewport meta fixes scale at 1.0 and blocks user zoom. Font size 3.47vw follows screen
         // width, so a 360px-wide viewport gives text of about 12.5px. On load the script adds
         // max-width: 100% to the style of every img, div and p; their other inline styles, the
         // wrapper div's own included, stay.
         divHand = "<!DOCTYPE html>\n"
                + "<html lang=\"en\">\n"
                + "<head>\n"
                + "    <meta charset=\"UTF-8\">\n"
                + "    <meta name=\"renderer\" content=\"webkit\">\n"
                + "    <meta name=\"wap-font-scale\" content=\"no\">\n"
                + "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\"/>\n"
                + "    <meta name='viewport'\n"
                + "          content='width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/>\n"
                + "</head>\n"
                + "<body>\n"
                + "\n"
                + "<div style=\"width: 100%;height: auto;overflow-x:hidden;position: relative;font-size: 3.47vw;line-height: 6vw; color: #444;box-sizing: border-box;padding: 2vw 2.5vw;\">";

        //尾碼
         divFoot= "</div>\n"
                 +"<script>window.onload = function () {\n"
                        + "    var imgArr = document.getElementsByTagName('img');\n"
                        + "    var divArr = document.getElementsByTagName('div');\n"
                        + "    var pArr = document.getElementsByTagName('p');\n"
                        + "    setMaxWidth(divArr);\n"
                        + "    setMaxWidth(pArr);\n"
                        + "    setMaxWidth(imgArr);\n"
                        + "\n"
                        + "    function setMaxWidth(obj) {\n"
                        + "        for (var i = 0; i < obj.length; i++) {\n"
                        + "            obj[i].style.setProperty('max-width', '100%', 'important');\n"
                        + "        }\n"
                        + "    }\n"
                        + "}</script>\n"
                 +"\n"
                 +"</body>\n"
                 +"</html>";


        //将公告内容的Html添加到WebView中

        anncouncementContent.loadDataWithBaseURL(null,  divHand  + LeLanConfig.AnnouncementContent + divFoot, "text/html","UTF-8", null);

    }


}
