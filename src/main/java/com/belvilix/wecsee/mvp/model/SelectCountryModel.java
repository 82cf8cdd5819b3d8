/*
 * Fetches the country list through RequestManager3. When a country is chosen, its code is posted
 * in a GetTmsIP body to the URL from UrlManager.getTmsIP() through RequestManager instead. Both
 * requests report back through the caller's listener.
 */
package com.belvilix.wecsee.mvp.model;

import android.content.Context;

import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.ralrilor.netlib.bean.country.GetTmsIP;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class SelectCountryModel
{
    private Context context;

    public SelectCountryModel(BaseMvpMvpActivity baseMvpMvpActivity)
    {
        context = baseMvpMvpActivity;
    }

    public void getCountryList(HttpResponseListener listener)
    {
        RequestManager3.getInstance().getCountries(listener);
    }

    public void updateCounty(String countryCode, String countryName, HttpResponseListener listener)
    {
        RequestManager.getInstance().getTmsIP(UrlManager.getTmsIP(), new GetTmsIP(countryCode), listener);
    }
}
