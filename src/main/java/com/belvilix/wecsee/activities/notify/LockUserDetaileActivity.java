/*
 * Shows one lock user's details and lets the user edit, delete or rename that user. It reads the
 * bean and session from the launching intent. It fills rows from the bean and draws two grids from
 * the bean's day and week lists. Edits go to other screens through startActivityForResult. Their
 * results feed the presenter, whose success callbacks return the bean to the caller under
 * different result codes (RESULT_OK for delete, 1111 for edit, 1 for rename). The list screen
 * tells the three cases apart by those codes, so the code values must stay in step with it.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.RecycleViewDivider;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.common.keyborder.OnPasswordInputFinish;
import com.belvilix.wecsee.common.keyborder.PopEnterPassword;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.mvp.contract.LockUserDetailContract;
import com.belvilix.wecsee.mvp.presenter.LockUserDetailPresenter;
import com.ralrilor.netlib.bean.ParameBean;

import java.util.ArrayList;
import java.util.List;

public class LockUserDetaileActivity extends BaseMvpMvpActivity<LockUserDetailPresenter,LockUserDetailContract.LockUserDetailView> implements LockUserDetailContract.LockUserDetailView, View.OnClickListener {
    private LockUserBean lockUserBean;
    private int session;
    private TextView etName;
    private UserItemView uivUserName,uivRunningNumber,uivSaveNumber,uivStartDate,uivEndDate,uivWeek,uivOpenTime;
    private RecyclerView recyclerViewTime;
    private RecyclerView recyclerViewWeek;


    public LockUserDetaileActivity() {
    }

    @Override
    public LockUserDetailPresenter getPresenter() {
        return new LockUserDetailPresenter();
    }

    @Override
    public int bindLayout() {
        return R.layout.ac_lock_user_detaile;
    }

    @Override
    public void initParms(Bundle parms) {
        // The bean is required: initView reads its fields without a null check. The session
        // defaults to 0 when the extra is absent.
        lockUserBean = (LockUserBean) getIntent().getSerializableExtra("obj");
        session = getIntent().getIntExtra("session", 0);

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.lock_user_list_detaile));
        uivRunningNumber = this.findViewById(R.id.uivRunningNumber);
        uivRunningNumber.setRightContent(lockUserBean.runningNumber);
        uivSaveNumber = this.findViewById(R.id.uivSaveNumber);
        uivSaveNumber.setRightContent(lockUserBean.userId);
        uivUserName = this.findViewById(R.id.uivUserName);
        uivUserName.setRightContent(lockUserBean.userName);
        uivStartDate = this.findViewById(R.id.uivStartDate);
        uivStartDate.setRightContent(lockUserBean.startTime);
        uivEndDate = this.findViewById(R.id.uivEndDate);
        uivEndDate.setRightContent(lockUserBean.endTime);
        uivOpenTime = this.findViewById(R.id.uivOpenTime);
        uivWeek = this.findViewById(R.id.uivWeek);
        recyclerViewTime = this.findViewById(R.id.recyclerViewTime);
        recyclerViewWeek = this.findViewById(R.id.recyclerViewWeek);
        // A user whose userId is exactly "0" is shown read-only: the update and delete buttons are
        // hidden and the name row gets no click listener. Any other id, including an empty one,
        // gets all three listeners.
        if (!TextUtils.isEmpty(lockUserBean.userId)&&lockUserBean.userId.equals("0")){
            this.findViewById(R.id.btnUpdate).setVisibility(View.GONE);
            this.findViewById(R.id.butDelete).setVisibility(View.GONE);
            uivUserName.setRightImgHide(true);
        }else {
            this.findViewById(R.id.btnUpdate).setOnClickListener(this);
            this.findViewById(R.id.butDelete).setOnClickListener(this);
            this.findViewById(R.id.uivUserName).setOnClickListener(this);
        }

    }

    @Override
    public void doBusiness(Context mContext) {

        // The column counts fix the grid shape: 8 per row for the day list the list screen builds
        // (24 hour entries, so 3 rows) and 7 for the week list (one row, one cell per weekday).
        setTimeWeek(recyclerViewTime,lockUserBean.listDay,8);
        setTimeWeek(recyclerViewWeek,lockUserBean.listWekTime,7);
    }


    /**
     * Builds a grid of text cells from ParameBean pairs. A null list becomes empty, so the grid
     * shows nothing rather than failing.
     */
    private void setTimeWeek(RecyclerView view,List<ParameBean> data,int num){
        if (data==null){
            data = new ArrayList<>();
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,num);
        view.setLayoutManager(gridLayoutManager);
        view.setHasFixedSize(true);
        RecycleViewDivider divider = new
                RecycleViewDivider(mContext, 0,
                0, getResources().getColor(android.R.color.transparent));
        view.addItemDecoration(divider);
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<ParameBean, BaseViewHolder>(R.layout.item_text,data) {
            @Override
            protected void convert(BaseViewHolder helper, ParameBean item) {

                TextView v = helper.getView(R.id.textView);
                v.setText(item.getValue());
                // A key of "1" marks a set bit, and that cell gets the green background. The value
                // is only the label text.
                if (item.getKey().equals("1")){
                    v.setBackgroundResource(R.drawable.shape360_green);
                }

            }
        };
        view.setAdapter(mAdapter);

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnUpdate:
                // Request code 101 ties the edit result to the branch in onActivityResult that
                // reads the PwD, Date, Time and Week extras.
                Intent intent = new Intent(mContext, AddLockTypeActivity.class);
                intent.putExtra("obj",lockUserBean);
                startActivityForResult(intent,101);
                break;
            case R.id.butDelete:
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle(R.string.tips);
                dialog.setMessage(R.string.lock_user_sure_detele);
                dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion takes two steps: the dialog confirms, then a password popup
                        // collects the password. The popup is kept in a field so the finish
                        // callback can dismiss it before the presenter call.
                        popEnterPassword = new PopEnterPassword(LockUserDetaileActivity.this, new OnPasswordInputFinish() {
                            @Override
                            public void inputFinish(String pwd) {
                                popEnterPassword.dismiss();
                                presenter.toDeteleUser(lockUserBean,session,pwd);
                            }
                        });
                        popEnterPassword.showAtLocation(findViewById(R.id.butDelete), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

                    }
                });
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
                break;
            case R.id.uivUserName:
                // Request code 102 routes the returned TITLE and PWD extras to the rename call.
                startActivityForResult(new Intent(mContext,UpdateUserNameActivity.class),102);
                break;
        }
    }

    @Override
    public void deteleSuccessful() {
        showToast(getString(R.string.lock_user_sure_detele_success));
        Intent intent = new Intent();
        // RESULT_OK with the bean tells the list screen to drop the row at the position it
        // remembered.
        intent.putExtra("obj",lockUserBean);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void deteleFaile() {
        showToast(getString(R.string.lock_user_sure_detele_faile));
    }

    @Override
    public void updateUserSuccessful() {
        showToast(getString(R.string.lock_user_sure_update_success));
        Intent intent = new Intent();
        intent.putExtra("obj",lockUserBean);
        // Result code 1111 tells the list screen to replace the row with this bean, which already
        // carries the new times from onActivityResult.
        setResult(1111,intent);
        finish();
    }

    @Override
    public void updateUserFaile() {
        showToast(getString(R.string.lock_user_sure_update_faile));
    }

    @Override
    public void updateUserNameSuccessful() {
        showToast(getString(R.string.lock_user_name_update_success));
        // The name is taken from the row view, which onActivityResult already set to the new
        // title, so the bean returned with code 1 carries the new name.
        this.lockUserBean.userName = uivUserName.getRightContext();
        Intent intent = new Intent();
        intent.putExtra("obj",lockUserBean);
        setResult(1,intent);
        finish();
    }

    @Override
    public void updateUserNameFaile() {
        showToast(getString(R.string.lock_user_name_update_faile));
        // The row showed the new title before the server answered, so on failure the old name is
        // put back from the bean.
        uivUserName.setRightContent(lockUserBean.userName);
    }

    private PopEnterPassword popEnterPassword;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The bean's day and week fields are updated locally before the presenter call, so a later
        // updateUserSuccessful returns the edited bean.
        if (resultCode==RESULT_OK&&requestCode==101){
            String PWD =  data.getStringExtra("PwD");
            String Date =  data.getStringExtra("Date");
            String Time =  data.getStringExtra("Time");
            String Week =  data.getStringExtra("Week");
            lockUserBean.dayTime = Time;
            lockUserBean.weekTime = Week;
            // Date is expected as "start-end", for example "A-B" gives start A and end B. Only the
            // first two pieces are used.
            String[] split = Date.split("-");
            this.lockUserBean.setStartTime(split[0]);
            this.lockUserBean.setEndTime(split[1]);
            // Spaces are stripped from the user name only for this request. The bean keeps its
            // name as is.
            presenter.toUpedateUser(this.lockUserBean.userName.replace(" " , ""), PWD,Date, Time, Week, session);
        }else if (resultCode==RESULT_OK&&requestCode==102){
            String title = data.getStringExtra("TITLE");
            uivUserName.setRightContent(title);
            String pwd = data.getStringExtra("PWD");
            // The current name goes as the old value and the returned title as the new one.
            presenter.toUpedateUserName(this.lockUserBean.userName,title,pwd,session);
        }

    }
}
