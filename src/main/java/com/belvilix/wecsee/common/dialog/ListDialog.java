/*
 * Shows a titled list of strings in a RecyclerView dialog; tapping a row passes that row's string
 * to the ListCallBack and closes the dialog. The list is handed to the adapter as is, so the
 * adapter and the click handler index the same list object.
 */
package com.belvilix.wecsee.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.callback.ListCallBack;
import com.belvilix.wecsee.common.DividerItemDecoration;
import com.belvilix.wecsee.common.FullyLinearLayoutManager;

import java.util.List;

/**
 *  list dialog 用来选择列表项
 */

public class ListDialog extends Dialog{
    private List<String> mSelectList ;
    private ListCallBack mCallBack;
    private String titleStr;
    private RecyclerView mRecycler;
    private TextView tvTitle;
    private DataAdapter mAdapter;
    public ListDialog(@NonNull Context context, List<String> list, ListCallBack callBack, String title) {
        super(context, R.style.LoadingDialog);
        // Kept by reference, not copied; the click handler reads rows from it by position.
        mSelectList = list;
        mCallBack = callBack;
        titleStr = title;
        // Must come before init, since init looks up its views with findViewById.
        setContentView(R.layout.view_list_dialog_layout);
        init( context );
    }
    private void init (Context context){
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setText( titleStr );
        mRecycler = findViewById(R.id.recyclerView_list);
        mRecycler.setLayoutManager( new FullyLinearLayoutManager( context, LinearLayoutManager.VERTICAL, false ) );
        mRecycler.addItemDecoration( new DividerItemDecoration( context, 0, 1, context.getResources().getColor( R.color.gray_e7 ) ) );
        mAdapter = new DataAdapter( R.layout.item_list_layout, mSelectList ) ;
        mRecycler.setAdapter( mAdapter );
        mAdapter.openLoadAnimation() ;
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mSelectList, which holds as long as the adapter shows that same
                // list.
                mCallBack.resultListStr( mSelectList.get( position ) );
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Binds each string to list_tv in item_list_layout.
     */
    class DataAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        DataAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, String serve) {
            helper.setText(R.id.list_tv, serve);
        }
    }
}
