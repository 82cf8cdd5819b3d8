/*
 * Lists and deletes lock-authorised users through NativeCommands. getLockUserList sends command
 * 'P' with "1" and turns the XML reply into LockUser objects for the view. doOnDeleteUser first
 * asks for confirmation, then sends command 'R' with the user's name. It tells the view which list
 * position to remove only when the reply is "0". The activity passed to the constructor is not
 * kept.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.view.View;

import com.application.bean.LockUser;
import com.application.commands.NativeCommands;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.LockUserManagerDeleteActivity;
import com.belvilix.wecsee.mvp.View.LockUserManagerDeleteView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;

import io.reactivex.functions.Consumer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LockUserManagerDeletePresenter extends BaseMvpPresenter<LockUserManagerDeleteView> {

    public LockUserManagerDeletePresenter(LockUserManagerDeleteActivity activity) {
        super();
    }

    public void getLockUserList(int session) {

        addSubscription(NativeCommands.instance()
                .sendCommand('P',"1",session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String returnDoorAuthorityInfo) throws Exception {

                        // parseLockUser returns an empty list, not null, when the reply cannot be
                        // parsed, so the view may receive an empty list.
                        List<LockUser> users = parseLockUser(returnDoorAuthorityInfo);

                        //给adapter设置数据
                        if (users != null){
                            getMvpView().setLockUserList(users);
                        }
                    }
                }));

    }

    /**
     * 解析list
     * @param xml
     * @return
     */
    private List<LockUser> parseLockUser(String xml){

        // If parsing throws partway, the users completed before the error are still returned.
        List<LockUser> lockUsers = new ArrayList<>();

        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            LockUser lockUser = null;
            while (eventType != XmlPullParser.END_DOCUMENT){
                // getName is null for non-tag events, which is why each comparison below puts the
                // literal first.
                String name = parser.getName();

                switch (eventType){
                    case XmlPullParser.START_TAG:

                        // A NAME tag starts a new record, and KEY and BPUSH fill the current one.
                        // KEY or BPUSH seen before any NAME is ignored. A user whose BPUSH never
                        // arrives is not added.
                        if ("NAME".equals(name)){
                            lockUser = new LockUser();
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() below moves past the element.
                            lockUser.setName(parser.nextText());
                        }
                        if ("KEY".equals(name) && lockUser != null){
                            lockUser.setKey(parser.nextText());
                        }
                        if ("BPUSH".equals(name) && lockUser != null){
                            lockUser.setBpush(parser.nextText());

                            //每个用户解析到BPUSH才add
                            lockUsers.add(lockUser);
                        }
                        break;
                }

                eventType = parser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return lockUsers;
    }

    /**
     * 删除门锁授权用户
     */
    public void doOnDeleteUser(final String name, final int session, final int position) {

        showTipDialogCancelAndPositive(getString(R.string.lock_user_manager_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissDialog();
                showLoadingProgress("");
                NativeCommands.instance().sendCommand(
                        'R',
                        name,
                        session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                closeLoadDialog();

                                // Only the exact reply "0" counts as success. Any other reply just
                                // closes the loading dialog with no message.
                                if (s != null && s.equals("0")){
                                    getMvpView().deleteLockUserSuccessful(position);
                                }
                            }
                        });
            }
        });
    }
}
