package com.example.sdklibrary.bean;

/**
 * 公共参数构造类
 */
public class CommonParameterBuilder {
    /**
     * Fluent builder for CommonParameter. Each setter returns this, so calls can be chained in any
     * order.
     */
    private String projectId;
    private String appId;
    private String sdkVer;
    private String ad_channel_id;
    private String app_secret;
    private String channel_id;


    public CommonParameterBuilder setChannel_id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public CommonParameterBuilder setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public CommonParameterBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CommonParameterBuilder setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public CommonParameterBuilder setAd_channel_id(String ad_channel_id) {
        this.ad_channel_id = ad_channel_id;
        return this;
    }

    public CommonParameterBuilder setApp_secret(String app_secret) {
        this.app_secret = app_secret;
        return this;
    }

    /**
     * Each call creates a new object with the current values. Fields never set are passed as null.
     */
    public CommonParameter createCommonParameter() {
        return new CommonParameter(projectId, appId, sdkVer, ad_channel_id, app_secret,channel_id);
    }
}
