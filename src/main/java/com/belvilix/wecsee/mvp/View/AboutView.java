/*
 * Adds nothing to BaseMvpView, so only the base view callbacks apply.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface AboutView extends BaseMvpView {

}
