/*
 * Plain request holder, unrelated to the reply types: nine String fields with getters and setters
 * and no defaults, checks or conversion, so every field is null until set.
 */
package com.example.sdklibrary.bean;

/**
 * Pre-registration reward request.
 */
public class RegistrationInfo {

    private String subject;
    /**
     * price is text; its format is the caller's choice, and currency is stored separately with
     * nothing here tying the two together.
     */
    private String price;
    private String productId;
    private String serverId;
    private String serverName;
    private String roleId;
    /**
     * callBackUrl is stored as given, with no URL format check.
     */
    private String callBackUrl;
    /**
     * extension is free text stored unchanged; nothing here limits its length or format.
     */
    private String extension;
    private String currency;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
