package com.belvilix.wecsee.callback;

/**
 * Hands back the entry picked from a list.
 */
public interface ListCallBack {
    /**
     * Called with the text of the entry picked.
     */
    void resultListStr(String str);
}
