package com.example.sdklibrary.config;

/**
 * @Description 语言简码
 */
public class LanuageCode {
    /**繁体中文*/
    public static final String LANUAGE_TRADITIONAL ="zh-TW" ;
    /**简体中文*/
    public static final  String LANUAGE_SIMPLEFIED ="zh-CN" ;
    /**香港繁体*/
    public static final  String LANGUAGE_HONGKONG ="zh-HK" ;
    /**韩语*/
    public static final  String LANGUAGE_KOREA ="ko" ;
    /**日语*/
    public static final  String LANUAGE_JAPAN ="ja-JP" ;
    /**英语*/
    public static final  String LANUAGE_ENGLISH ="en" ;
    /**越南语*/
    public static final  String LANGUAGE_VIETNAM ="vn" ;
    /**印尼语*/
    public static final  String LANGUAGE_INDONESIA ="id" ;
    /**泰语*/
    public static final  String LANGUAGE_THAILAND ="th" ;
    /**印地语*/
    public static final  String LANGUAGE_INDIA ="hi" ;
}
