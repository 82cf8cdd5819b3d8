// Stands in for LitePal's LitePal (org.litepal): gives DataSupport the application context whose
// database it uses. The application calls initialize(this) in onCreate.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
