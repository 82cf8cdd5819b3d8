// Stands in for CheckVersionLib's APKDownloadListener (com.allenliu.versionchecklib): told how an
// update download goes.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
