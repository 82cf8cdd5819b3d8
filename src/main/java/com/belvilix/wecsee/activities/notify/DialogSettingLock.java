/*
 * A bottom-anchored dialog that edits one lock setting and returns the result to its caller. The
 * "TYPE" extra chooses which setting it edits, and "obj" gives the current value. PATTERN shows
 * three radio buttons and returns "00", "01" or "02". Every other type shows a seek bar and
 * returns its progress as a decimal string. initView reads type and value, so it relies on
 * initParms having set them first. The result intent repeats TYPE so the caller can tell which
 * setting changed.
 */
package com.belvilix.wecsee.activities.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.base.BaseMvpView;

public class DialogSettingLock extends BaseMvpMvpActivity<BaseMvpPresenter<BaseMvpView>, BaseMvpView> implements BaseMvpView, View.OnClickListener {

    private RadioGroup radioPattern;
    private RadioButton redioPattern0;
    private RadioButton redioPattern1;
    private RadioButton redioPattern2;
    private SeekBar seekBar;
    private String type;
    private String value;
    /**
     * These are the keys callers put in "TYPE". SHANG_SUO_TIME is never compared here: any type
     * other than PATTERN, VIOCE or MistackTimes takes the close-time branch.
     */
    public static final String VIOCE = "VIOCE";
    public static final String MistackTimes = "MistackTimes";
    public static final String SHANG_SUO_TIME = "SHANG_SUO_TIME";
    public static final String PATTERN = "PATTERN";

    @Override
    public int bindLayout() {
        return R.layout.dialog_setting_lock;
    }

    @Override
    public void initParms(Bundle parms) {
        type = getIntent().getStringExtra("TYPE");
        value = getIntent().getStringExtra("obj");
    }

    @Override
    public void initView(View view) {
        tvTitle = findViewById(R.id.tvTitle);
        setWindGravity(Gravity.BOTTOM);
        seekBar = findViewById(R.id.seek_bar);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        redioPattern0 = findViewById(R.id.redioPattern0);
        redioPattern0.setOnClickListener(this);
        redioPattern1= findViewById(R.id.redioPattern1);
        redioPattern1.setOnClickListener(this);
        redioPattern2 = findViewById(R.id.redioPattern2);
        redioPattern2.setOnClickListener(this);
        if (type.equals(PATTERN)) {
            tvTitle.setText(getString(R.string.lock_setting_infor_pattern));
            radioPattern=findViewById(R.id.radioPattern);
            radioPattern.setVisibility(View.VISIBLE);
            // Matching uses contains, so "01" selects pattern 1 and "02" selects pattern 2.
            // Anything else, including "00", falls through to pattern 0.
            if(value.contains("1")){
                redioPattern1.setChecked(true);
            }else if(value.contains("2")){
                redioPattern2.setChecked(true);
            }else {
                redioPattern0.setChecked(true);
            }
        } else if (type.equals(VIOCE)) {
            // value is parsed as a decimal int, so "05" shows and sets 5. A non-numeric value
            // throws NumberFormatException.
            tvTitle.setText(getString(R.string.lock_setting_infor_voice)+" " + Integer.parseInt(value));
            findViewById(R.id.lineVoice).setVisibility(View.VISIBLE);
            // The voice range is 0 to 8.
            seekBar.setMax(8);
            seekBar.setProgress(Integer.parseInt(value));
        } else if (type.equals(MistackTimes)) {
            tvTitle.setText(getString(R.string.lock_setting_infor_mistack) +" " + Integer.parseInt(value));
            findViewById(R.id.lineVoice).setVisibility(View.VISIBLE);
            // The mistake-count range is 0 to 5.
            seekBar.setMax(5);
            seekBar.setProgress(Integer.parseInt(value));
        } else {
            tvTitle.setText(getString(R.string.lock_setting_infor_closetime) +" " + Integer.parseInt(value));
            findViewById(R.id.lineVoice).setVisibility(View.VISIBLE);
            // The close-time range is 0 to 30. The listener is attached only after this call, so
            // an initial value below 3 is shown unclamped until the bar moves.
            seekBar.setMax(30);
            seekBar.setProgress(Integer.parseInt(value));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (type.equals(VIOCE)) {
                    tvTitle.setText(getString(R.string.lock_setting_infor_voice) + " " + progress);
                } else if(type.equals(MistackTimes)) {
                    tvTitle.setText(getString(R.string.lock_setting_infor_mistack) + " " + progress);
                }else{
                    // the close time never goes below 3 seconds
                    if(progress<3){
                        // setProgress re-enters this listener with 3. The title below reads
                        // seekBar.getProgress() rather than progress, so the outer call also shows
                        // 3.
                        seekBar.setProgress(3);
                    }
                    // Unlike the other titles, there is no space before the number, and " S" is
                    // appended.
                    tvTitle.setText(getString(R.string.lock_setting_infor_closetime) +seekBar.getProgress()+" S");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
        }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                Intent intent = new Intent();
                String config = "";
                if (type.equals(PATTERN)) {
                    // radioPattern is looked up only in the PATTERN branch of initView, and this
                    // code runs only for that type. The default case leaves config as "".
                    switch (radioPattern.getCheckedRadioButtonId()){
                        case R.id.redioPattern0:
                            config="00";
                            LogUtil.i("普通模式");
                            break;
                        case R.id.redioPattern1:
                            config="01";
                            LogUtil.i("双密钥验证模式");
                            break;
                        case R.id.redioPattern2:
                            config="02";
                            LogUtil.i("双用户验证模式");
                            break;
                        default:
                            LogUtil.i("未知");
                            break;
                    }
                } else {
                    // Progress goes out unpadded, e.g. 7 becomes "7". The caller pads single
                    // digits.
                    config=Integer.toString(seekBar.getProgress());
                }
                intent.putExtra("TYPE", type);
                intent.putExtra("obj", config);
                // RESULT_OK is sent only from the complete button. Leaving the dialog any other
                // way keeps the default result.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public BaseMvpPresenter<BaseMvpView> getPresenter() {
        return new BaseMvpPresenter<>();
    }

}
