/*
 * Callbacks pass a String, a list of androidx Fragments, or nothing.
 */
package com.belvilix.wecsee.mvp.View;

import androidx.fragment.app.Fragment;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

import java.util.List;

public interface MainView extends BaseMvpView {
    void findNewVersion(String bean);

    void checkPermission();

    void listFragment(List<Fragment> mfragments);
}
