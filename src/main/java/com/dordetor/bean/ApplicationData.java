/*
 * Process-wide static settings shared by all callers: an access token and two boolean switches.
 */
package com.dordetor.bean;

public class ApplicationData {
    
    //全球通用的AccessTokens
    public static String AccessToken = "";
    //程序启动时是否检查更新
    public static boolean CheckingUpdates = false;
    //是否忽略https证书
    public static boolean IgonreSSL=true;

}
