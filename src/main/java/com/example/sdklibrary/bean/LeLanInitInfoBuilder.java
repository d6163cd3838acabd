/*
 * Collects the initialization values one setter at a time and then turns them into a
 * LeLanInitInfo. The values are a status code, a message, a result flag, many string fields, and a
 * list of login types. Each setter stores its argument and returns the same builder, so calls can
 * be chained in any order. createLeLanInitInfo reads every field at the moment it is called. The
 * builder can be reused: each call creates a new instance from whatever values are set then.
 * Fields that were never set keep Java defaults (0, false or null).
 */
package com.example.sdklibrary.bean;

import java.util.ArrayList;

/**
 * 初始化参数集合
 */
public class LeLanInitInfoBuilder {
    /**
     * Stays 0 unless setCode is called, so callers cannot tell an explicit 0 from an unset code.
     */
    private int code;
    private String message;
    /**
     * Defaults to false when setResult is never called.
     */
    private boolean result;
    private String lelanLogo;
    private String lelanSuspension;
    private String leLanUserProtocol;
    private String lelanHelp;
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
    /**
     * Stored as given with no check against any known language code, and null if never set.
     */
    private String leLanLanguage;
    /**
     * The builder keeps the caller's list reference rather than copying it. Changes made to that
     * list before createLeLanInitInfo runs are seen by the builder's field.
     */
    private ArrayList<String> leLanShowLoginType;
    private String lelanCaptcha;
    private String leLanMailSwitch;
    private String leLanRealNameSwitch;

    /**
     * Accepts null and stores it as is, so the list field may still be null when
     * createLeLanInitInfo runs.
     */
    public LeLanInitInfoBuilder setLeLanShowLoginType(ArrayList<String> leLanShowLoginType) {
        this.leLanShowLoginType = leLanShowLoginType;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanLanguage(String leLanLanguage) {
        this.leLanLanguage = leLanLanguage;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanCardauthname(String leLanCardauthname) {
        this.leLanCardauthname = leLanCardauthname;
        return this;
    }

    public LeLanInitInfoBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public LeLanInitInfoBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LeLanInitInfoBuilder setResult(boolean result) {
        this.result = result;
        return this;
    }

    public LeLanInitInfoBuilder setLelanLogo(String lelanLogo) {
        this.lelanLogo = lelanLogo;
        return this;
    }

    public LeLanInitInfoBuilder setLelanSuspension(String lelanSuspension) {
        this.lelanSuspension = lelanSuspension;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanUserProtocol(String leLanUserProtocol) {
        this.leLanUserProtocol = leLanUserProtocol;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAuthName(String leLanAuthName) {
        this.leLanAuthName = leLanAuthName;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAuthPay(String leLanAuthPay) {
        this.leLanAuthPay = leLanAuthPay;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanBindPhone(String leLanBindPhone) {
        this.leLanBindPhone = leLanBindPhone;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAccountReg(String leLanAccountReg) {
        this.leLanAccountReg = leLanAccountReg;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanPayWarning(String leLanPayWarning) {
        this.leLanPayWarning = leLanPayWarning;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanFirstPage(String leLanFirstPage) {
        this.leLanFirstPage = leLanFirstPage;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanMainTain(String leLanMainTain) {
        this.leLanMainTain = leLanMainTain;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNotice(String leLanNotice) {
        this.leLanNotice = leLanNotice;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanMainTainBrief(String leLanMainTainBrief) {
        this.leLanMainTainBrief = leLanMainTainBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNoticeBrief(String leLanNoticeBrief) {
        this.leLanNoticeBrief = leLanNoticeBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanKfQQNumber(String leLanKfQQNumber) {
        this.leLanKfQQNumber = leLanKfQQNumber;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNoCodeBrief(String leLanNoCodeBrief) {
        this.leLanNoCodeBrief = leLanNoCodeBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLelanHelp(String lelanHelp) {
        this.lelanHelp = lelanHelp;
        return this;
    }

    /**
     * Like every setter here, calling this again simply overwrites the earlier value, so the last
     * call wins.
     */
    public LeLanInitInfoBuilder setLelanCaptcha(String lelanCaptcha) {
        this.lelanCaptcha = lelanCaptcha;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanMailSwitch(String leLanMailSwitch) {
        this.leLanMailSwitch = leLanMailSwitch;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanRealNameSwitch(String leLanRealNameSwitch) {
        this.leLanRealNameSwitch = leLanRealNameSwitch;
        return this;
    }

    /**
     * Passes all 25 fields to the LeLanInitInfo constructor by position, in the same order the
     * fields are declared (for example lelanHelp is seventh, right after leLanUserProtocol, not
     * where its setter sits). Adding or reordering a field means changing this argument list and
     * the constructor together, because neighbouring String arguments would be swapped silently.
     */
    public LeLanInitInfo createLeLanInitInfo() {
        return new LeLanInitInfo(code, message, result, lelanLogo, lelanSuspension, leLanUserProtocol,
                lelanHelp, leLanCardauthname, leLanAuthName, leLanAuthPay, leLanBindPhone, leLanAccountReg, leLanPayWarning,
                leLanFirstPage, leLanMainTain, leLanNotice, leLanMainTainBrief, leLanNoticeBrief, leLanKfQQNumber, leLanNoCodeBrief,
                leLanLanguage, leLanShowLoginType, lelanCaptcha, leLanMailSwitch, leLanRealNameSwitch);
    }
}
