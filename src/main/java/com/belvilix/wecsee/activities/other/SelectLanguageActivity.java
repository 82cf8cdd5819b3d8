package com.belvilix.wecsee.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilix.R;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.language.LanguageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.netlib.config.AccountConfig;

import java.util.Arrays;

/**
 * Picks the app's language; "" follows the system. The choice is saved and the main screen opens
 * again in it.
 */
public class SelectLanguageActivity extends BaseActivity {

    /**
     * Codes as AppUtils.getAppLocaleLanguage gives them, in the order of NAMES.
     */
    private static final String[] CODES = {"", "zh", "zh-hant", "en", "ru", "ja", "es", "ko", "it", "cs", "fr", "de"};
    /**
     * Must match CODES entry for entry, since a list position indexes both arrays.
     */
    private static final Integer[] NAMES = {R.string.language_local, R.string.language_china, R.string.language_china_tw,
            R.string.language_english, R.string.language_russkiy, R.string.language_Japanese, R.string.language_spanish,
            R.string.language_korea, R.string.language_lingua_italiana, R.string.language_lingua_czech,
            R.string.language_french, R.string.language_german};

    @Override
    public int bindLayout() {
        return R.layout.ac_listview;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.select_language));
        // No saved language counts as "", so the follow-system row is marked.
        final String current = AccountConfig.getAppLanguage() == null ? "" : AccountConfig.getAppLanguage();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are the NAMES string ids. Row i stands for CODES[i].
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_list_layout, Arrays.asList(NAMES)) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                TextView textView = helper.getView(R.id.list_tv);
                textView.setText(item);
                // The saved choice stands out.
                boolean selected = CODES[helper.getLayoutPosition()].equals(current);
                textView.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.main_color : R.color.text_color));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position picks the code from the parallel CODES array.
                selectLanguage(CODES[position]);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void selectLanguage(String code) {
        // Saved before the language is applied.
        AccountConfig.setAppLanguage(code);
        // Applied to the application context, so screens created later use it.
        LanguageUtil.applyLanguage(getApplicationContext(), AppUtils.getAppLocaleLanguage());
        // Every open screen was drawn in the old language, so the app starts over at the main screen.
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before MainActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
