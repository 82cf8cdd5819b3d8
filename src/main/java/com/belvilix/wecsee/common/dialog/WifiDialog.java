/*
 * Lists the SSIDs returned by WifiConnect in a RecyclerView dialog and passes the one the user
 * taps to the WiFiCallBack before dismissing. A refresh icon requests a new scan, reloads the
 * names into the adapter and spins for one second. The adapter and the item click both rely on the
 * wifiNames field, so it has to point at the list last given to the adapter.
 */
package com.belvilix.wecsee.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.callback.WiFiCallBack;
import com.belvilix.wecsee.common.DividerItemDecoration;
import com.belvilix.wecsee.utils.WifiConnect;

import java.util.ArrayList;
import java.util.List;

public class WifiDialog extends Dialog {
    private Context mContent;
    private RecyclerView mRecycler;
    private TextView tvTitle;
    private WiFiCallBack mCallBack;
    private WifiAdapter wifiAdapter;
    /**
     * Names currently shown by the adapter; the item click reads from this list by position.
     */
    private List<String> wifiNames;
    private ImageView imRefresh;
    private Animation mLoadingAnim;

    public WifiDialog(@NonNull Context context,WiFiCallBack mCallback) {
        super(context, R.style.LoadingDialog);
        mContent=context;
        this.mCallBack=mCallback;
        setContentView(R.layout.view_list_dialog_layout);
        init(context);
    }

    private void init(Context context) {
        tvTitle =  findViewById(R.id.tv_dialog_title);
        mRecycler =  findViewById(R.id.recyclerView_list);
        imRefresh=findViewById(R.id.im_refresh);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.addItemDecoration(new DividerItemDecoration(context, 0, 1, context.getResources().getColor(R.color.gray_e7)));
        wifiNames=new ArrayList<>();
        // The refresh listener captures this instance and reuses its WifiManager.
        WifiConnect wifiUtils = new WifiConnect(mContent);
         wifiNames = wifiUtils.getWifiListSSIDName();
        wifiAdapter = new WifiAdapter(R.layout.item_list_wifi_layout, wifiNames);
        mRecycler.setAdapter(wifiAdapter);
        wifiAdapter.openLoadAnimation();
        mLoadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        wifiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCallBack.resultSSID(wifiNames.get(position));
                WifiDialog.this.dismiss();
            }
        });
        imRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imRefresh.startAnimation(mLoadingAnim);
                // getWifiListSSIDName runs right after startScan returns, so it reads whatever
                // results are available at that moment.
                wifiNames.clear();
                wifiUtils.mWifiManager.startScan();
                wifiNames = wifiUtils.getWifiListSSIDName();
                wifiAdapter.replaceData(wifiNames);
                // Stops the spin after a fixed 1000 ms, whenever the scan results arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imRefresh.clearAnimation();
                    }
                }, 1000);
            }
        });
    }

    public void setDialogTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Cancels the spin animation so it does not keep running after the dialog closes.
        super.dismiss();
        if (mLoadingAnim!=null){
            mLoadingAnim.cancel();
            mLoadingAnim=null;
        }
    }

      /**
       * Adapter that binds each SSID string to one row.
       */
      class WifiAdapter extends BaseQuickAdapter<String,BaseViewHolder>{


          public WifiAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
              super(layoutResId, data);
          }

          @Override
          protected void convert(BaseViewHolder helper, String item) {
              // Empty or null names hide the whole row instead of showing a blank entry; because
              // holders are recycled, the other branch has to make the row visible again.
              if (TextUtils.isEmpty(item)){
                  helper.getView(R.id.rootView).setVisibility(View.GONE);
              }else{
                  helper.setText(R.id.tv_wifi,item);
                  helper.getView(R.id.rootView).setVisibility(View.VISIBLE);
              }
          }
      }
}
