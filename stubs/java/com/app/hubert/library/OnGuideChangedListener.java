// Stand-in for NewbieGuide's OnGuideChangedListener: told when a guide overlay appears and goes.
package com.app.hubert.library;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
