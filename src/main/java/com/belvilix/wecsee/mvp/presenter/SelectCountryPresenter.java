/*
 * Lets the user pick a country and, from it, the server the app talks to. getCountryList loads the
 * countries, labels each with an index letter through newFilledData and sends the sorted list to
 * the view. doOnSelectCountry confirms the choice, derives the server address from the country's
 * encrypted TMS IP, and stores it through AccountConfig and NetConfig. The last loaded list is
 * kept in sortModelList and is sent again when a later load fails.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.view.View;

import com.PushHelper;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.SelectCountryView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.SelectCountryModel;
import com.belvilix.wecsee.sortlistview.CharacterParser;
import com.belvilix.wecsee.sortlistview.PinyinComparator;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.country.CountryListObtain;
import com.ralrilor.netlib.bean.country.SortModel;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.AESUtiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryPresenter extends BaseMvpPresenter<SelectCountryView> {


    private final SelectCountryModel selectCountryModel;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Stays null until the first successful load.
     */
    private List<SortModel> sortModelList; //数据源

    public SelectCountryPresenter(BaseMvpMvpActivity activity) {
        selectCountryModel = new SelectCountryModel(activity);
    }

    /**
     * 获取国家列表信息回调
     *
     */
    public void getCountryList() {

        // The parser and comparator are created here, so getCountryList must run before
        // newFilledData; calling newFilledData first would hit a null characterParser.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        showLoadingProgress("");
        final SelectCountryView mvpView = getMvpView();

        selectCountryModel.getCountryList(
                new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(int statusCode, Object object) {
                        closeLoadDialog();
                        // A non-200 status or an empty country list closes the loading progress
                        // without updating the view.
                        if (200 == statusCode) {
                            CountryListObtain obtain = (CountryListObtain) object;
                            if (obtain != null && obtain.getData() != null && obtain.getData().size() > 0) {

                                sortModelList = newFilledData(obtain.getData());

                                mvpView.getListCountry(sortModelList);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        closeLoadDialog();
                        // On a transport error the view gets the previous list, which is null if
                        // no load has succeeded yet.
                        mvpView.getListCountry(sortModelList);
                    }
                });
    }

    /**
     * 为ListView填充数据
     *
     */
    public List<SortModel> newFilledData(List<SortModel> lists) {
        // Sets the index letter on each given SortModel in place and returns those same objects in
        // a new list sorted by pinyinComparator.
        List<SortModel> sortList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            SortModel sortModel = lists.get(i);
            //汉字转换成拼音
            if (!sortModel.getCnName().contains("中国")) {
                String pinyin = characterParser.getSelling(lists.get(i).getCnName());
                // The index letter is the upper-cased first pinyin character: a pinyin of "meiguo"
                // gives "M", while a first character outside A–Z, such as a digit, gives "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                sortList.add(sortModel);
            } else {
                sortModel.setSortLetters("#");
                sortList.add(sortModel);
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(sortList, pinyinComparator);
        return sortList;
    }


    public void doOnSelectCountry(SortModel data) {
        checkViewAttach();
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }

        // The Chinese name is used when the app locale contains "zh", otherwise the English name;
        // the same string is shown in the dialog and stored as the chosen country.
        final String finalCountry = AppUtils.getAppLocaleLanguage().contains("zh") ? data.getCnName() : data.getEnName();

        showTipDialogCancelAndPositive(getString(R.string.confirm_country) + finalCountry, new View.OnClickListener() {
            @Override
            public void onClick(View close) {
                dismissDialog();
                showLoadingProgress(getString(R.string.loading));
                // A country without a TMS IP goes no further after confirmation.
                if (data.getTmsIP() != null) {
                    String url;
                    String ipAddress;
                    // In dev mode the country's TMS IP is ignored and the fixed development
                    // address is used instead.
                    if (AppConfig.isDevModel()) {
                        ipAddress = "203.0.113.10";//开发专用IP
                        url = UrlManager.setUrl(ipAddress);
                        AccountConfig.setTmsAddress(ipAddress);
                    }else {
                        // The decrypted TMS address is mapped by UrlManager.setUrl to the server
                        // URL.
                        ipAddress = AESUtiles.Decrypt(data.getTmsIP());//解密后得到TMS_IP地址
                        LogUtil.i("ipAddress:"+ipAddress);
                        url = UrlManager.setUrl(ipAddress);//然后将TMS_IP地址映射到对应的CLOUD_IP上得到对应服务器
                        LogUtil.i("ipAddress:" + url);
                        AccountConfig.setTmsAddress(ipAddress);
                    }
                    AccountConfig.setUseCheckCountry(finalCountry);//把选取的国家名称记录下来
                    // The stored login password is cleared together with the server change.
                    AccountConfig.setUserLoginPassword("");//清空登录密码

                    // An empty URL means no server could be mapped. The TMS address, country and
                    // cleared password written above stay as they are, and only the try-again
                    // dialog is shown.
                    if (!url.isEmpty()) {
                        NetConfig.setHeaderAppID(UrlManager.appId);
                        NetConfig.setHeaderAppSecret(UrlManager.appSecret);

                        //保存服务器地址，下次使用该app时，就默认使用对应服务器地址
                        AccountConfig.setUserSelectAddress(url);
                        //取消设备绑定
                        PushHelper.unregister(getActivity());
                        // The view is told of success only after the new URL, app id and secret
                        // have been saved and push registration has been dropped.
                        getMvpView().updateCountrySuccessful();
                    } else {
                        showTipDialog(getString(R.string.try_again));
                    }
                }
            }
        });
    }
}
