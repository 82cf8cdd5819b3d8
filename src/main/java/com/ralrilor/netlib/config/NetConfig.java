/*
 * Keeps request header values (app id, secret, token and user id) in the SharedPreferenceUtiles
 * store, each under its own key. Getters return "" when nothing is saved. Values go through
 * saveString, so they are stored encrypted and an empty value becomes "".
 */
package com.ralrilor.netlib.config;

public class NetConfig extends SharedPreferenceUtiles {

    //基本配置,SharedPreference名称 基本上需要每个单独的存储值都需要这么定义
    private static  final  String   header_app_id = "header_app_id";
    private static final String header_app_secret = "header_app_secret";
    private static final String header_app_token = "header_app_token";
    private static final String header_app_user_id = "header_app_user_id";


    /**
     * Read through getString, so the stored text is decrypted before it is returned.
     */
    public static  String getHeaderAppID(){ return  getInstance().getString(header_app_id,""); }

    public static  void setHeaderAppID( String appID){
        getInstance().saveString(header_app_id,appID);
    }

    public static String getHeaderAppSecret(){ return getInstance().getString(header_app_secret,""); }

    public static void setHeaderAppSecret(String appSecret){
        getInstance().saveString(header_app_secret,appSecret);
    }

    public static String getHeaderAppToken(){ return getInstance().getString(header_app_token,""); }

    public static void setHeaderAppToken(String appToken){ getInstance().saveString(header_app_token,appToken); }

    public static  String getHeaderAppUserId(){ return getInstance().getString(header_app_user_id,""); }

    public  static  void setHeaderAppUserId(String appUserId){
        // A null user id is saved as the empty string, the same as the default.
        getInstance().saveString(header_app_user_id,appUserId == null ? "" : appUserId);
    }


}
