/*
 * Shows the lock users for one session and deletes a user when the row's delete icon is tapped.
 * The session id comes from the launching intent and goes to the presenter for both the list load
 * and each delete. A tap stores the row's user in pendingDeletes under its position, and then asks
 * the presenter to delete that user. deleteLockUserSuccessful takes the user back out of that map
 * by the same position, drops it from the list and redraws. setLockUserList swaps in a whole new
 * list at any time.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.application.bean.LockUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.LockUserAdapter;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.DividerItemDecoration;
import com.belvilix.wecsee.mvp.View.LockUserManagerDeleteView;
import com.belvilix.wecsee.mvp.presenter.LockUserManagerDeletePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门锁用户删除
 */
public class LockUserManagerDeleteActivity extends BaseMvpMvpActivity<LockUserManagerDeletePresenter, LockUserManagerDeleteView> implements LockUserManagerDeleteView {
    /**
     * Intent extra key for the session id; initParms uses 0 when the extra is missing.
     */
    public static final String LOCK_USER_MANAGER_SESSION = "lock_user_manager_session";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_lock_user_delete)
    RecyclerView rvLockUserDelete;
    @BindView(R.id.swp_lock_user_delete)
    SwipeRefreshLayout swpLockUserDelete;

    private int session;
    private List<LockUser> list;
    private LockUserAdapter lockUserAdapter;
    /**
     * Keyed by row position at tap time, so a second tap on the same position before its callback
     * replaces the first entry.
     */
    private final Map<Integer, LockUser> pendingDeletes = new HashMap<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_lock_user_manager_delete_layout;
    }

    @Override
    public void initParms(Bundle bundle) {
        if (getIntent() != null) {
            session = getIntent().getIntExtra(LOCK_USER_MANAGER_SESSION, 0);
        }
    }

    @Override
    public void initView(View view) {

        keepScreenOn();

        setTooBarTitle(getString(R.string.lock_user_manager_delete));

        // Pull-to-refresh is switched off, so swiping down does nothing here.
        swpLockUserDelete.setEnabled(false);
        rvLockUserDelete.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvLockUserDelete.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.gray_e7)));

        list = new ArrayList<>();
        lockUserAdapter = new LockUserAdapter(R.layout.item_lock_user_layout, list);
        lockUserAdapter.openLoadAnimation();
        rvLockUserDelete.setAdapter(lockUserAdapter);
        // The empty view is attached to the RecyclerView's parent and shows while the list has no
        // rows.
        lockUserAdapter.setEmptyView(R.layout.item_list_lock_user_no_data, (ViewGroup) rvLockUserDelete.getParent());
        rvLockUserDelete.setNestedScrollingEnabled(false);
        lockUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // The row position goes to the presenter and comes back in
                    // deleteLockUserSuccessful, where it looks up the user tapped here.
                    LockUser user = list.get(position);
                    pendingDeletes.put(position, user);
                    presenter.doOnDeleteUser(user.getName(), session, position);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs after initView, so the adapter exists when the presenter's list arrives.
        presenter.getLockUserList(session);
    }

    @Override
    public LockUserManagerDeletePresenter getPresenter() {
        // Built once and then reused, so later calls get the same presenter.
        if (presenter == null) {
            presenter = new LockUserManagerDeletePresenter(this);
        }
        return presenter;
    }

    @Override
    public void setLockUserList(List<LockUser> list) {
        // The field now points at the given list, so later removals in deleteLockUserSuccessful
        // change that same list.
        this.list = list;
        lockUserAdapter.replaceData(this.list);
    }

    @Override
    public void deleteLockUserSuccessful(int id) {
        // id is the row position sent with doOnDeleteUser; the user tapped at that position is
        // removed by object, so earlier removals do not shift which row is dropped.
        LockUser user = pendingDeletes.remove(id);
        if (user != null) {
            list.remove(user);
        } else {
            // Without a stored entry, id is an int and picks List.remove(int), removing by index,
            // which throws if id is outside the list.
            list.remove(id);
        }
        lockUserAdapter.replaceData(list);
    }

}
