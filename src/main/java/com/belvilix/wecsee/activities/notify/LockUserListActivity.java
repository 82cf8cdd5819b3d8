/*
 * Lists the lock users of one session and routes to the detail and add screens. The presenter
 * pushes users one at a time into the shared list through setList. When a row is bound, its hex
 * dayTime and weekTime are decoded into the bean's listDay and listWekTime, which the detail
 * screen later draws as grids. A tapped row's position is stored so that the detail screen's
 * result code can decide whether that row is removed or replaced. Returning from the add screen
 * clears and reloads the whole list.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.commands.JavaHex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.RecycleViewDivider;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.mvp.contract.LockUserListContract;
import com.belvilix.wecsee.mvp.presenter.LockUserListPresenter;
import com.ralrilor.netlib.bean.ParameBean;

import java.util.ArrayList;
import java.util.List;

public class LockUserListActivity extends BaseMvpMvpActivity<LockUserListPresenter, LockUserListContract.LockUserView> implements LockUserListContract.LockUserView  {

    private int session;
    /**
     * Backs the adapter: it is passed to the adapter constructor, and onActivityResult also edits
     * it by position.
     */
    List<LockUserBean> list= new ArrayList<>();
    private RecyclerView recyclerView;
    private BaseQuickAdapter<LockUserBean, BaseViewHolder> adapter;



    @Override
    public LockUserListPresenter getPresenter() {
        return new LockUserListPresenter();
    }

    @Override
    public int bindLayout() {
        return R.layout.ac_lock_user_list;
    }

    @Override
    public void initParms(Bundle parms) {
        // -1 marks a missing session. The detail screen defaults to 0 instead.
        session = getIntent().getIntExtra("session", -1);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.lock_user_list));
        setRightHint(false);
        setRightBackGround(R.drawable.add);
        list.clear();
        recyclerView = this.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        RecycleViewDivider divider = new
                RecycleViewDivider(mContext, 0,
                0, getResources().getColor(android.R.color.transparent));
        recyclerView.addItemDecoration(divider);
        // Each bind rewrites the item's listDay and listWekTime in place, so the bean sent to the
        // detail screen carries decoded grids only once its row has been bound.
        adapter = new BaseQuickAdapter<LockUserBean, BaseViewHolder>(R.layout.item_lock_user,list) {
            @Override
            protected void convert(BaseViewHolder helper, LockUserBean item) {

                UserItemView v = helper.getView(R.id.uivDevConfig);
                v.setLifeContent(item.userName);
                try{
                    // The hex string becomes one binary digit per bit. The comment below pads it
                    // to 24.
                    String dayTime = JavaHex.hexString2binaryString(item.dayTime);

                    // left-pad to 24 bits, one per hour
                    if (dayTime.length()!=24){
                        String zeros ="";
                        for (int i =0;i<24-dayTime.length();i++){
                            zeros+="0";
                        }
                        dayTime = zeros+dayTime;
                    }
                    ArrayList<ParameBean> listDay = new ArrayList<>();
                    // Reads the bits from right to left, so entry i is hour i with its bit as key.
                    // For example, a string ending in "1" gives entry ("1","0"): hour 0 is set.
                    for (int i =0;i<dayTime.length();i++){
                        String key =""+dayTime.charAt(dayTime.length()-1 -i);
                        listDay.add(new ParameBean(key,i+""));
                    }

                    // Clearing first keeps repeated binds of the same row from appending
                    // duplicates.
                    item.listDay.clear();
                    item.listDay.addAll(listDay);

                }catch (NullPointerException e ){

                }
                try{
                    // Only the first seven binary digits are used. The rightmost of the seven is
                    // Monday and the leftmost is Sunday, so "1000000" marks only Sunday.
                    String weekTime = JavaHex.hexString2binaryString(item.weekTime).substring(0,7);
                    ArrayList<ParameBean> listWeek = new ArrayList<>();
                    listWeek.add(new ParameBean(""+weekTime.charAt(6),"一"));

                    listWeek.add(new ParameBean(""+weekTime.charAt(5),"二"));
                    listWeek.add(new ParameBean(""+weekTime.charAt(4),"三"));
                    listWeek.add(new ParameBean(""+weekTime.charAt(3),"四"));
                    listWeek.add(new ParameBean(""+weekTime.charAt(2),"五"));
                    listWeek.add(new ParameBean(""+weekTime.charAt(1),"六"));
                    listWeek.add(new ParameBean(""+weekTime.charAt(0),"日"));
                    item.listWekTime.clear();
                    item.listWekTime.addAll(listWeek);

                }catch (NullPointerException e){

                }
            }
            // Would build a grid inside a row view from a ParameBean list, with the same
            // green-for-"1" rule as the detail screen.
            private void setTimeWeek(BaseViewHolder adapter, ArrayList<ParameBean> list, int view, int num){
                RecyclerView recyclerView= adapter.getView(view);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, num);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                RecycleViewDivider divider = new
                        RecycleViewDivider(mContext, 0,
                        0, getResources().getColor(android.R.color.transparent));
                recyclerView.addItemDecoration(divider);
                BaseQuickAdapter  decoracion_adapter = new BaseQuickAdapter<ParameBean, BaseViewHolder>(R.layout.item_text,list) {
                    @Override
                    protected void convert(BaseViewHolder helper, ParameBean item) {

                        TextView v = helper.getView(R.id.textView);

                        v.setText(item.getValue());

                        if (item.getKey().equals("1")){
                            v.setBackgroundResource(R.drawable.shape360_green);
                        }
                    }
                };
                recyclerView.setAdapter(decoracion_adapter);

            }
        };

        recyclerView.setAdapter(adapter);
        // Shown by the adapter when the list holds no users, such as before the presenter answers.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.list_emptyview, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(mContext,LockUserDetaileActivity.class);
                intent.putExtra("obj",  list.get(position));
                intent.putExtra("session",session);
                startActivityForResult(intent,101);
                // Remembered for onActivityResult, which edits the list at this index when the
                // detail screen returns.
                LockUserListActivity.this.position = position;
            }
        });

    }
    private int position=0;

    /** The toolbar's add opens the add screen on this session; the list is read again on return. */
    @Override
    public void onRightClick() {
        startActivityForResult(new Intent(mContext, AddLockUserActivity.class).putExtra("session", session), 102);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The presenter fills the list through setList, one user per call.
        presenter.getListData(session);
    }



    @Override
    public void setList(LockUserBean data) {

        // Appends a single user and refreshes the adapter. The list is not cleared here, so
        // callers must clear it before a reload.
        adapter.addData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the add screen closes, with any result, the list is emptied, redrawn and fetched
        // again for the same session.
        if (requestCode == 102) {
            list.clear();
            adapter.notifyDataSetChanged();
            presenter.getListData(session);
        }
        // Detail-screen results always carry the bean: RESULT_OK means deleted, 1 means renamed
        // and 1111 means times edited. Both of the last two replace the entry at the stored
        // position.
        if (data!=null){
            LockUserBean lockUserBean = (LockUserBean) data.getSerializableExtra("obj");
            if (requestCode==101){
                if (resultCode==RESULT_OK){
                    list.remove(lockUserBean);
                    adapter.remove(position);
                }else if (resultCode==1){
                    list.set(position,lockUserBean);
                    adapter.notifyDataSetChanged();
                }else if (resultCode==1111){
                    list.set(position,lockUserBean);
                    adapter.setData(position,lockUserBean);

                }


            }
        }
    }
}
