package com.ralrilor.netlib.bean.country;

/**
 * A country of the list: its names, its AES-encrypted TMS address, and the initial it is sorted
 * and grouped under.
 */
public class SortModel {
    private String cnName;
    private String enName;
    private String tmsIP;
    /**
     * The only field with a setter, so it can be filled or replaced after parsing, as for
     * grouping.
     */
    private String sortLetters;

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public String getTmsIP() {
        return tmsIP;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
