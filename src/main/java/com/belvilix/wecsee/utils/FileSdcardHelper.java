/*
 * Stores, finds, compresses and deletes camera pictures and videos on external storage, one folder
 * tree per device serial. Per-device paths are built the same way: a root, then getApp_sd(), then
 * the equipment name. The root is the external storage root on API 28 and below, and the app's
 * external Pictures directory above that. Pictures sit in subfolders, videos in a "video"
 * subfolder, and a separate LAST_PIC tree holds other images. Public Observable methods wrap
 * private blocking file routines: the work runs only on subscription, emits one non-null result,
 * then completes, using RxSchedulerHelper.ioToMain(). Gallery saves go through saveBitmap, which
 * writes a file directly on older APIs and goes through MediaStore via saveSignImage on newer
 * ones.
 */
package com.belvilix.wecsee.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.application.commands.RxSchedulerHelper;
import com.application.utils.LogUtil;
import com.application.utils.PlayHelpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.bean.ImageBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.constant.AppConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileSdcardHelper {
    /**
     * Log tag for the android.util.Log calls in this class; the LogUtil calls don't use it.
     */
    private static final String TAG = "SDFileHelper";

    /**
     * Returns the app folder segment with a slash on both sides, so it can sit directly between a
     * storage root and an equipment name: a simple name "App" gives "/App/", so the full folder is
     * root + "/App/" + "abcdef" + "/".
     */
    public static String getApp_sd() {
        return "/" + AppConfig.getSimpleName() + "/";
    }

    /**
     * Loads the image at url as a Bitmap through Glide and saves it to the gallery under fileName
     * once it arrives. Nothing is returned, so the toast is the only feedback. If Glide can't load
     * the url, onResourceReady isn't called, so no file is written and no toast appears.
     */
    public static void downloadAWSImage(String fileName, String url) {
        RequestOptions requestOptions = new RequestOptions();
        // Glide is bound to the application context, so the request isn't tied to any screen's
        // lifecycle and goes on after the screen that started it closes.
        Glide.with(GlobalApp.getAppContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The success toast is shown only when saveBitmap returns true.
                if (saveBitmap(resource,fileName)) {
                    Toast.makeText(GlobalApp.getAppContext(),GlobalApp.getAppContext().getResources().getString(com.belvilix.R.string.save_image_success),Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Wraps loadFileFromSD for one equipment name. Nothing is read until subscription. The list is
     * then emitted once, even when empty, and the stream completes. Exceptions thrown inside
     * subscribe reach the subscriber's onError, and scheduling comes from
     * RxSchedulerHelper.ioToMain().
     */
    public static Observable<List<ImageBean>> loadStorageImage(String sn) {
        return Observable.create(new ObservableOnSubscribe<List<ImageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageBean>> e) throws Exception {

                List<ImageBean> imageInfoList = loadFileFromSD(sn);
                // loadFileFromSD always returns a list, so this check always passes and an empty
                // list is still emitted.
                if (imageInfoList != null) {
                    LogUtil.i("LIst:" + imageInfoList.size());
                    e.onNext(imageInfoList);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<List<ImageBean>>ioToMain());
    }

    /**
     * Same pattern as the single-name form, but gathers the pictures of every device through
     * loadAllImage; a null or empty device list emits an empty list.
     */
    public static Observable<List<ImageBean>> loadStorageImage(List<DeviceInfo> deviceInfoList) {
        return Observable.create(new ObservableOnSubscribe<List<ImageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageBean>> e) throws Exception {

                List<ImageBean> imageInfoList = loadAllImage(deviceInfoList);
                if (imageInfoList != null) {
                    e.onNext(imageInfoList);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<List<ImageBean>>ioToMain());
    }


    /**
     * Video counterpart of loadStorageImage(String). Subscribing can delete files on disk, because
     * loadVideoFromSD removes video-folder files of 1500 bytes or less.
     */
    public static Observable<List<ImageBean>> loadStorageVideo(String sn) {
        return Observable.create(new ObservableOnSubscribe<List<ImageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageBean>> e) throws Exception {

                List<ImageBean> imageInfoList = loadVideoFromSD(sn);
                if (imageInfoList != null) {
                    e.onNext(imageInfoList);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<List<ImageBean>>ioToMain());
    }

    /**
     * Emits the videos of all devices; as with the single-device form, each subscription can
     * delete undersized files in every device's video folder.
     */
    public static Observable<List<ImageBean>> loadStorageVideo(List<DeviceInfo> deviceInfoList) {
        return Observable.create(new ObservableOnSubscribe<List<ImageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageBean>> e) throws Exception {

                List<ImageBean> imageInfoList = loadAllVideo(deviceInfoList);
                if (imageInfoList != null) {
                    e.onNext(imageInfoList);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<List<ImageBean>>ioToMain());
    }

    /**
     * Only the exact string "PIC" selects pictures; any other value, including "pic", selects
     * videos. A null loadType throws NullPointerException before any Observable is built.
     */
    public static Observable<List<ImageBean>> loadPicAndVedio(List<DeviceInfo> deviceInfoList, String loadType) {
        if (loadType.equals("PIC")) {
            return loadStorageImage(deviceInfoList);
        } else {
            return loadStorageVideo(deviceInfoList);
        }
    }

    /**
     *
     * @param equipmentName 设备名
     * @param loadType  类型
     */
    public static Observable<List<ImageBean>> loadPicAndVedio(String equipmentName, String loadType) {
        // Same dispatch for a single equipment name, which is used directly as the device's folder
        // name.
        if (loadType.equals("PIC")) {
            return loadStorageImage(equipmentName);
        } else {
            return loadStorageVideo(equipmentName);
        }
    }


    /**
     * Instance method, unlike most here, so it needs a FileSdcardHelper object. It emits the
     * Boolean from saveEquipmentLatestImage, which is true on every path, so subscribers get true
     * even when the name was too short or the write threw.
     */
    public Observable<Boolean> saveStorageEquipmentLatestImage(String equipmentName, byte[] byteArray, String fileName) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                Boolean isSaved = saveEquipmentLatestImage(equipmentName, byteArray, fileName);
                if (isSaved != null) {
                    e.onNext(isSaved);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Boolean>ioToMain());
    }

    /**
     * synchronized holds the lock only while the Observable is built and returned; the directory
     * scan runs later, at subscription, outside the lock. When no matching file exists, the stream
     * completes with no onNext, so a completion-only stream means "no image".
     */
    public synchronized Observable<String> loadStorageEquipmentLatestImage(String equipmentName, String fileName) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                String path = loadEquipmentLatestImage(equipmentName, fileName);
                Log.i(TAG, "loadStorageEquipmentLatestImage: " + path);
                if (path != null) {
                    e.onNext(path);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }

    /**
     * Deletes one file on subscription and emits deleteFile's result: true only if a regular file
     * existed at filePath and File.delete succeeded.
     */
    public static Observable<Boolean> deleteImageFile(String filePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                Boolean isDeleted = deleteFile(filePath);
                if (isDeleted != null) {
                    e.onNext(isDeleted);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Boolean>ioToMain());
    }

    /**
     * The emitted value is always false, because deleteFileList returns false on all paths;
     * completion marks the end of the deletions.
     */
    public static Observable<Boolean> deleteImageFileList(List<String> filePathList) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                Boolean isDeleted = deleteFileList(filePathList);
                if (isDeleted != null) {
                    e.onNext(isDeleted);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Boolean>ioToMain());
    }

    /**
     * Removes the whole tree of one equipment folder, including its picture subfolders and its
     * video folder, and emits true; deleteFolder and deleteAllFile return true on every path.
     */
    public static Observable<Boolean> deleteAllFolder(String sn) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                Boolean isDeleted = deleteFolder(sn,false);
                if (isDeleted != null) {
                    e.onNext(isDeleted);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Boolean>ioToMain());
    }

    /**
     * Same as deleteAllFolder but with isLast=true, so only this equipment's LAST_PIC tree is
     * removed.
     */
    public static Observable<Boolean> deleteLastImage(String sn) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                Boolean isDeleted = deleteFolder(sn,true);
                if (isDeleted != null) {
                    e.onNext(isDeleted);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Boolean>ioToMain());
    }


    /**
     * Writes byteArray as fileName directly inside the equipment folder, creating the folder
     * first. Nothing is written unless equipmentName is longer than 5 characters. The method
     * returns true on every path, including a skipped write and a caught IOException.
     */
    private Boolean saveEquipmentLatestImage(String equipmentName, byte[] byteArray, String fileName) {
        FileOutputStream fos;
        String dirPath;
        File dir;
        if (equipmentName != null && equipmentName.length() > 5) {
            // API 28 and below use the shared external storage root and require it to be mounted;
            // newer APIs use the app-specific external Pictures directory, and this code runs no
            // mount check for it.
            if (Build.VERSION.SDK_INT <= 28) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        dirPath = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd() + equipmentName + "/";
                        dir = new File(dirPath);
                        // mkdirs creates the app folder and the equipment folder in one call. Its
                        // result isn't checked, so a failure shows up as FileNotFoundException
                        // from the FileOutputStream below, which is caught and logged as an
                        // IOException.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // dirPath already ends in "/", so this adds a second slash; java.io.File
                        // collapses repeated separators, so the path is unchanged.
                        File file = new File(dirPath + "/", fileName);
                        // FileOutputStream truncates any existing file of this name, so repeated
                        // saves keep only the newest bytes.
                        fos = new FileOutputStream(file);
                        fos.write(byteArray);
                        fos.close();
                        Log.d(TAG, "图片已成功保存到" + file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "SD卡文件不存在");
                }
            } else {
                try {
                    dirPath = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + getApp_sd() + equipmentName + "/";
                    dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dirPath + "/", fileName);
                    fos = new FileOutputStream(file);
                    fos.write(byteArray);
                    fos.close();
                    Log.d(TAG, "图片已成功保存到" + file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Looks for a regular file named exactly fileName directly inside the equipment folder,
     * without searching subfolders, and returns its absolute path. It returns null when the name
     * has 5 characters or fewer, the folder is missing, listing fails, no entry matches, or an
     * exception is caught.
     */
    private String loadEquipmentLatestImage(String equipmentName, String fileName) {
        String path;
        if(equipmentName!=null && equipmentName.length()>5) {
            Log.i(TAG, "加载本地第一张最新图片:" + equipmentName);
            if (Build.VERSION.SDK_INT <= 28) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    try {
                        path = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd() + equipmentName + "/";
                        File directory = new File(path);
                        if (directory.exists()) {
                            // listFiles returns null when the path isn't a readable directory;
                            // that case goes to the else branch and returns null.
                            File[] fileList = directory.listFiles();
                            if (fileList != null && fileList.length >= 0) {
                                // A linear scan that returns on the first entry whose name
                                // matches.
                                for (File file : fileList) {
                                    if (file.isFile() && file.getName().equals(fileName)) {
                                        Log.d(TAG, "首页加载,文件返回路径.." + file.getAbsolutePath());
                                        return file.getAbsolutePath();
                                    }
                                }
                            } else {
                                Log.d(TAG, "首页加载,文件不存在..");
                                return null;
                            }
                        } else {
                            Log.d(TAG, "首页加载,已设备建立的文件夹不存在");
                            return null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "SD卡文件不存在");
                    return null;
                }
            } else {
                try {
                    // This branch catches Exception; the older branch catches IOException, which
                    // getCanonicalPath declares.
                    path = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + getApp_sd() + equipmentName + "/";
                    File directory = new File(path);
                    if (directory.exists()) {
                        File[] fileList = directory.listFiles();
                        if (fileList != null && fileList.length >= 0) {
                            for (File file : fileList) {
                                if (file.isFile() && file.getName().equals(fileName)) {
                                    Log.d(TAG, "首页加载,文件返回路径.." + file.getAbsolutePath());
                                    return file.getAbsolutePath();
                                }
                            }
                        } else {
                            Log.d(TAG, "首页加载,文件不存在..");
                            return null;
                        }
                    } else {
                        Log.d(TAG, "首页加载,已设备建立的文件夹不存在");
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Collects picture entries for one equipment. The layout expected is root + getApp_sd() + name
     * + "/" + sub + "/" + file. Loose files directly in the equipment folder are skipped, because
     * listFiles on a plain file returns null. Any path containing "video" is left out, which drops
     * the recordings in the "video" subfolder. The result is never null: it is empty when nothing
     * is found or the name has 5 characters or fewer.
     */
    private static List<ImageBean> loadFileFromSD(String equipmentName) {
        String path;
        String fileName;
        List<ImageBean> loadedImageInfoList = new ArrayList<>();
        if(equipmentName!=null && equipmentName.length()>5) {
            if (Build.VERSION.SDK_INT <= 28) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        path = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd() + equipmentName + "/";
                        File directory = new File(path);
                        if (directory.exists()) {
                            {
                                File[] fileList = directory.listFiles();
                                if (fileList != null) {
                                    for (File file : fileList) {
                                        // Wrapping the entry in a new File only copies its path;
                                        // the exists check that follows catches entries removed
                                        // after the listing.
                                        File subDirectory = new File(file.getAbsolutePath());
                                        if (subDirectory.exists()) {
                                            File[] subFileList = subDirectory.listFiles();
                                            if (subFileList != null && subFileList.length > 0) {
                                                for (File subFile : subFileList) {
                                                    // The "video" test runs on the whole absolute path.
                                                    // Every picture is therefore also left out when any
                                                    // folder above contains "video", including the root,
                                                    // the app folder or the equipment name.
                                                    if (subFile != null && !subFile.getAbsolutePath().contains("video")) {
                                                        ImageBean imageBean = new ImageBean();
                                                        fileName = subFile.getName();
                                                        imageBean.setFileName(fileName);
                                                        imageBean.setFilePath(subFile.getAbsolutePath());
                                                        // strTime joins the parent folder name with the file
                                                        // name minus its last four characters. Example:
                                                        // ".../abcdef/day01/clip7.jpg" splits on "/" so
                                                        // connector[length-2] is "day01", and "clip7.jpg"
                                                        // becomes "clip7", giving "day01-clip7". A name of 4
                                                        // characters or fewer leaves strTime unset, but the
                                                        // bean is still added.
                                                        if (subFile.getAbsolutePath().length() > 10 && subFile.getAbsolutePath().contains("/")) {
                                                            String[] connector = subFile.getAbsolutePath().split("/");
                                                            String date_Time = connector[connector.length - 2];
                                                            String time = subFile.getName();
                                                            if (time.length() > 4) {
                                                                time = time.substring(0, time.length() - 4);
                                                                imageBean.setStrTime(date_Time + "-" + time);
                                                            }
                                                        }
                                                        // Entries are added in listFiles order, and no
                                                        // sorting happens here; callers that need time order
                                                        // must sort by strTime or name.
                                                        loadedImageInfoList.add(imageBean);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // Same walk as the older-API branch, rooted in the app-specific Pictures
                    // directory. It catches Exception, so an error during the walk is logged and
                    // the entries gathered so far are still returned.
                    path = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + getApp_sd() + equipmentName + "/";
                    File directory = new File(path);
                    if (directory.exists()) {
                        {
                            File[] fileList = directory.listFiles();
                            if (fileList != null) {
                                for (File file : fileList) {
                                    File subDirectory = new File(file.getAbsolutePath());
                                    if (subDirectory.exists()) {
                                        File[] subFileList = subDirectory.listFiles();
                                        if (subFileList != null && subFileList.length > 0) {
                                            for (File subFile : subFileList) {
                                                if (subFile != null && !subFile.getAbsolutePath().contains("video")) {
                                                    ImageBean imageBean = new ImageBean();
                                                    fileName = subFile.getName();
                                                    imageBean.setFileName(fileName);
                                                    imageBean.setFilePath(subFile.getAbsolutePath());
                                                    if (subFile.getAbsolutePath().length() > 10 && subFile.getAbsolutePath().contains("/")) {
                                                        String[] connector = subFile.getAbsolutePath().split("/");
                                                        String date_Time = connector[connector.length - 2];
                                                        String time = subFile.getName();
                                                        if (time.length() > 4) {
                                                            time = time.substring(0, time.length() - 4);
                                                            imageBean.setStrTime(date_Time + "-" + time);
                                                        }
                                                    }
                                                    loadedImageInfoList.add(imageBean);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loadedImageInfoList;
    }





    /**
     * Returns the absolute paths of all entries two levels under the equipment's LAST_PIC tree,
     * root + getApp_sd() + LAST_PIC + name + "/" + sub + "/" + entry, with no filtering by type.
     * LAST_PIC is concatenated without a separator of its own, so any slash between it and the
     * name must come from the constant. The list is empty when nothing is found.
     */
    public static List<String> getLasePic(String equipmentName) {
        String path;
        List<String> loadedImageInfoList = new ArrayList<>();
        if(equipmentName!=null && equipmentName.length()>5) {
            if (Build.VERSION.SDK_INT <= 28) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        path = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd() + PlayHelpUtils.LAST_PIC + equipmentName + "/";
                        File directory = new File(path);
                        if (directory.exists()) {
                            File[] fileList = directory.listFiles();
                            if (fileList != null) {
                                for (File file : fileList) {
                                    File subDirectory = new File(file.getAbsolutePath());
                                    if (subDirectory.exists()) {
                                        File[] subFileList = subDirectory.listFiles();
                                        if (subFileList != null && subFileList.length > 0) {
                                            for (File subFile : subFileList) {
                                                // Entries of a listFiles array are never null, so
                                                // this check always passes; folders at this level
                                                // are added as paths too.
                                                if (subFile != null) {
                                                    loadedImageInfoList.add(subFile.getAbsolutePath());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    path = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + getApp_sd() + PlayHelpUtils.LAST_PIC + equipmentName + "/";
                    File directory = new File(path);
                    if (directory.exists()) {
                        File[] fileList = directory.listFiles();
                        if (fileList != null) {
                            for (File file : fileList) {
                                File subDirectory = new File(file.getAbsolutePath());
                                if (subDirectory.exists()) {
                                    File[] subFileList = subDirectory.listFiles();
                                    if (subFileList != null && subFileList.length > 0) {
                                        for (File subFile : subFileList) {
                                            if (subFile != null) {
                                                loadedImageInfoList.add(subFile.getAbsolutePath());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loadedImageInfoList;
    }

    /**
     * Lists recordings from the equipment's "video" folder. Each file of 1500 bytes or less is
     * deleted rather than listed, whatever its extension. Larger files are listed only if the name
     * contains ".mp4". Reading therefore changes the disk: a file that is small at scan time is
     * removed. The result is never null.
     */
    private static List<ImageBean> loadVideoFromSD(String equipmentName) {
        String path;
        List<ImageBean> loadedImageInfoList = new ArrayList<>();
        if(equipmentName!=null && equipmentName.length()>5){
            if (Build.VERSION.SDK_INT <= 28) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // The video folder itself is listed, so no trailing slash is needed;
                        // listFiles returns each child with its full path.
                        path = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd() + equipmentName + "/video";
                        File directory = new File(path);
                        if (directory.exists()) {
                            File[] fileList = directory.listFiles();
                            if (fileList != null) {
                                for (File file : fileList) {
                                    ImageBean imageBean = new ImageBean();
                                    LogUtil.i(file.getName()+"视频文件大小:"+file.length());
                                    // A file of exactly 1500 bytes also falls into the delete
                                    // branch.
                                    if (file.length() > 1500) {
                                        if (file.getName().contains(".mp4")) {
                                            imageBean.setFileName(file.getName());
                                            imageBean.setFilePath(file.getAbsolutePath());
                                            // For videos, strTime is only the file name minus its
                                            // last four characters: "clip7.mp4" gives "clip7". No
                                            // folder name is added, since videos sit directly in
                                            // the video folder.
                                            if (file.getAbsolutePath().length() > 10 && file.getAbsolutePath().contains("/")) {
                                                String[] connector = file.getAbsolutePath().split("/");
                                                String date_Time = connector[connector.length - 1];
                                                // A name of 4 characters or fewer, such as ".mp4"
                                                // alone, leaves strTime unset; the bean is still
                                                // added.
                                                if (date_Time.length() > 4) {
                                                    date_Time = date_Time.substring(0, date_Time.length() - 4);
                                                    imageBean.setStrTime(date_Time);
                                                }
                                            }
                                            loadedImageInfoList.add(imageBean);
                                        }
                                    } else {
                                        file.delete();
                                    }
                                }
                            } else {
                                Log.d(TAG, "视频文件以设备建立的文件夹不存在");
                            }
                        } else {
                            Log.d(TAG, "视频文件SD卡文件不存在");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Same filtering and deletion as the older branch, without logging each file's
                // size.
                try {
                    path = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + getApp_sd() + equipmentName + "/video";
                    File directory = new File(path);
                    if (directory.exists()) {
                        File[] fileList = directory.listFiles();
                        if (fileList != null) {
                            for (File file : fileList) {
                                ImageBean imageBean = new ImageBean();
                                if (file.length() > 1500) {
                                    if (file.getName().contains(".mp4")) {
                                        imageBean.setFileName(file.getName());
                                        imageBean.setFilePath(file.getAbsolutePath());
                                        if (file.getAbsolutePath().length() > 10 && file.getAbsolutePath().contains("/")) {
                                            String[] connector = file.getAbsolutePath().split("/");
                                            String date_Time = connector[connector.length - 1];
                                            if (date_Time.length() > 4) {
                                                date_Time = date_Time.substring(0, date_Time.length() - 4);
                                                imageBean.setStrTime(date_Time);
                                            }
                                        }
                                        loadedImageInfoList.add(imageBean);
                                    }
                                } else {
                                    file.delete();
                                }
                            }
                        } else {
                            Log.d(TAG, "视频文件以设备建立的文件夹不存在");
                        }
                    } else {
                        Log.d(TAG, "视频文件SD卡文件不存在");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loadedImageInfoList;
    }


    /**
     * Concatenates each device's picture list in deviceInfoList order, using getSn() as the
     * equipment folder name. A device whose serial is null or has 5 characters or fewer
     * contributes nothing, and a repeated serial adds its pictures twice.
     */
    private static List<ImageBean> loadAllImage(List<DeviceInfo> deviceInfoList) {

        List<ImageBean> storageImageInfoList = new ArrayList<>();

        if(deviceInfoList!=null && deviceInfoList.size()>0){
            for (int i=0;i<deviceInfoList.size();i++){
                storageImageInfoList.addAll(loadFileFromSD(deviceInfoList.get(i).getSn()));
            }
        }
        return storageImageInfoList;
    }

    /**
     * Video counterpart of loadAllImage; the deletion of small files in loadVideoFromSD happens
     * for every device in the list.
     */
    private static List<ImageBean> loadAllVideo(List<DeviceInfo> deviceInfoList) {
        List<ImageBean> storageImageInfoList = new ArrayList<>();
        if(deviceInfoList!=null && deviceInfoList.size()>0){
            for (int i=0;i<deviceInfoList.size();i++){
                storageImageInfoList.addAll(loadVideoFromSD(deviceInfoList.get(i).getSn()));
            }
        }
        return storageImageInfoList;
    }


    /**
     * Returns true only when external storage is mounted, filePath names an existing regular file
     * and File.delete succeeds; folders are never removed here. The mount check applies on every
     * API level, including paths in the app-specific directory. A null filePath makes new File
     * throw NullPointerException, which is caught and gives false.
     */
    private static boolean deleteFile(String filePath) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                File file = new File(filePath);
                if (file.isFile() && file.exists()) {
                    return file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Deletes each listed regular file and, for any path containing "mp4", the matching "jpg" path
     * as well; missing files are skipped. An exception ends the loop at that entry, and earlier
     * entries stay deleted. The result is false on every path, including a null list.
     */
    private static boolean deleteFileList(List<String> filePathList) {

        if (filePathList == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT <= 28) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    for (int i = 0; i < filePathList.size(); i++) {
                        File file = new File(filePathList.get(i));
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                        // a video also has a jpg thumbnail next to it
                        if (filePathList.get(i).contains("mp4")) {
                            // String.replace swaps every occurrence, not only the extension:
                            // "/v/clip.mp4" becomes "/v/clip.jpg", while "/mp4/clip.mp4" becomes
                            // "/jpg/clip.jpg".
                            String path_jpg = filePathList.get(i).replace("mp4", "jpg");
                            file = new File(path_jpg);
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Newer APIs skip the mount check and otherwise do the same work.
            try {
                for (int i = 0; i < filePathList.size(); i++) {
                    File file = new File(filePathList.get(i));
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                    if (filePathList.get(i).contains("mp4")) {
                        String path_jpg = filePathList.get(i).replace("mp4", "jpg");
                        file = new File(path_jpg);
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Chooses the tree to remove under the root for the current API level: the equipment folder,
     * or the equipment's LAST_PIC tree when isLast is true. On API 28 and below with storage
     * unmounted, path stays null, and deleteAllFile skips its mount-only branch too, so nothing is
     * touched. Any exception, such as one from getCanonicalPath, is logged and still yields true.
     */
    private static boolean deleteFolder(String equipmentName,boolean isLast) {
        String path = null;

        try {
            if (Build.VERSION.SDK_INT <= 28 ) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if(isLast){
                        path = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd() + PlayHelpUtils.LAST_PIC+ equipmentName;
                    }else {
                        path = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd() + equipmentName;
                    }

                }
            }else{
                if(isLast){
                    path = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)+getApp_sd()+PlayHelpUtils.LAST_PIC+equipmentName;
                }else {
                    path = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + getApp_sd() + equipmentName;
                }

            }
            return deleteAllFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }



    /**
     * Removes path recursively. A plain file is deleted directly. For a folder, each child is
     * deleted or recursed into first and the folder itself last, since File.delete can't remove a
     * non-empty folder. Returns true on every path. An exception, such as a null list from an
     * unreadable folder, stops the work at that level and is logged.
     */
    private static boolean deleteAllFile(String path){
        if (Build.VERSION.SDK_INT <= 28) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    File file = new File(path);
                    if (!file.isDirectory()) {

                        file.delete();
                    } else if (file.isDirectory()) {
                        // Children are rebuilt as path + "/" + name; a trailing slash on path only
                        // doubles the separator, which File accepts.
                        String[] filelist = file.list();
                        for (int i = 0; i < filelist.length; i++) {
                            File delfile = new File(path + "/" + filelist[i]);
                            if (!delfile.isDirectory()) {

                                delfile.delete();
                            } else if (delfile.isDirectory()) {
                                deleteAllFile(path + "/" + filelist[i]);
                            }
                        }
                        file.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            try {
                File file = new File(path);
                if (!file.isDirectory()) {

                    file.delete();
                } else if (file.isDirectory()) {
                    String[] filelist = file.list();
                    for (int i = 0; i < filelist.length; i++) {
                        File delfile = new File(path + "/" + filelist[i]);
                        if (!delfile.isDirectory()) {

                            delfile.delete();
                        } else if (delfile.isDirectory()) {
                            deleteAllFile(path + "/" + filelist[i]);
                        }
                    }
                    file.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * Clears the whole app folder, root + getApp_sd(), which contains every equipment folder and
     * the LAST_PIC trees, then returns true. If getCanonicalPath fails, path stays null and
     * deleteAllFile removes nothing yet still returns true.
     */
    public static boolean deletAallLocationFile() {
        String path = null;
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                path = Environment.getExternalStorageDirectory().getCanonicalPath() + getApp_sd();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            try {
                path = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + getApp_sd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deleteAllFile(path);
    }


    /**
     * Grabs a frame with ThumbnailUtils.createVideoThumbnail at the given kind, such as
     * MediaStore.Images.Thumbnails.MINI_KIND. It then scales and center-crops the frame to exactly
     * width×height. OPTIONS_RECYCLE_INPUT recycles the intermediate frame, so only the returned
     * bitmap is usable. The result is null when no frame can be decoded.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                           int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,width,height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        return bitmap;
    }

    /**
     * Reads a representative frame from the local file with MediaMetadataRetriever; the bitmap can
     * be null if no frame can be extracted. setDataSource throws IllegalArgumentException for a
     * path it can't open, and that exception reaches the caller.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(GlobalApp.getAppContext(), Uri.fromFile(new File(path)));
        Bitmap bitmap = media.getFrameAtTime();
        LogUtil.i("bitmap:"+bitmap);
        return bitmap;
    }

    /**
     * Saves a compressed copy of an image and returns its path.
     *
     * @param context context
     * @param uri     uri of an image
     * @return absolute path of the compressed copy, or an empty string on failure
     */
    public static String getPrivatePath(Context context, Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            // SystemClock.currentThreadTimeMillis measures CPU time used by this thread, not
            // wall-clock time, so these timing logs, here and in compressImage, show work done
            // rather than elapsed time.
            Log.e("MatisseActivity","当前时间2.1.1:"+SystemClock.currentThreadTimeMillis());
            // Only IOException is caught here, so a runtime exception from decoding or from
            // compressImage reaches the caller.
            return compressImage(context, bitmap).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decodes the full image at uri on subscription, emits it once and completes. An exception
     * from the content resolver goes to onError instead of being caught. Nothing is scaled, so a
     * large photo gives a full-size bitmap.
     */
    public static Observable<Bitmap> getBitmap(final Context context, final Uri uri){
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                e.onNext(bitmap);
                e.onComplete();
            }}).compose(RxSchedulerHelper.<Bitmap>ioToMain());
    }

    /**
     * Compresses the image and saves it in the app-specific pictures directory.
     *
     * @param context context
     * @param image   bitmap to compress
     * @return the saved file
     */
    public static File compressImage(Context context, Bitmap image) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 60 is the JPEG quality on a 0–100 scale; the whole encoded image is held in memory
        // before it is written.
        image.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
        Log.e("MatisseActivity","当前时间2.1.2:"+SystemClock.currentThreadTimeMillis());
        String fileName;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Both branches give a name precise to the second, so two calls within the same second
            // target one file, and the later write replaces the earlier one.
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        } else {
            Date date = new Date();
            // Before API 24 the same second-resolution pattern is used.
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        }
        File file = null;
        // getExternalFilesDirs returns one entry per storage volume with the primary volume first,
        // so index 0 is the primary volume's app-specific Pictures folder.
        File[] appSpecificExternalDirs = context.getExternalFilesDirs(Environment.DIRECTORY_PICTURES);
        if (appSpecificExternalDirs != null &&
                appSpecificExternalDirs.length > 0) {
            file = appSpecificExternalDirs[0];

        }
        // The bytes written are the JPEG data encoded above; the ".png" suffix affects only the
        // file name.
        File currentFile = new File(file.getAbsolutePath(), fileName + ".png");
        // Write errors are logged here, and the File object is returned whether or not the write
        // succeeded.
        try {
            FileOutputStream outputStream1 = new FileOutputStream(currentFile);
            try {
                outputStream1.write(outputStream.toByteArray());
                outputStream1.flush();
                outputStream1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("MatisseActivity","当前时间2.1.3:"+SystemClock.currentThreadTimeMillis());
        return currentFile;
    }


    /**
     * 保存图片到相册目录
     */
    public static boolean saveBitmap(Bitmap bm, String fileName) {
        // 首先保存图片
        String brand = Build.BRAND;
        // The folder depends on Build.BRAND: two brand groups go to DCIM/Camera and every other
        // brand to DCIM itself. The first brand is compared case-sensitively and the others
        // case-insensitively. Only the API 28-and-below branch uses fileUrl.
        String fileUrl="";
        if (brand.equals("xiaomi")) { // 小米手机
            fileUrl = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else if (brand.equalsIgnoreCase("Huawei") || brand.equalsIgnoreCase("honor")) {
            fileUrl = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            fileUrl = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        LogUtil.i("fileName:"+fileName);
        // Above API 28 the work goes to saveSignImage, and true is returned without any result
        // from it; the media scanner broadcast is skipped there.
        if(Build.VERSION.SDK_INT > 28) {
            saveSignImage(fileName, bm);
        }else{
            LogUtil.i("saveBitmap brand", brand + "");
            File file = new File(fileUrl);
            // Deleting first means an existing file of the same name is replaced.
            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream fos = new FileOutputStream(file);
                // 90 is the JPEG quality; the stream is flushed and closed only when compress
                // reports success.
                if (bm.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush();
                    fos.close();
                    if (Build.VERSION.SDK_INT <=28 ) {
                        // Registers the written file with the media library, using fileName as its
                        // title.
                        MediaStore.Images.Media.insertImage(GlobalApp.getAppContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                    }else{
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                        GlobalApp.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }

                }
            } catch (FileNotFoundException e) {
                Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage().toString());
                e.printStackTrace();
                // Each catch returns false, leaving any partly written file on disk.
                return false;
            } catch (IOException e) {
                Log.e("IOException", "IOException:" + e.getMessage().toString());
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                Log.e("IOException", "IOException:" + e.getMessage().toString());
                e.printStackTrace();
                return false;
            }
            // 其次通知系统图库扫描该文件
            GlobalApp.getAppContext()
                    .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileUrl)));
        }
        // true means no exception was thrown on the path taken; it isn't a check that the image
        // reached the gallery.
        return true;
    }

    /**
     * 保存签名文件到 系统相册
     */
    public static void saveSignImage(String fileName, Bitmap bitmap) {
        // Inserts a MediaStore row first, then streams the JPEG into the content URI that comes
        // back. On API 29 and below, DATA is set to the public Pictures directory path. Above 29,
        // RELATIVE_PATH files the entry under DCIM. From saveBitmap this runs only above API 28,
        // so the DATA branch is reached there only on API 29. Any exception is caught and ignored,
        // so the caller gets no signal of failure.
        try {
            // 首先保存图片
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT <= 29) {
                values.put(MediaStore.Images.Media.DATA,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() );
            }else{
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
            }

            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");

            Uri uri = GlobalApp.getAppContext().getContentResolver().
                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // uri.getPath() is the content URI's path, used only for logging, not as a
                // filesystem path.
                String tagFile = uri.getPath().trim();
                LogUtil.i("fileName:" + tagFile);
                OutputStream imageOut = GlobalApp.getAppContext().getContentResolver().openOutputStream(uri);
                if (imageOut != null) {
                    // fileName is used only as DISPLAY_NAME, so the caller supplies the extension;
                    // compress writes straight into the MediaStore stream at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);
                    imageOut.flush();
                    imageOut.close();
                }
            }
        } catch (Exception e) {
        }
    }
}
