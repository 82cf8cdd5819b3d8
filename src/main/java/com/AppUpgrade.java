package com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppUpgrade {

    /**
     * google play 唯一标识
     */
    public static final String GOOGLE_VERSION_TAG = "googleVersionTag";

    public interface UpdateAvailable {
        void onUpdateAvailable(String url);

        void onNoUpdateAvailable();
    }

    public static void register(Activity activity, UpdateAvailable callback) {

    }

    public static void unregister() {
    }

    public static void startUpgrade(Activity activity, String packageName, String appPkgName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            if(!TextUtils.isEmpty(appPkgName)){
                // Limits the intent to that one app; if it is not installed, startActivity throws
                // and the catch below only prints the trace.
                intent.setPackage(appPkgName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
