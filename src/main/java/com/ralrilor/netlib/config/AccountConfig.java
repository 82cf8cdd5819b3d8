/*
 * Static accessors for user and app settings, each bound to one fixed key name. Most go through
 * the SharedPreferenceUtiles singleton, where strings are encrypted on save and reads default to
 * "" or false. User id, quiet hours, TMS address, push time, welcome page, language, the
 * default-image flag, the push count and push tokens go to AcrossProcessesConfig's multi-process
 * file instead, with defaults "", false or 0. The two stores are separate files, so a key written
 * on one side is never seen by the other.
 */
package com.ralrilor.netlib.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralrilor.netlib.bean.ParameBean;

/**
 * 用户系列设置
 *  1. 是否需要选择国家
 *  2. 记录用户升级标志
 *  3. 记录用户的信息,登录名称,头像
 *  4. 用户sn
 *  5. 用户product模型
 */
public class AccountConfig extends SharedPreferenceUtiles {

    //基本配置,SharedPreference名称 基本上需要每个单独的存储值都需要这么定义
    private final static  String   is_need_to_select_country  = "is_need_to_select_country";
    /**
     * Each constant's text is the key under which its value is stored; changing the text leaves
     * values already saved under the old key unread.
     */
    private final static  String   user_Upgrade_flag          = "user_Upgrade_flag";
    private final static  String   user_Update_tms            = "user_Update_tms";
    private final static  String   user_log_out               = "user_log_out";
    private final static  String   user_check_rings           = "user_check_rings";
    //等录基本信息
    private final static  String   user_login_address         = "user_login_address";
    private final static  String   user_login_name            = "user_login_name";
    private final static  String   user_login_head_img        = "user_login_head_img";
    private final static  String   user_login_password        = "user_login_password";
    private final static  String   user_initString            = "user_init_string";
    private final static  String   user_logo_in               = "user_logo_in";   // 是否登录的标志
    private final static  String   user_sn                    = "user_sn";
    private final static  String   user_wifi_name             = "user_wifi_name";
    private final static  String   user_wifi_password         = "user_wifi_password";
    private final static  String   user_product_model         = "user_product_model"; // 用户的产品模型
    private final static  String   user_select_address        = "user_select_address";  //选择的服务器地址,Tms或者cms
    //国家信息相关
    private  final static  String    user_check_country       = "user_check_country";  //选择的国家
    private  final static  String    user_check_country_ID     = "user_check_country_ID";//选择的国家Id

    /**
     * Two keys for one feature: this one holds the image path in the local store, while
     * default_image_in_homepage holds the on/off flag in the cross-process store.
     */
    public  final static  String    set_default_image_in_homepage  = "set_default_image_in_homepage";
    public  final static  String    default_image_in_homepage      = "is_default_image_in_homepage"; //是否默认显示的图片
    public  final static  String    battery_percent           = "battery_percent"; //电池电量百分比
    private  final  static   String    show_battery_percent    = "show_battery_percent"; //app内显示电池电量百分比
    //AWS s3服务配置信息
    private final  static  String    aws_id                   = "aws_id";       //s3服务登录账号
    private final  static  String    aws_key                  = "aws_key";      //s3服务登录密码
    private  final static  String    aws_bucket_name          = "aws_bucket_name";      //s3服务数据储存容器名称
    private  final static  String    aws_url_head             = "aws_url_head";        //s3服务数据储存返回URL头
    private  final static  String    aws_bucket_region        = "aws_bucket_region";   //s3服务数据储存区间

    /**
     * Used only as a prefix: setPushToken and getPushToken add "_" and a caller key, so "token"
     * itself is never a stored key.
     */
    public  final static  String     push_token               = "token"; //推送返回的token值
    public  final static  String     push_google              = "push_google"; //得到的google基础服务token
    public  final static  String     push_count               = "push_count"; //推送消息计数
    public  final static  String     service_agreement_privacy = "service_agreement_privacy";   //是否同意使用条款

    public static String getBatteryPercent(){
        // The default is "30" whenever nothing has been saved.
        return  getInstance().getString(battery_percent,"30");
    }
    /**
     * Goes through setParam directly, not saveString, so percent must not be null, since setParam
     * reads its class.
     */
    public static void setBatteryPercent(String percent){
        getInstance().setParam(battery_percent,percent);
    }

