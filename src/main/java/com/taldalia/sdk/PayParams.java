/*
 * Holds one purchase request as plain getters and setters. TaldaLiaSDK.pay hands the whole object
 * to LeLanSDKTransfer unchanged, and no setter checks or converts what it receives.
 */
package com.taldalia.sdk;

/**
 * What the game pays for. The price is in cents (648 is 6.48).
 */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * As an int the price tops out at 2147483647 cents, that is 21474836.47; unset it stays 0.
     */
    private int price;
    /**
     * Unset it stays 0, like roleLevel; the String fields stay null until set.
     */
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Held as a String while roleLevel is an int, so its value is passed as text and no number
     * check applies.
     */
    private String vip;
    private String orderID;
    private String extension;
    private String currency;
    private String payNotifyUrl;
    private String channelPaySign;
    private String channelProductId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Expects cents, so a price of 99.99 is set as 9999; zero and negative values are kept as
     * given.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    /**
     * Kept as given; nothing here multiplies it into the price, which stays the amount as set.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Takes the VIP level as text; null is kept and returned by getVip unchanged.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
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

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getChannelPaySign() {
        return channelPaySign;
    }

    public void setChannelPaySign(String channelPaySign) {
        this.channelPaySign = channelPaySign;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    /**
     * Stored beside productId rather than replacing it, so both ids are carried on the same
     * request.
     */
    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }
}
