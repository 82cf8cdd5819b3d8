package com.belvilix.wecsee.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The steps every screen and fragment fills in, run in this order: read the parameters, give the
 * layout, set up its views, then start the work.
 */
public interface LogicService {

    /**
     * parms may be read before any view exists, so it should only keep values for the later steps.
     */
    void initParms(Bundle parms);

    /**
     * Returns a layout resource id, as R.layout values are ints.
     */
    int bindLayout();

    void initView(View view);

    void doBusiness(Context mContext);
}
