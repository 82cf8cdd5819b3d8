package com.ralrilor.netlib.bean.country;

import com.ralrilor.netlib.bean.base.BaseObtain;

import java.util.List;

//国家列表
public class CountryListObtain extends BaseObtain {
    private List<SortModel> data;

    /**
     * This is null when the response has no data field.
     */
    public List<SortModel> getData() {
        return data;
    }
}
