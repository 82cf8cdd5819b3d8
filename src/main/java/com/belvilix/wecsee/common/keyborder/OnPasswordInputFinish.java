package com.belvilix.wecsee.common.keyborder;

/**
 * Called by PopEnterPassword once every digit of the password is in.
 */
public interface OnPasswordInputFinish {
    /**
     * password holds exactly one digit per box. It is called from the keyboard's click handler, on
     * the UI thread.
     */
    void inputFinish(String password);
}
