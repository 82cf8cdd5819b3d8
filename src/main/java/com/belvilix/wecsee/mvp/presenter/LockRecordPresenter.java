/*
 * Reads a lock's opening records page by page over a session and pushes each record to the view as
 * a LockOpenUserBean. The shared positionInt holds the next record to ask for. getListData resets
 * it, and getItem parses each hex reply, advances it by the number of records received and calls
 * itself again until the total reported by the lock is reached. Key type codes are turned into
 * labels by getKeyType.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.application.commands.Code;
import com.application.commands.JavaHex;
import com.application.commands.LockHelper;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.bean.LockOpenUserBean;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.LockRecordContract;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class LockRecordPresenter extends BaseMvpPresenter<LockRecordContract.LockRecordView> implements LockRecordContract.LockRecordBasePresenter{

    /**
     * Captured in getListData, so every page reply writes to the view present when loading
     * started.
     */
    LockRecordContract.LockRecordView mvpView;

    /**
     * positionInt is the 1-based record position sent to the lock.
     */
    int positionInt = 1;

    /**
     * Resets paging to the first record; calling it again restarts from position 1 with a new
     * chain of requests.
     */
    @Override
    public void getListData(int session) {
        showLoadingProgress("");
        positionInt = 1;
        mvpView = getMvpView();
        getItem(session);
    }

    private void getItem(final int session) {
        // The first page is expected to come out as "0001", which the check below relies on.
        final String positionStr = JavaHex.hexInt(positionInt);
        addSubscription(LockHelper.instance().getLockRecordList(positionStr,session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

                // Only the reply to the first page closes the loading dialog opened in
                // getListData.
                if(positionStr.equals("0001")){
                    closeLoadDialog();
                }
                if(Code.praseCommand(s) && Code.judge2(s)){
                    try {
                    // After the 12-character header, the payload holds a 2-character record count
                    // for this reply, a 4-character total, and then the record data.
                    String task = s.substring(12);
                    String count = task.substring(0,2);
                    String recordCount = task.substring(2,6);
                    String record = task.substring(6);
                    ArrayList<String> items = new ArrayList<>();
                    // A count containing "2" means two records of equal length packed together.
                    // For example, 84 characters of data are split into two 42-character records.
                    if(count.contains("2")){
                        int length =record.length()/2;
                        items.add(record.substring(0,length));
                        items.add(record.substring(length));
                    }else{
                        items.add(record);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        String item = items.get(i);
                        LockOpenUserBean bean = new LockOpenUserBean();
                        // Fields sit at fixed offsets in each record: characters 0 to 4 hold the
                        // lock id, 12 to 14 the key type, 14 to 30 the name with "00" pairs
                        // removed, and from 32 the time, which is prefixed with "20".
                        String lockId =  JavaHex.hexStr2Str(item.substring(0,4));
                        String state = item.substring(12,14);
                        String name = JavaHex.hexStringToString(item.substring(14,30).replace("00",""));
                        String time = "20"  + item.substring(32);
                        bean.setSn(lockId);
                        bean.setKeyType(getKeyType(state));
                        bean.setUserName(name);
                        bean.setTime(time);

                        mvpView.setList(bean);
                    }

                    // Requests the next page while the next position stays within the total.
                    // Example: with a total of 5, replies of 2, 2 and 1 records move the position
                    // from 1 to 3 to 5, then 6 > 5 stops.
                    int countNumber = Integer.parseInt(JavaHex.hexStr2Str(recordCount));
                    if(positionInt + Integer.parseInt(count) <= countNumber){
                        positionInt = positionInt + Integer.parseInt(count);
                        getItem(session);
                    }else {
                        LogUtil.i("获取数据完毕");
                    }
                    }catch (Exception e){

                    }
                }else{
                    LogUtil.i("解析失败:" + s);
                }
            }
        }));
    }
    /**
     * Maps a two-character key type code to a localised label; codes with no case give the unknown
     * label.
     */
    public String getKeyType(String keyType) {
        String type = GlobalApp.getAppContext().getString(R.string.unknown);
        switch (keyType) {
            case "01":
                type = GlobalApp.getAppContext().getString(R.string.lock_pwd);
                break;
            case "02":
                type = GlobalApp.getAppContext().getString(R.string.lock_fingerprint);
                break;
            case "03":
                type = GlobalApp.getAppContext().getString(R.string.lock_card);
                break;
            case "05":
                type = GlobalApp.getAppContext().getString(R.string.lock_hijack_pwd);
                break;
            case "06":
                type = GlobalApp.getAppContext().getString(R.string.lock_hijack_fingerprint);
                break;
            case "08":
                type = GlobalApp.getAppContext().getString(R.string.lock_remote_unlock);
                break;
            case "10":
                type = GlobalApp.getAppContext().getString(R.string.lock_config_key);
                break;
        }
        return type;
    }
}
