/*
 * Static accessors over one SharedPreferences file named by AppConfig.getAppType(), opened with
 * MODE_MULTI_PROCESS so writes from other processes can be picked up. The named methods just
 * forward a caller-given key to the generic boolean, int and string setters and getters. Writes
 * use apply, and reads default to false, 0 or "". Strings are stored as given, without the
 * encryption that SharedPreferenceUtiles applies.
 */
package com.ralrilor.netlib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.constant.AppConfig;

/**
 * 跨进程操作配置文件,这里的值是可以多个进程进行访问置值,改值等操作
 */
public class AcrossProcessesConfig {

    /**
     * Looked up again on each use: with MODE_MULTI_PROCESS, getSharedPreferences is where a file
     * that another process changed is read again.
     */
    private static SharedPreferences getSharedPreferrences(){
        return NetLibApplication.getInstance().getAppContext()
                .getSharedPreferences(AppConfig.getAppType(),
                Context.MODE_PRIVATE |Context.MODE_MULTI_PROCESS);
    }

    /**
     * Forwards to the int accessors, so an unset user id reads as 0.
     */
    public static int getProcessUserID(String key){
        return AcrossProcessesConfig.getIntAcrossProcesses(key);
    }

    public static void setProcessUserID(String key,int userID){
        AcrossProcessesConfig.setIntAcrossProcesses(key,userID);
    }


    public static boolean getProcessQuietHourModel(String key){

        return AcrossProcessesConfig.getBooleanAcrossProcesses(key);
    }

    public static void setProcessQuietHourModel(String key, boolean isQuiet){
        AcrossProcessesConfig.setBooleanAcrossProcesses(key,isQuiet);
    }
    public static String getTmsAddress(String key){
        return getStringAcrossProcesses(key);
    }
    public static  void setTmsAddress(String key,String address){
        AcrossProcessesConfig.setStringAcrossProcesses(key,address);
    }

    public  static  String getPushCurrentTime(String key){
        return  AcrossProcessesConfig.getStringAcrossProcesses(key);

    }
    public  static   void setPushCurrentTime(String key,String time){
        setStringAcrossProcesses(key,time);
    }
    public  static boolean getIsStartingWelcomePage(String key){
        return  getBooleanAcrossProcesses(key);
    }
    public  static  void setIsStartingWelcomePage(String key,boolean firstin){
        setBooleanAcrossProcesses(key,firstin);
    }

    public  static  String   getAppLanguage(String key){
        return  getStringAcrossProcesses(key);
    }
    public  static void setAppLanguage(String key,String language) {

        setStringAcrossProcesses(key, language);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background; another
     * process may see the change only after that write.
     */
    public  static void setBooleanAcrossProcesses(String key,boolean value){
        SharedPreferences sp = getSharedPreferrences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    public static void setIntAcrossProcesses(String key,int value){
        SharedPreferences sp = getSharedPreferrences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key,value);
        editor.apply();
    }

    public static void setStringAcrossProcesses(String key,String value){
        SharedPreferences sp = getSharedPreferrences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.apply();
    }

    public static boolean getBooleanAcrossProcesses(String key){
        SharedPreferences sp = getSharedPreferrences();
        return sp.getBoolean(key,false);
    }

    /**
     * Returns 0 for a missing key.
     */
    public static int  getIntAcrossProcesses(String key){
        SharedPreferences sp = getSharedPreferrences();
        return sp.getInt(key,0);
    }

    public  static  String getStringAcrossProcesses(String key){
        SharedPreferences sp = getSharedPreferrences();
        return   sp.getString(key,"");
    }

    /**
     * Removes every key in this file, including entries written through AccountConfig such as
     * language and push tokens; commit writes at once and returns whether it succeeded.
     */
    public static  boolean clearData(){
        SharedPreferences sp = getSharedPreferrences();
        return sp.edit().clear().commit();
    }


}
