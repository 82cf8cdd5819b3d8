/*
 * Lazily creates one process-wide instance that wraps a private SharedPreferences file named from
 * AppConfig.getAppType() plus "_preferences". setParam and getParam pick the typed
 * SharedPreferences call from the runtime class of the value or default. Strings pass through
 * AESUtiles encryption on write and decryption on read. AccountConfig and NetConfig reach these
 * methods through getInstance, and NetLibApplication's context must exist before its first call.
 */
package com.ralrilor.netlib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.utils.AESUtiles;

public class SharedPreferenceUtiles {




    private SharedPreferences mshardPreferences = null;
    private static SharedPreferenceUtiles sharedPreferenceUtiles = null;

    /**
     * Throws NullPointerException when there is no app context; if getAppType() returns "demo",
     * the file opened is "demo_preferences".
     */
    private void init(){
        if (NetLibApplication.getInstance().getAppContext() == null) {
            throw new NullPointerException("必须要在Application中创建ApplicationContextUtil的init()方法");
        }
        String sharedPreferenceNamw = new String(AppConfig.getAppType()+ "_" + "preferences");
        mshardPreferences = NetLibApplication.getInstance().getAppContext().getSharedPreferences(sharedPreferenceNamw,
                Context.MODE_PRIVATE);
    }


    /**
     * 获取单例
     */
    public  static SharedPreferenceUtiles getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed it from each creating one.
        if ( sharedPreferenceUtiles == null){
            synchronized (SharedPreferenceUtiles.class){
                if (sharedPreferenceUtiles == null){
                    sharedPreferenceUtiles = new SharedPreferenceUtiles();
                    sharedPreferenceUtiles.init();
                }
            }
        }
        return sharedPreferenceUtiles;
    }

    // 获取SharePreference
    public SharedPreferences getSharedPreference() {
        return mshardPreferences;
    }

    public boolean saveString(String key,String value){
        // Null and empty both become "", so setParam always gets a String to read the class of.
        if (TextUtils.isEmpty(value)){
            value = "";
        }
        return setParam(key,value);
    }

    public String getString(String key,String defaultValue){
        return (String)getParam(key,defaultValue);

    }

    public void saveBoolean(String key,boolean value){
       setParam(key,value);
    }

    public  boolean getBoolean(String key,boolean defaultValue){
        // The boolean default is boxed to Boolean, so getParam takes its Boolean branch, and the
        // cast unboxes the result.
        return (boolean) getParam(key,defaultValue);
    }

    /**
     * 设置值,字符串加密后保存
     */
    public boolean setParam(String key, Object defaultValue){
        // The branch is chosen by simple class name; a value of any other type, such as Double,
        // matches none, so nothing is written, yet apply still runs and true is returned.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if("String".equals(type)){
            // Only strings are encrypted; numbers and booleans are stored as they are.
            editor.putString(key,AESUtiles.Encrypt((String)defaultValue));
        }else if("Integer".equals(type)) {
            editor.putInt(key, (Integer)defaultValue);
        }else if("Boolean".equals(type)){
            editor.putBoolean(key, (boolean)defaultValue);
        }else if("Float".equals(type)){
            editor.putFloat(key, (Float)defaultValue);
        }else if("Long".equals(type)) {
            editor.putLong(key, (Long)defaultValue);
        }
        // apply returns before the disk write finishes, which is why this method reports true
        // without knowing the outcome.
        editor.apply();
        return true;
    }
    /**
     * 获取值,字符串解密后返回
     */
    public Object getParam(String key, Object defaultObject){
        // The default's class picks the getter; for strings a missing key makes the default itself
        // go through Decrypt, so callers get Decrypt's result for their default.
        String type = defaultObject.getClass().getSimpleName();
        if("String".equals(type)){
            return AESUtiles.Decrypt(getSharedPreference().getString(key, (String) defaultObject));
        }else if("Integer".equals(type)){
            return getSharedPreference().getInt(key, (Integer) defaultObject);
        }else if("Boolean".equals(type)){
            return getSharedPreference().getBoolean(key, (Boolean) defaultObject);
        }else if("Float".equals(type)){
            return getSharedPreference().getFloat(key, (Float) defaultObject);
        }else if("Long".equals(type)){
            return getSharedPreference().getLong(key, (Long) defaultObject);
        }
        // Defaults of any other type give null.
        return null;
    }

    /**
     * Clears every key in this file; commit writes synchronously and returns whether it succeeded.
     */
    public boolean clearData(){
        SharedPreferences sp = getSharedPreference();
        return  sp.edit().clear().commit();
    }

}
