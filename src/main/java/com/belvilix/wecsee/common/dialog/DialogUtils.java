/*
 * Builds the Wi-Fi setup guide dialog. alertDialog inflates the guide layout, chooses the tip text
 * by whether url mentions WiFiInputActivity, then chooses the image and caption from type: a
 * bundled drawable when url is empty, otherwise the url loaded by Glide. The next button dismisses
 * the dialog and calls the registered OnDialogClickListener, but only once one has been set. The
 * dialog and button are kept in fields, so each alertDialog call replaces the previous ones, and
 * the countdown timer class updates that same button.
 */
package com.belvilix.wecsee.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvilix.R;
import com.belvilix.wecsee.common.views.AlignTextView;
import com.ralrilor.netlib.constant.AppConfig;

public class DialogUtils {
    /**
     * While this is null, taps on the next button do nothing.
     */
    private OnDialogClickListener onClickListener;
    private Button button;
    /**
     * Replaced on each alertDialog call; the button handler dismisses whichever dialog this field
     * holds when it is clicked.
     */
    private Dialog dialog;

    /**
     * 设置点击事件
     *  回调  OnDialogClickListener
     * @param onListener
     */
    public void setOnDialogClickListener(OnDialogClickListener onListener) {
        onClickListener = onListener;
    }
    /**
     *  显示弹框 - 有图片显示
     * @param context  上下文
     * @param type   配网类型
     * @param url   提示图片
     */
    public  Dialog alertDialog(Context context, String type,String url) {
        dialog = new Dialog(context, R.style.page_dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_config_wifi_guide_layout, null);

        ImageView ivWifiConfig = v.findViewById(R.id.iv_wifi_config);
        TextView tvConfigInfo = v.findViewById(R.id.tv_config_info);

        TextView guideTitle = v.findViewById( R.id.guide_title );
        AlignTextView contentTips = v.findViewById( R.id.content_tips );

        LogUtil.i("url:"+url);

        // A null url skips this test and is handled by the empty check below.
        if (url != null && url.contains("WiFiInputActivity")){
            guideTitle.setText( context.getResources().getString( R.string.soft_title2 ) );
            contentTips.setText(context.getResources().getString(R.string.soft_tips1)
                    +context.getResources().getString(R.string.soft_tips2));
        }else{
            contentTips.setText(context.getResources().getString(R.string.soft_tips1)
                    +context.getResources().getString(R.string.soft_tips2)
                    +context.getResources().getString(R.string.soft_tips3));
        }

        if (TextUtils.isEmpty(url)) {
            // String.contains checks whether type is a substring of "01", so "0", "1" and the
            // empty string also match here, not only "01".
            if ("01".contains(type)) {
                ivWifiConfig.setImageResource(R.drawable.wifi_setting_p1);
                tvConfigInfo.setText(context.getResources().getString(R.string.configure_info));
            } else if ("02".contains(type)) { // 猫眼
                ivWifiConfig.setImageResource(R.drawable.wifi_setting_p1_other);
                tvConfigInfo.setText(context.getResources().getString(R.string.configure_info_cat_eye));
            } else { // 其他
                ivWifiConfig.setImageResource(R.drawable.wifi_setting_p1);
                tvConfigInfo.setText(context.getResources().getString(R.string.configure_info_10));// 其他
            }
        } else {
            // AppConfig.SIMPLE_NAME decides between the substring checks below and the exact
            // switch on type.
            if ("wecsee".equals(AppConfig.SIMPLE_NAME)) {
                // The empty type is ruled out first, since the empty string is a substring of
                // every string and would otherwise match "01".
                if (!TextUtils.isEmpty(type)&&"01".contains(type)){
                    // DiskCacheStrategy.NONE keeps the image out of Glide's disk cache, so it is
                    // fetched again each time the dialog is built.
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig);
                    tvConfigInfo.setText(context.getResources().getString(R.string.configure_info));
                }else if (!TextUtils.isEmpty(type)&&"02".contains(type)){
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig);
                    tvConfigInfo.setText(context.getResources().getString(R.string.configure_info_cat_eye)); // 猫眼
                }
                else {
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig);
                    tvConfigInfo.setText(context.getResources().getString(R.string.configure_info_10)); // 其他
                }
            } else {
                // Exact matches only: "04" gets the lock caption, "10" to "15" the generic
                // caption, and any other value falls back to the same text as "01".
                switch (type) {
                    case "01":
                        Glide.with( context ).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig );
                        tvConfigInfo.setText(context.getResources().getString(R.string.configure_info));
                        break;
                    case "02": // 猫眼
                        Glide.with( context ).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig );
                        tvConfigInfo.setText(context.getResources().getString(R.string.configure_info_cat_eye)); // 猫眼
                        break;
                    case "04": // 智能锁体
                        Glide.with( context ).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig );
                        tvConfigInfo.setText(context.getResources().getString(R.string.configure_info_lock)); // 智能锁体
                        break;
                    case "10":
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                    case "15":
                        Glide.with( context ).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig );
                        tvConfigInfo.setText(context.getResources().getString(R.string.configure_info_10)); // 其他
                        break;
                    default:
                        Glide.with( context ).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(ivWifiConfig );
                        tvConfigInfo.setText(context.getResources().getString(R.string.configure_info));
                        break;
                }
            }
        }

        // 定义Button变量，并绑定资源id。进行事件设定。
        button = v.findViewById(R.id.btn_next);
        // The dismiss and the callback both depend on a listener being set; without one the tap
        // changes nothing.
        button.setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onClickListener != null) {
                    dialog.dismiss();
                    onClickListener.onCancelClick();
                }
            }
        } );

        // Starts the button in its enabled look, the same state GetVerifyCodeTimeCount.onFinish
        // restores.
        button.setClickable(true);
        button.setEnabled(true);
        button.setBackgroundResource(R.drawable.btn_login_shape);
        button.setText(context.getString(R.string.next_step));

        // 设置自定义的样式到dialog上
        dialog.setContentView(v);
        // Neither the back key nor an outside touch closes it, so the next button with a listener
        // set is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    public interface OnDialogClickListener {
        void onCancelClick();
    }
    /********** 倒计时 *******/
    private class GetVerifyCodeTimeCount extends CountDownTimer {
        private Context context;

        private GetVerifyCodeTimeCount(Context context, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            button.setClickable(true);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.btn_login_shape);
            button.setText(context.getString(R.string.next_step));

        }
        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {// 计时过程显示
            button.setClickable(false);
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.btn_login_shape_normal1);
            // Integer division drops the fraction, so 4999 ms left shows "4s ".
            button.setText(millisUntilFinished / 1000 + "s ");
        }
    }
}