    /**
     * Reads the country-selection key and gives "" when unset.
     */
    public static String  getVersion(){
        return getInstance().getString(is_need_to_select_country,"");
    }
    /**
     * Writes the same key getVersion reads; setParam is used directly, so the value must not be
     * null.
     */
    public static void  setVersion(String version1){
        getInstance().setParam(is_need_to_select_country,version1);
    }

    public  static String getUser_Update_tms(){
        return getInstance().getString(user_Update_tms,"");
    }
    /**
     * Saved through saveString, so null or empty is stored as "" and getUser_Update_tms then
     * returns "".
     */
    public  static void setUpdate_tms(String update){
        getInstance().saveString(user_Update_tms,update);
    }

    /**
     * Reads false until setLogout has stored a value.
     */
    public static  boolean getLogout(){
        return getInstance().getBoolean(user_log_out,false);
    }

    public static void setLogout(boolean logout){
        getInstance().saveBoolean(user_log_out,logout);
    }

    public static void setLogoIn(boolean logInStatus){
        getInstance().saveBoolean(user_logo_in,logInStatus);
    }

    /**
     * false when the login flag has never been saved.
     */
    public static boolean getLogoIn(){
        return getInstance().getBoolean(user_logo_in,false);
    }


    /**
     * 用户选择的服务器地址，目前为直接TMS  cms
     */
    public  static String getUserSelectAddress(){
        return getInstance().getString(user_select_address,"");
    }
    public  static void setUserSelectAddress(String userSelectAddress){

        getInstance().saveString(user_select_address,userSelectAddress);
    }
    public static String getUserCheckRings(){
        return getInstance().getString(user_check_rings,"");
    }
    public static void setUserCheckRings(String userCheckRings){
        getInstance().saveString(user_check_rings,userCheckRings);
    }



    /**
     * The login-address and account getters and setters all use the user_login_address key, so a
     * value set through either pair is read back by the other.
     */
    public  static  String getUserLoginAddress(){
        return  getInstance().getString(user_login_address,"");
    }

    public  static  void setUserLoginAddress(String UserAddress){
        getInstance().saveString(user_login_address,UserAddress);
    }
    public  static  String getUserAccount(){
        return  getInstance().getString(user_login_address,"");
    }
    public  static void setUserAccount(String UserAddress){
        getInstance().saveString(user_login_address,UserAddress);
    }

    public  static  String getUserLoginName(){
        return  getInstance().getString(user_login_name,"");
    }

    public  static  void setUserLoginName(String Name){
        getInstance().saveString(user_login_name,Name);
    }

    public  static  String getUserLoginHeadImg(){
        return  getInstance().getString(user_login_head_img,"");
    }

    public  static  void  setUserLoginHeadImg(String img){
        getInstance().saveString(user_login_head_img,img);
    }

    /**
     * Stored through saveString, so like every string in this store it is encrypted by AESUtiles
     * before writing and decrypted on read.
     */
    public  static  String getUserLoginPassword(){
        return  getInstance().getString(user_login_password,"");
    }

    public  static void setUserLoginPassword(String Password){
        getInstance().saveString(user_login_password,Password);
    }

    public  static  String getUserInitString(){
        return  getInstance().getString(user_initString,"");
    }

    public  static  void setUserInitString(String initString){
        getInstance().saveString(user_initString,initString);
    }

    public  static  String getUserSn(){
        return  getInstance().getString(user_sn,"");
    }

    public  static void setUserSn(String sn){
        getInstance().saveString(user_sn,sn);
    }

    public  static  void setUser_wifi_name(String wifi_name) {
        getInstance().saveString(user_wifi_name,wifi_name);
    }

    public  static  String getUser_wifi_name(){
        return getInstance().getString(user_wifi_name,"");
    }

    public  static String getUser_wifi_password(){
        return getInstance().getString(user_wifi_password,"");
    }
    public static  void setUser_wifi_password(String wifi_password){
        getInstance().saveString(user_wifi_password,wifi_password);
    }
    /**
     * "" when no product model was saved.
     */
    public static String getUserProductModel(){ return getInstance().getString(user_product_model,""); }
    public  static  void setUserProductModel(String model){getInstance().saveString(user_product_model,model);}


