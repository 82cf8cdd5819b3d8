package com.application.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.application.Native;
import com.application.commands.RxSchedulerHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;

/**
 * 视频通话中的截图与录像文件。目录与 FileSdcardHelper 读取时一致:
 * 根目录 + appSd + 设备id + "/" 为相册, + "/video" 为录像, LAST_PIC + 设备id + "/日期/" 为最后一帧
 */
public class PlayHelpUtils {
    public static final String LAST_PIC = "lastPic/";

    /**
     * 保存一帧图片
     *
     * @param isLast true 存为设备最后一帧(首页展示), false 存入相册
     */
    public static Observable<Boolean> screenshots(Context context, String appSd, String devId, Bitmap bitmap, boolean isLast) {
        return Observable.fromCallable(() -> {
            if (bitmap == null) {
                return false;   // no frame came (a call declined before video): nothing to save
            }
            // The first 8 characters are the day and the last 6 the time of day. Both directory
            // and file names are cut from this one stamp.
            String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            // The album lists <device>/<day>/<time>.jpg
            File dir = isLast ? new File(getRoot(context) + appSd + LAST_PIC + devId + "/" + now.substring(0, 8))
                    : new File(getRoot(context) + appSd + devId + "/" + now.substring(0, 8));
            // A directory that is missing and cannot be created yields false, not an error.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // The album file drops the day, since its directory already names it. The last-frame
            // file keeps the full stamp.
            try (FileOutputStream fos = new FileOutputStream(new File(dir, (isLast ? now : now.substring(8)) + ".jpg"))) {
                // Returns whether the JPEG was written. An exception from opening the file reaches
                // the subscriber as onError.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
        }).compose(RxSchedulerHelper.<Boolean>ioToMain());
    }

    /**
     * 开始或停止录像
     *
     * @return 开始时为录像文件路径, 停止时为null
     */
    public static String videoRecord(Context context, String appSd, boolean start, String devId, Bitmap bitmap) {
        // Stopping needs no directory or path.
        if (!start) {
            Native.StopAviRecord();
            return null;
        }
        // This must stay the path the album reads videos from.
        File dir = new File(getRoot(context) + appSd + devId + "/video");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The album groups videos by the day before "-"
        String path = new File(dir, new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".mp4").getAbsolutePath();
        Native.StartAviRecord(path, 1);
        return path;
    }

    private static String getRoot(Context context) {
        // API 28 and below write under the shared storage root. Newer versions write under the
        // app's own Pictures directory.
        if (Build.VERSION.SDK_INT <= 28) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
}
