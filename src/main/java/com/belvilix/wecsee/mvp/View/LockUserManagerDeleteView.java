/*
 * Receives a LockUser list, then an int position from the delete callback, so the screen can act
 * on that index.
 */
package com.belvilix.wecsee.mvp.View;

import com.application.bean.LockUser;
import com.belvilix.wecsee.mvp.base.BaseMvpView;

import java.util.List;

public interface LockUserManagerDeleteView extends BaseMvpView {
    void setLockUserList(List<LockUser> modelList);

    void deleteLockUserSuccessful(int position);
}
