package com.example.sdklibrary.bean;

import java.util.ArrayList;

/**
 * 初始化sdk接口 配置信息
 *
 */
public class LeLanInitInfo {

    /**
     * Configuration returned by the SDK init endpoint. The switch fields are strings, not
     * booleans, so callers must compare their text values.
     */
    private int code;
    private String message;
    private boolean result;
    private String lelanLogo;
    private String lelanSuspension;
    private String leLanUserProtocol;
    private String leLanHelp;
    private String leLanCardauthname;
    private String leLanAuthName;
    private String leLanAuthPay;
    private String leLanBindPhone;
    private String leLanAccountReg;
    private String leLanPayWarning;
    private String leLanFirstPage;
    private String leLanMainTain;
    private String leLanNotice;
    private String leLanMainTainBrief;
    private String leLanNoticeBrief;
    private String leLanKfQQNumber;
    private String leLanNoCodeBrief;
    private String leLanlanguage;
    /**
     * Stored as a string. Its accepted values are set by the server, not checked here.
     */
    private String leLanMailSwitch;//找回密码功能是否开启
    private String leLanRealNameSwitch;//实名认证功能是否开启

    public String getLeLanMailSwitch() {
        return leLanMailSwitch;
    }

    public void setLeLanMailSwitch(String leLanMailSwitch) {
        this.leLanMailSwitch = leLanMailSwitch;
    }

    public String getLeLanlanguage() {
        return leLanlanguage;
    }

    public void setLeLanlanguage(String leLanlanguage) {
        this.leLanlanguage = leLanlanguage;
    }

    public String getLeLanRealNameSwitch() {
        return leLanRealNameSwitch;
    }

    public void setLeLanRealNameSwitch(String leLanRealNameSwitch) {
        this.leLanRealNameSwitch = leLanRealNameSwitch;
    }

    /**
     * The no-argument constructor leaves every field null, or zero and false for the primitives,
     * until the setters fill it.
     */
    public LeLanInitInfo() {
    }

    /**
     * These two fields are declared after the first constructor but are still set by the full
     * constructor below.
     */
    private ArrayList<String> leLanShowLoginType;
    private String lelanCaptcha;

    public String getLelanCaptcha() {
        return lelanCaptcha;
    }

    public void setLelanCaptcha(String lelanCaptcha) {
        this.lelanCaptcha = lelanCaptcha;
    }

    /**
     * Takes twenty-five positional arguments, mostly adjacent strings. A swapped pair compiles
     * silently, so any change here must be matched at every call site.
     */
    public LeLanInitInfo(int code, String message, boolean result,
                         String lelanLogo, String lelanSuspension,
                         String leLanUserProtocol, String leLanHelp,
                         String leLanCardauthname, String leLanAuthName,
                         String leLanAuthPay, String leLanBindPhone,
                         String leLanAccountReg, String leLanPayWarning,
                         String leLanFirstPage, String leLanMainTain,
                         String leLanNotice, String leLanMainTainBrief,
                         String leLanNoticeBrief, String leLanKfQQNumber,
                         String leLanNoCodeBrief,String leLanlanguage,ArrayList<String> leLanShowLoginType,
                         String lelanCaptcha,String leLanMailSwitch,String leLanRealNameSwitch) {
        this.code = code;
        this.message = message;
        this.result = result;
        this.lelanLogo = lelanLogo;
        this.lelanSuspension = lelanSuspension;
        this.leLanUserProtocol = leLanUserProtocol;
        this.leLanHelp = leLanHelp;
        this.leLanCardauthname = leLanCardauthname;
        this.leLanAuthName = leLanAuthName;
        this.leLanAuthPay = leLanAuthPay;
        this.leLanBindPhone = leLanBindPhone;
        this.leLanAccountReg = leLanAccountReg;
        this.leLanPayWarning = leLanPayWarning;
        this.leLanFirstPage = leLanFirstPage;
        this.leLanMainTain = leLanMainTain;
        this.leLanNotice = leLanNotice;
        this.leLanMainTainBrief = leLanMainTainBrief;
        this.leLanNoticeBrief = leLanNoticeBrief;
        this.leLanKfQQNumber = leLanKfQQNumber;
        this.leLanNoCodeBrief = leLanNoCodeBrief;
        this.leLanlanguage = leLanlanguage;
        // Stores the caller's list by reference. Later changes to that list show up in this
        // object.
        this.leLanShowLoginType = leLanShowLoginType;
        this.lelanCaptcha = lelanCaptcha;
        this.leLanMailSwitch = leLanMailSwitch;
        this.leLanRealNameSwitch = leLanRealNameSwitch;
    }

