/*
 * Stores doorbell incoming-call records, an SN plus an incoming time, as LitePal rows. The
 * singleton from getInstance only serves as the receiver for saveIncomingRecord,
 * queryBindEquipmentInfo and deleteIncoming, while each stored row is a separate instance. Saving
 * runs inside an Observable composed with RxSchedulerHelper.ioToMain, and lookups and deletes
 * match on both fields together.
 */
package com.belvilix.wecsee.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.application.commands.RxSchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import org.litepal.crud.DataSupport;

public class IncomingRecord extends DataSupport {



    private final String TAG="IncomingRecord";

    private String SN;

    /**门铃来电时间**/
    private String incomingTime;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static IncomingRecord incomingRecord;



    public static IncomingRecord getInstance()
    {
        if (incomingRecord == null)
        {
            synchronized (IncomingRecord.class)
            {
                if (incomingRecord == null)
                {
                    incomingRecord = new IncomingRecord();
                }
            }
        }

        return incomingRecord;
    }

    public IncomingRecord(){

    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getIncomingTime() {
        return incomingTime;
    }

    public void setIncomingTime(String incomingTime) {
        this.incomingTime = incomingTime;
    }



    /**保存门铃来电的时间
     *
     */
    @SuppressLint("CheckResult")
    public void saveIncomingRecord(final String sn, final String incomingTime){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // A fresh record is saved rather than this instance, so the singleton itself
                    // is not written to the table here.
                    IncomingRecord record = new IncomingRecord();
                    record.setSN(sn);
                    record.setIncomingTime(incomingTime);
                    boolean isSave = record.save();
                    e.onNext(isSave);
                    e.onComplete();

            }
        }).compose(RxSchedulerHelper.<Boolean>ioToMain())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The consumer logs the same message whether save returned true or false.
                        Log.d(TAG, "accept: \u4fdd\u5b58\u6210\u529f.");
                    }
                });
    }



    /**
     * 查询当前门铃记录里面中是否存在 来电的时间incomingTime
     */
    public IncomingRecord queryBindEquipmentInfo(String sn,String incomingTime) {

        // An empty sn or time returns null without querying, the same result as a missing row.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(incomingTime)) {
            return null;
        }

        // Placeholders are filled in order, so incomingTime comes before sn in the argument list.
        IncomingRecord incomingRecord = DataSupport.where("incomingTime =? and SN=?",incomingTime,sn).findFirst(
                getClass());

        return incomingRecord;
    }

    /**
     * 根据参数删除相关的通话记录
     *
     * @param incomingTime 门铃来电的时间
     */
    public int deleteIncoming(String sn,String incomingTime) {


        // Returns the number of deleted rows, which is 0 when no record matches both the sn and
        // the time.
        return DataSupport.deleteAll(getClass(),  "incomingTime =? and SN=?",incomingTime,sn);
    }

}
