package com.belvilix.wecsee.activities.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.SelectCountryView;
import com.belvilix.wecsee.mvp.presenter.SelectCountryPresenter;
import com.belvilix.wecsee.sortlistview.CharacterParser;
import com.belvilix.wecsee.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.netlib.bean.country.SortModel;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list, grouped under its initials and searchable by name or pinyin. The chosen
 * country picks the regional server; the user then logs in to it.
 */
public class SelectCountryActivity extends BaseMvpMvpActivity<SelectCountryPresenter, SelectCountryView> implements SelectCountryView {

    /**
     * The whole list in sorted order; the adapter shows the part that matches the search.
     */
    private final List<SortModel> countries = new ArrayList<>();
    /**
     * Starts empty. Only filter fills it.
     */
    private BaseQuickAdapter<SortModel, BaseViewHolder> adapter;
    private XEditText etSearch;

    @Override
    public int bindLayout() {
        return R.layout.activity_select_country_layout;
    }

    @Override
    public SelectCountryPresenter getPresenter() {
        return presenter != null ? presenter : new SelectCountryPresenter(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.select_country));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<SortModel, BaseViewHolder>(R.layout.item_country_layout, new ArrayList<SortModel>()) {
            @Override
            protected void convert(BaseViewHolder helper, SortModel item) {
                // The initial heads only the first country of its group.
                int position = helper.getLayoutPosition();
                // Compares with the row above in the shown list, so during a search each group's
                // initial heads its first match. This relies on countries being sorted by sort
                // letters.
                boolean first = position == 0 || !item.getSortLetters().equals(getItem(position - 1).getSortLetters());
                helper.setText(R.id.tv_letter, item.getSortLetters());
                helper.setGone(R.id.tv_letter, first);
                helper.setText(R.id.list_tv, nameOf(item));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // getItem reads the filtered list, so the country passed is the one on the tapped
                // row.
                presenter.doOnSelectCountry(adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lower-cased. An empty text matches every country, because
                // contains("") is true.
                filter(s.toString().trim().toLowerCase());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        presenter.getCountryList();
    }

    private String nameOf(SortModel item) {
        // Any app language containing "zh" shows the Chinese name, otherwise the English one.
        // filter matches against the same name.
        return AppUtils.getAppLocaleLanguage().contains("zh") ? item.getCnName() : item.getEnName();
    }

    /**
     * A country matches when its shown name contains the text, or the pinyin of its Chinese name
     * starts with it; "zhong" finds 中国.
     */
    private void filter(String text) {
        List<SortModel> shown = new ArrayList<>();
        for (SortModel item : countries) {
            if (nameOf(item).toLowerCase().contains(text)
                    || CharacterParser.getInstance().getSelling(item.getCnName()).startsWith(text)) {
                shown.add(item);
            }
        }
        // The adapter gets a new list each time. countries itself is never changed by a search.
        adapter.replaceData(shown);
    }

    @Override
    public void getListCountry(List<SortModel> list) {
        // A new list replaces the old one. A null list leaves it empty.
        countries.clear();
        if (list != null) {
            countries.addAll(list);
        }
        // Applies text typed before the list arrived, so the list starts filtered.
        filter(etSearch.getTrimmedString().toLowerCase());
    }

    @Override
    public void updateCountrySuccessful() {
        // The saved login belongs to the old server, so every screen closes and login starts anew.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
