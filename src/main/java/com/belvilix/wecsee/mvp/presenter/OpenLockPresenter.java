/*
 * Builds the selectable rows for a lock schedule and turns the user's selection into a bit mask.
 * getListBean fills ParameBean rows for weekdays or hours and hands them to getListSuccessful.
 * getHEX later receives those rows with their selection flags and reports the mask through
 * getHexSuccessful.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.application.commands.JavaHex;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.OpenLockContract;
import com.ralrilor.netlib.bean.ParameBean;

import java.util.ArrayList;
import java.util.List;

public class OpenLockPresenter extends BaseMvpPresenter<OpenLockContract.OpenLockView> implements OpenLockContract.OpenLockViewPresenter {
    //拿到List的数据集
    @Override
    public void getListBean(String type) {

        ArrayList<ParameBean>list = new ArrayList<>();
        // Any type other than "WEEK" or "TIME" leaves the list empty, and the empty list is still
        // sent to the view.
        switch (type) {
            case "WEEK":
                String[] weekString = {getActivity().getResources().getString(R.string.calendar_mon), getActivity().getResources().getString(R.string.calendar_tue),
                        getActivity().getResources().getString(R.string.calendar_wed), getActivity().getResources().getString(R.string.calendar_thu),
                        getActivity().getResources().getString(R.string.calendar_fri), getActivity().getResources().getString(R.string.calendar_sat),
                        getActivity().getResources().getString(R.string.calendar_sun)};
                // The "x" row is the everyday option. The weekday rows follow with keys "1"
                // (Monday) to "7" (Sunday), and these keys become bit positions in getHEX.
                list.add(new ParameBean("x",getString(R.string.lock_add_everyday)));
                for (int a=0; a<weekString.length;a++){
                    list.add(new ParameBean(Integer.toString(a+1),weekString[a]));
                }
                break;

            case "TIME":
                list.add(new ParameBean("x",getString(R.string.lock_add_all_day)));
                // Hour rows get keys "0" to "23"; a = 9 yields "09:00 - 10:00" and a = 23 yields
                // "23:00 - 24:00".
                for (int a=0;a<24;a++){
                    String start = Integer.toString(a);
                    String stop = Integer.toString(a+1);
                    if (start.length()==1){
                        start = "0"+start;
                    }

                    if (stop.length()==1){
                        stop = "0"+stop;
                    }
                    stop = start+":00 - "+stop+":00";
                    list.add(new ParameBean(Integer.toString(a),stop));

                }
                break;
        }
        getMvpView().getListSuccessful(list);
    }

    //拿到当前选定的、进行十六进制转换
    @Override
    public void getHEX(List<ParameBean> dataList,String type) {
        ArrayList<Integer>bitList = new ArrayList<>();
        for (int i=0;i<dataList.size();i++) {
            ParameBean bean = dataList.get(i);
            // The "x" row is skipped even when selected, so it adds no bit.
            if (bean.isSeclect()&&!bean.getKey().equals("x")){
                    bitList.add(Integer.parseInt(bean.getKey()));
                }
            }

        //对选取数据集合的二进制转换
        int total=0;
            for (int i=0;i<bitList.size();i++) {
                // Each key contributes 2^key. Monday (1) and Wednesday (3) give 2 + 8 = 10, and
                // hour 23 gives 8388608, which still fits in an int.
                total += Math.pow(2, bitList.get(i));
                LogUtil.i("index:"+i+"  bit:"+total);
        }

        // When nothing but "x" is selected, the view receives an empty string instead of a
        // JavaHex.hexInt result.
        if (bitList.size()==0){
            getMvpView().getHexSuccessful("");
        }else {
            LogUtil.i("  total:"+JavaHex.hexInt(total));
            //返回十六进制数据
            getMvpView().getHexSuccessful(JavaHex.hexInt(total));
        }
    }
}
