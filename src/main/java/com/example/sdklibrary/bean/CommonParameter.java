package com.example.sdklibrary.bean;

/**
 * 每个请求都需要携带的公共参数
 *
 */
public class CommonParameter {

    /**
     * Parameters sent with every request. Usually built through CommonParameterBuilder, where any
     * field left unset stays null.
     */
    private String projectId; //项目id
    private String appId;  //游戏id
    private String sdkVer; //sdk版本
    private String ad_channel_id; //ad 渠道id
    private String app_secret;
    private String channel_id;


    /**
     * Takes six positional strings. Swapping two of them still compiles, so call sites must follow
     * this order.
     */
    public CommonParameter(String projectId, String appId, String sdkVer,
                           String ad_channel_id,String app_secret,String channel_id) {
        this.projectId = projectId;
        this.appId = appId;
        this.sdkVer = sdkVer;
        this.ad_channel_id = ad_channel_id;
        this.app_secret = app_secret;
        this.channel_id = channel_id;
    }

    @Override
    public String toString() {
        // app_secret is left out on purpose, so logging this object does not print it. Keep it out
        // when adding fields.
        return "CommonParameter{" +
                "projectId='" + projectId + '\'' +
                ", appId='" + appId + '\'' +
                ", sdkVer='" + sdkVer + '\'' +
                ", ad_channel_id='" + ad_channel_id + '\'' +
                ", channel_id='" + channel_id + '\'' +
                '}';
    }

    public String getAd_channel_id() {
        return ad_channel_id;
    }

    public void setAd_channel_id(String ad_channel_id) {
        this.ad_channel_id = ad_channel_id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getApp_secret() {
        return app_secret;
    }

    /**
     * Setters change the shared object in place, which affects every later request that uses this
     * instance.
     */
    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