    //list_model 设备展示模型
    public static  final  String     device_listmode    = "list_mode";
    /**
     * 获取设备列表的展示模型，true为list形式 false为八宫图
     */
    public static  boolean   getListMode(){return getInstance().getBoolean(device_listmode,false);}

    /**
     * Until this is called, getListMode reads false, which by its own comment means the grid view.
     */
    public static  void setListMode(boolean isListMode){
        getInstance().saveBoolean(device_listmode,isListMode);
    }
    /**
     * Defaults to false until setShowBatteryPercent stores a value.
     */
    public static boolean getShowBatteryPercent(){
        return getInstance().getBoolean(show_battery_percent,false);
    }
    public static void setShowBatteryPercent(boolean isshow){
        getInstance().saveBoolean(show_battery_percent,isshow);
    }


    /**
     * Country name and country id use separate keys; setting one does not change the other.
     */
    public static String getUseCheckCountry(){
        return getInstance().getString(user_check_country,"");
    }
    public  static void setUseCheckCountry(String country){
        getInstance().saveString(user_check_country,country);
    }
    public  static String getUseCheckCountryId(){
        return getInstance().getString(user_check_country_ID,"");
    }
    public static  void setUseCheckCountryId(String countryID){
        getInstance().saveString(user_check_country_ID,countryID);
    }

    /**
     * The AWS values are read back decrypted; each getter gives "" when its key was never set.
     */
    public  static  String getAwsBucketName(){
        return  getInstance().getString(aws_bucket_name,"");
    }

    public static void setAwsBucketName(String name){
        getInstance().saveString(aws_bucket_name,name);
    }

    public  static  String getAwsId(){
        return  getInstance().getString(aws_id,"");
    }

    public static void setAwsId(String id){
        getInstance().saveString(aws_id,id);
    }

    public  static  String getAwsKey(){
        return  getInstance().getString(aws_key,"");
    }

    public static void setAwsKey(String key){
        getInstance().saveString(aws_key,key);
    }

    public  static String getAwsUrlHead(){
        return  getInstance().getString(aws_url_head,"");
    }

    public  static void setAwsUrlHead(String urlhead){
        getInstance().saveString(aws_url_head,urlhead);
    }

    public static String getAwsBucketRegion(){
        return getInstance().getString(aws_bucket_region,"");
    }

    /**
     * Writes aws_bucket_region, the same key getAwsBucketRegion reads, despite the different
     * method name.
     */
    public static void setAwsUrlBucketRegion(String region){
        getInstance().saveString(aws_bucket_region,region);
    }

    /**
     * Key in the cross-process file, so the user id can be read by other processes of the app.
     */
    private static final String user_id = "user_id";

    /**
     * Returns 0 when no user id has been stored.
     */
    public static int getProcessUserID(){
        return AcrossProcessesConfig.getProcessUserID(user_id);
    }

    public static void setProcessUserID(int userID){
        AcrossProcessesConfig.setProcessUserID(user_id,userID);
    }

    private static final String quiet_hours_model = "quiet_hours_model";

    /**
     * false when quiet hours were never set.
     */
    public static boolean getProcessQuietHourModel(){
        return AcrossProcessesConfig.getProcessQuietHourModel(quiet_hours_model);
    }

    public static void setProcessQuietHourModel(boolean quietModel){
        AcrossProcessesConfig.setProcessQuietHourModel(quiet_hours_model,quietModel);
    }

    private static  final   String   tms_address = "tms_address";

    /**
     * Cross-process value, kept apart from getUserSelectAddress, which lives in the local store.
     */
    public static  String getTmsAddress( ){
        return  AcrossProcessesConfig.getTmsAddress(tms_address);
    }

    public static void setTmsAddress(String address){
        AcrossProcessesConfig.setTmsAddress(tms_address,address);
    }

    private static   final  String  push_current_time = "push_current_time";

