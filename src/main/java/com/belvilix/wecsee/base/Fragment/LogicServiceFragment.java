/*
 * Adds onRefreshData, which BaseSupportFragment calls each time it becomes visible.
 */
package com.belvilix.wecsee.base.Fragment;

import com.belvilix.wecsee.base.LogicService;

public interface LogicServiceFragment extends LogicService {
    void onRefreshData();
}
