package com.belvilix.wecsee.bean;

import java.util.List;

/**
 * The album files of one day; title is the day, for example "20240101".
 */
public class VedioBean {
    private String title;
    private List<ImageBean> list;

    public VedioBean(String title, List<ImageBean> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<ImageBean> getList() {
        return list;
    }

    public long getTimeLong() {
        // "20240101" gives 20240101, so later days compare greater; a title without digits gives
        // 0.
        return digitsOf(title);
    }

    /**
     * "20240101-0830" gives 202401010830; null or text without digits gives 0.
     */
    static long digitsOf(String text) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