    @Override
    public String toString() {
        // Not every field is printed. leLanHelp, leLanCardauthname, lelanCaptcha and
        // leLanRealNameSwitch are left out, so log output does not show them.
        return "LeLanInitInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                ", lelanLogo='" + lelanLogo + '\'' +
                ", lelanSuspension='" + lelanSuspension + '\'' +
                ", leLanUserProtocol='" + leLanUserProtocol + '\'' +
                ", leLanAuthName='" + leLanAuthName + '\'' +
                ", leLanAuthPay='" + leLanAuthPay + '\'' +
                ", leLanBindPhone='" + leLanBindPhone + '\'' +
                ", leLanAccountReg='" + leLanAccountReg + '\'' +
                ", leLanPayWarning='" + leLanPayWarning + '\'' +
                ", leLanFirstPage='" + leLanFirstPage + '\'' +
                ", leLanMainTain='" + leLanMainTain + '\'' +
                ", leLanNotice='" + leLanNotice + '\'' +
                ", leLanMainTainBrief='" + leLanMainTainBrief + '\'' +
                ", leLanNoticeBrief='" + leLanNoticeBrief + '\'' +
                ", leLanKfQQNumber='" + leLanKfQQNumber + '\'' +
                ", leLanNoCodeBrief='" + leLanNoCodeBrief + '\'' +
                ", leLanLanguage='" + leLanlanguage + '\'' +
                ", leLanShowLoginType='" + leLanShowLoginType + '\'' +
                ", leLanMailSwitch='" + leLanMailSwitch + '\'' +
                '}';
    }

    /**
     * Only the code, message and result fields are numeric or boolean. All display content is held
     * as strings.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Boolean getter named in the is-form, as bean conventions expect for boolean fields.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getLelanLogo() {
        return lelanLogo;
    }

    public void setLelanLogo(String lelanLogo) {
        this.lelanLogo = lelanLogo;
    }

    public String getLelanSuspension() {
        return lelanSuspension;
    }

    public void setLelanSuspension(String lelanSuspension) {
        this.lelanSuspension = lelanSuspension;
    }

    public String getLeLanUserProtocol() {
        return leLanUserProtocol;
    }

    public void setLeLanUserProtocol(String leLanUserProtocol) {
        this.leLanUserProtocol = leLanUserProtocol;
    }

    public String getLeLanAuthName() {
        return leLanAuthName;
    }

    public void setLeLanAuthName(String leLanAuthName) {
        this.leLanAuthName = leLanAuthName;
    }

    public String getLeLanAuthPay() {
        return leLanAuthPay;
    }

    public void setLeLanAuthPay(String leLanAuthPay) {
        this.leLanAuthPay = leLanAuthPay;
    }

    public String getLeLanBindPhone() {
        return leLanBindPhone;
    }

    public void setLeLanBindPhone(String leLanBindPhone) {
        this.leLanBindPhone = leLanBindPhone;
    }

    public String getLeLanAccountReg() {
        return leLanAccountReg;
    }

    public void setLeLanAccountReg(String leLanAccountReg) {
        this.leLanAccountReg = leLanAccountReg;
    }

    public String getLeLanPayWarning() {
        return leLanPayWarning;
    }

    public void setLeLanPayWarning(String leLanPayWarning) {
        this.leLanPayWarning = leLanPayWarning;
    }

    public String getLeLanFirstPage() {
        return leLanFirstPage;
    }

    public void setLeLanFirstPage(String leLanFirstPage) {
        this.leLanFirstPage = leLanFirstPage;
    }

    public String getLeLanMainTain() {
        return leLanMainTain;
    }

    public void setLeLanMainTain(String leLanMainTain) {
        this.leLanMainTain = leLanMainTain;
    }

    public String getLeLanNotice() {
        return leLanNotice;
    }

    public void setLeLanNotice(String leLanNotice) {
        this.leLanNotice = leLanNotice;
    }

    public String getLeLanMainTainBrief() {
        return leLanMainTainBrief;
    }

    public void setLeLanMainTainBrief(String leLanMainTainBrief) {
        this.leLanMainTainBrief = leLanMainTainBrief;
    }

    public String getLeLanNoticeBrief() {
        return leLanNoticeBrief;
    }

    public void setLeLanNoticeBrief(String leLanNoticeBrief) {
        this.leLanNoticeBrief = leLanNoticeBrief;
    }

    public String getLeLanKfQQNumber() {
        return leLanKfQQNumber;
    }

    public void setLeLanKfQQNumber(String leLanKfQQNumber) {
        this.leLanKfQQNumber = leLanKfQQNumber;
    }

    public String getLeLanNoCodeBrief() {
        return leLanNoCodeBrief;
    }

    public void setLeLanNoCodeBrief(String leLanNoCodeBrief) {
        this.leLanNoCodeBrief = leLanNoCodeBrief;
    }


    public String getLeLanCardauthname() {
        return leLanCardauthname;
    }

    public void setLeLanCardauthname(String leLanCardauthname) {
        this.leLanCardauthname = leLanCardauthname;
    }

    public String getLeLanHelp() {
        return leLanHelp;
    }

    public void setLeLanHelp(String leLanHelp) {
        this.leLanHelp = leLanHelp;
    }
    /**
     * Returns the internal list itself, not a copy. Changes made by the caller change this object.
     */
    public  ArrayList<String> getLeLanShowLoginType() {
        return leLanShowLoginType;
    }

    /**
     * Keeps the list passed in. Null is accepted and stored as is.
     */
    public void setLeLanShowLoginType(ArrayList<String> leLanShowLoginType) {
        this.leLanShowLoginType = leLanShowLoginType;
    }
}
