package com.belvilix.wecsee.common.dialogfragment;

import android.view.View;

/**
 * What a tap on a menu row does; MenuItemAdapter sets it as the row's click listener.
 */
public interface MenuItemOnClickListener extends View.OnClickListener {
}
