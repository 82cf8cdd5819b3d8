// Stands in for CheckVersionLib's DownloadBuilder (com.allenliu.versionchecklib): asks the user with
// the UIData's title and content and, once confirmed, downloads its URL and reports to the listener.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.APKDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final UIData uiData;
    private APKDownloadListener apkDownloadListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    public void excuteMission(Context context) {
        final File target = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                : context.getCacheDir(), "update.apk");
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> new Thread(() -> download(target)).start())
                .show();
    }

    private void download(File target) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uiData.downloadUrl).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress && apkDownloadListener != null) {
                        lastProgress = progress;
                        mainHandler.post(() -> apkDownloadListener.onDownloading(progress));
                    }
                }
            }
            if (apkDownloadListener != null) {
                mainHandler.post(() -> apkDownloadListener.onDownloadSuccess(target));
            }
        } catch (Exception e) {
            if (apkDownloadListener != null) {
                mainHandler.post(() -> apkDownloadListener.onDownloadFail());
            }
        }
    }
}
