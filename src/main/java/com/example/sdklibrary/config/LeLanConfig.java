/*
 * Process-wide settings and runtime state for the SDK, kept in public static fields that any code
 * can read or overwrite. This includes identifiers, version, login token, screen orientation,
 * red-dot flags, announcement details and init/login flags. The fixed int constants give numeric
 * codes for payment channels. getsms_type converts an integer purpose code into the string name of
 * an SMS request type. Because the mutable fields are static and non-final, a write from anywhere
 * changes the value for every reader in the process.
 */
package com.example.sdklibrary.config;

import com.example.sdklibrary.bean.Announcement;

public class LeLanConfig {

    /**服务器类型*/
    public static Boolean server_type=false;
    /**当前lelansdk的版本号*/
    public static String lelan_version="4.5.0";
    /**当前项目id*/
    public static int project_id =1;
    /**当前app_id*/
    public static int app_id =110;
    /**google*/
    public static final int GOOGLE_PAY=1;
    /**mycard*/
    public static final int MYCARD_PAY=2;
    /**mol*/
    public static final int MOL_PAY=3;
    /**无选择的全部*/
    public static final int ALL_PAY=4;
    /**paypal*/
    public static final int PAYPAL_PAY=5;
    /** onestore*/
    public static final int ONE_STORE_PAY=6;
    /**sdk内置web支付*/
    public static final int SDK_WEB_PAY=7;

    /**当前渠道*/
    public static int channel_id =0;
    /**当前app_secret*/
    public static String app_secret ="YOUR_APP_SECRET";
    /**Google支付沙盒订单*/
    public static int PAY_SANDBOX =0;

    /**当前用户的token*/
    public static String login_token="";

    /**当前屏幕方向*/
    public static int screen_orientation= 1001;
    /**当前项目的广告算法渠道*/
    public static final int ad_channel_id=0;
    /**是否初始化成功*/
    public static boolean isInit=false;
    /**当前用户是否实名认证*/
    public static boolean is_real=false;
    /**常见问题是否有红点*/
    public static boolean is_help_dot =false;
    /**联系我们是否有红点*/
    public static boolean is_consult_dot=false;
    /**礼包是否有红点*/
    public static boolean is_git_bag_dot=false;
    /**修改密码是否有红点*/
    public static boolean is_admin_dot=false;
    /**登录浮标是否有显示*/
    public static boolean is_float_ball_dot=false;
    /**公告对象*/
    public static Announcement announcement=null;
    /**通过Announcement的有的公告类型*/
    public static int AnnouncementCode=1000;
    /**通过Announcement获取的公告标题*/
    public static String AnnouncementTitle="";
    /**通过Announcement获取的公告内容*/
    public static String AnnouncementContent="";
    /**通过Announcement获取的公告链接*/
    public static String AnnouncementURL="";
    /**是否验证sdk成功*/
    public static boolean initResult=false;

    /**是否需要登录*/
    public static boolean needLogin=false;
    /**
     * Maps the purpose code through a chain of equality checks. For example, getsms_type(2)
     * returns "phone_bind_auth" and getsms_type(5) returns "email_user".
     */
    public static String getsms_type(int way) {
        //判断是那种类型
        if (way==0) {
            return "phone_reg_login";
        }else if (way==1){
            // Codes 1 and 3 both yield "findpwd_auth", so the returned string alone cannot tell
            // those two callers apart.
            return "findpwd_auth";
        }else if (way==2){
            return "phone_bind_auth";
        }else if (way==3){
            return "findpwd_auth";
        }else if (way==4){
            return "email_bind_auth";
        }else if (way==5){
            return "email_user";
        }
        // Reached for any code outside 0 to 5, such as -1 or 6. Callers get null and must check
        // for it before using the result as a request type.
        return null;
    }
}