    /**
     * The time is stored as a string; "" when unset.
     */
    public static  String getPushCurrentTime(){
        return  AcrossProcessesConfig.getPushCurrentTime(push_current_time);
    }

    public static void  setPushCurrentTime(String time){
        AcrossProcessesConfig.setPushCurrentTime(push_current_time,time);
    }
    private  static  final  String is_starting_welcome_page = "is_starting_welcome_page";

    /**
     * false until setIsStartingWelcomePage stores a value.
     */
    public  static boolean  getIsStartingWelcomePage(){
        return  AcrossProcessesConfig.getIsStartingWelcomePage(is_starting_welcome_page);
    }
    public  static void setIsStartingWelcomePage(boolean firstIn){
        AcrossProcessesConfig.setIsStartingWelcomePage(is_starting_welcome_page,firstIn);
    }
    private  static   final   String  app_language  = "app_language";

    /**
     * "" when no language has been saved.
     */
    public   static    String  getAppLanguage(){
        return  AcrossProcessesConfig.getAppLanguage(app_language);
    }

    public  static void setAppLanguage(String language){
        AcrossProcessesConfig.setAppLanguage(app_language,language);
    }

    /**
     * 关于默认图片和主界面图片的关系
     * @param defeaultImage  设置默认图片展示
     */
    public  static  void  setDefeaultImageHomePage(boolean defeaultImage){
        // The flag goes to the cross-process file, while the image path below goes to the local
        // encrypted store.
        AcrossProcessesConfig.setBooleanAcrossProcesses(default_image_in_homepage,defeaultImage);
    }
    public  static boolean  getDefeaultImageHomePage(){
        return AcrossProcessesConfig.getBooleanAcrossProcesses(default_image_in_homepage);
    }

    public  static void setDefeaultImageHomePath(String imagePath){
        getInstance().setParam(set_default_image_in_homepage,imagePath);
    }
    public  static String getDefeaultImageHomePath(){
        return  getInstance().getString(set_default_image_in_homepage,"");
    }
    /**
     * A flag of 1 raises the stored count by one and any other flag resets it to 0; stored 3 with
     * flag 1 gives 4, with flag 0 gives 0.
     */
    public static void  setPushCount(int flag){
        int count = 0;
        if(flag == 1) {
            count = getPushCount() + 1;
        }
        AcrossProcessesConfig.setIntAcrossProcesses(push_count,count);
    }
    public  static int  getPushCount(){
        return AcrossProcessesConfig.getIntAcrossProcesses(push_count);
    }
    /**
     * The whole bean is stored as Gson JSON under "token_" plus its key, so a bean with key "abc"
     * is saved as "token_abc".
     */
    public  static void setPushToken(ParameBean bean){
        String  jsonString = new Gson().toJson(bean);
        AcrossProcessesConfig.setStringAcrossProcesses(push_token + "_"+ bean.getKey(),jsonString);
    }
    /**
     * Give the same key the bean had when saved; the JSON string is returned, or "" when nothing
     * is stored or the value is empty.
     */
    public  static String getPushToken(String token){
        String stringAcrossProcesses = AcrossProcessesConfig.getStringAcrossProcesses(push_token + "_" + token);
        if (!TextUtils.isEmpty(stringAcrossProcesses)){
            return stringAcrossProcesses;
        }
        return "";
    }

    /**
     * Stored as plain text in the cross-process file; getPushGoogle gives "" when unset or empty.
     */
    public  static  void setPushGoogle(String token){
        AcrossProcessesConfig.setStringAcrossProcesses(push_google,token);
    }

    public   static String getPushGoogle(){
        String stringAcrossProcesses = AcrossProcessesConfig.getStringAcrossProcesses(push_google);
        if (!TextUtils.isEmpty(stringAcrossProcesses)){
            return stringAcrossProcesses;
        }
        return "";
    }

    /**
     * The boolean is boxed to Boolean, so setParam takes its Boolean branch;
     * getServiceAgreementPrivacy reads false until set.
     */
    public static void setServiceAgreementPrivacy(boolean bean){
        getInstance().setParam(service_agreement_privacy,bean);
    }
    public static boolean getServiceAgreementPrivacy(){
        return getInstance().getBoolean(service_agreement_privacy,false);
    }
}
