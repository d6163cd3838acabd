/*
 * Carries one purchase through the payment flow as plain fields, with only getters, setters and
 * toString. Nothing here checks which fields are filled or in what order, so each caller decides
 * that. Implementing Serializable lets the whole object be written and read back with Java
 * serialization, which needs every field to be serializable too; all of them are Strings or ints.
 */
package com.example.sdklibrary.bean;

import java.io.Serializable;

/**
 * A payment: the game's order and, after the store answers, the purchase to verify.
 */
public class LeLanPayParams implements Serializable {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price is text, not a number, so no rounding or currency math happens here; any parse to a
     * number is done by the caller and can fail on bad text.
     */
    private String price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel, ratio, buyNum and retryTime are ints, so an object whose setters were never
     * called reports 0 for each.
     */
    private int roleLevel;
    /**
     * payNotifyUrl is stored as given, with no URL format check.
     */
    private String payNotifyUrl;
    private String extension;
    private String currency;
    /**
     * vip and reduce are Strings too, kept exactly as set, so numeric-looking values are not
     * parsed or range-checked.
     */
    private String vip;
    private String reduce;
    private int ratio;
    private int buyNum;
    /**
     * The field and its accessors spell accoutId this way, so any name-based mapping such as Gson
     * sees the key accoutId.
     */
    private String accoutId;
    private String orderID;
    private String tradeNo;
    private String payType;
    private String purchaseToken;
    /**
     * retryTime changes only through setRetryTime; nothing here counts or caps retries, so the
     * caller must raise it and stop at its own limit.
     */
    private int retryTime;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getAccoutId() {
        return accoutId;
    }

    public void setAccoutId(String accoutId) {
        this.accoutId = accoutId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public String toString() {
        // Prints every field, purchaseToken included; null fields show as the text null, as Java
        // string concatenation gives, so the result never throws on unset fields.
        return "LeLanPayParams{" +
            "productId=" + productId +
            ", productName=" + productName +
            ", productDesc=" + productDesc +
            ", price=" + price +
            ", serverId=" + serverId +
            ", serverName=" + serverName +
            ", roleId=" + roleId +
            ", roleName=" + roleName +
            ", roleLevel=" + roleLevel +
            ", payNotifyUrl=" + payNotifyUrl +
            ", extension=" + extension +
            ", currency=" + currency +
            ", vip=" + vip +
            ", reduce=" + reduce +
            ", ratio=" + ratio +
            ", buyNum=" + buyNum +
            ", accoutId=" + accoutId +
            ", orderID=" + orderID +
            ", tradeNo=" + tradeNo +
            ", payType=" + payType +
            ", purchaseToken=" + purchaseToken +
            ", retryTime=" + retryTime +
            "}";
    }
}
