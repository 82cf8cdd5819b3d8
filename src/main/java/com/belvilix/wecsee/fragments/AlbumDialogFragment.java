/*
 * Shows a bottom sheet that lets the user take a photo or pick one gallery image, then hands the
 * image's file path to the host activity. onAttach binds the host as FragmentCallback, and
 * onCreateView builds the buttons and starts the permission request. onClick launches the camera
 * or the Matisse picker, and onActivityResult resolves the path, reports it and closes the sheet.
 * filePath is the state shared between launch and result, and the dialog field holds the tip
 * dialog that drives the permission retry loop.
 */
package com.belvilix.wecsee.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.common.dialog.DialogWhiteUtil;
import com.belvilix.wecsee.utils.DateUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AlbumDialogFragment extends DialogFragment implements View.OnClickListener {

    View mRootView;
    private Window mWindow;
    public FragmentCallback mCallback;
    private CompositeDisposable compositeDisposable;
    private Dialog dialog;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (101) from a camera capture
     * (102).
     */
    private static final int IMAGE_REQUEST_CODE = 101;
    private static final int CARMEAR_REQUEST_CODE = 102;
    /**
     * Set by the camera branch of onClick or, for gallery picks, in onActivityResult, and read
     * there; it keeps its last value across launches.
     */
    private String filePath;
    private Intent intent;

    @Override
    public void onAttach(Context context) {
        // The host must implement FragmentCallback; otherwise attaching fails at once with a
        // ClassCastException naming the host, instead of failing later in onActivityResult.
        try {
            mCallback = (FragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement FragmentCallback!");
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is added, which is why
        // the title is removed here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.ac_albumdialog, null);
        initView();
        return mRootView;
    }

    private void initView() {
        mRootView.findViewById(R.id.butCamera).setOnClickListener(this);
        mRootView.findViewById(R.id.butAlbum).setOnClickListener(this);
        mRootView.findViewById(R.id.butCancel).setOnClickListener(this);
       checkPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is only ready once onStart runs, so the sheet is styled here:
        // transparent background, menu animation, pinned to the bottom and as wide as the display,
        // e.g. 1080 px on a 1080-pixel-wide screen.
        mWindow = getDialog().getWindow();
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setWindowAnimations(R.style.menu_animation);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        mWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.butCamera:
                intent = new Intent();
                String picTypes = "jpg";
                DateUtils.getTimeZone();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    // Up to API 28 the photo goes under the shared external storage root; on newer
                    // releases it goes under the app's own external pictures directory.
                    if (Build.VERSION.SDK_INT <= 28) {
                        filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + FileSdcardHelper.getApp_sd();
                    } else {
                        filePath = GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + FileSdcardHelper.getApp_sd();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Creates the target folder when it is missing, so the camera app has somewhere to
                // write.
                File fileDirectory = new File(filePath);
                if (!fileDirectory.exists()) {
                    fileDirectory.mkdirs();
                }

                //图片名称
                File file = new File(filePath + "IMG_" + DateUtils.getYMDHMSDate() + "." + picTypes);
                // Kept as the full path because the camera writes to the EXTRA_OUTPUT file, and
                // onActivityResult reports this path for a capture instead of reading the result
                // intent.
                filePath = file.getAbsolutePath();
                Uri uri = Uri.fromFile(file);

                //指定存储路径，这样就可以保存原图了
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, CARMEAR_REQUEST_CODE);
                break;
            case R.id.butAlbum:
                // Opens the Matisse picker for a single image with the original-size option on;
                // the result comes back to this fragment under IMAGE_REQUEST_CODE.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(10)   //10M
                        .imageEngine(new GlideEngine())
                        .forResult(IMAGE_REQUEST_CODE);
                break;
            case R.id.butCancel:
                dismiss();
                break;
        }
    }

    /**
     * 检查权限
     */
    boolean isPermission = false;

    /**
     * RxPermissions emits one Boolean for all three permissions together, true only when every one
     * is granted. On refusal a two-button tip dialog appears, and its positive button closes it
     * and calls checkPermission again, so the user is asked until they grant or cancel.
     */
    public void checkPermission() {
        RxPermissions rxPermission = new RxPermissions(getActivity());
        addSubscription(rxPermission
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            isPermission = true;
                        } else {
                            showTipDialogCancelAndPositive(getString(R.string.permission_need_audio), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                    checkPermission();
                                }
                            });
                        }
                    }
                })

        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick reads its path from the result intent: up to API 28 Matisse gives file
        // paths, on newer releases content Uris that FileSdcardHelper turns into a path. Only the
        // first item is used, as the picker allows one.
        if (requestCode == IMAGE_REQUEST_CODE && data != null) {
            if (Build.VERSION.SDK_INT <= 28) {
                List<String> paths = Matisse.obtainPathResult(data);
                filePath = paths.get(0);
            } else {
                List<Uri> uriList = Matisse.obtainResult(data);
                filePath = FileSdcardHelper.getPrivatePath(GlobalApp.getAppContext(), uriList.get(0));
            }
            LogUtil.i("photos:" + filePath);
        }
        // Only a successful result is passed on, since filePath is never cleared.
        if (resultCode == Activity.RESULT_OK && filePath != null) {
            mCallback.setValue(filePath);
        }
        // The sheet closes after every result, including a cancelled camera or picker, so the user
        // must reopen it to try again.
        dismiss();
    }


    /**
     * Implemented by the host activity; setValue receives the file path of the captured or picked
     * image.
     */
    public interface FragmentCallback {
        void setValue(String value);
    }

    /**
     * 显示双按钮对话框
     */
    public void showTipDialogCancelAndPositive(final String content, final View.OnClickListener pClickListener) {
        // Does nothing once the activity is finishing or destroyed. Otherwise, on the UI thread,
        // it closes any earlier dialog and shows a non-cancelable one whose cancel button has no
        // listener and whose positive button runs pClickListener.
        if (getActivity().isFinishing() || getActivity().isDestroyed())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                dialog = DialogWhiteUtil.createDialogWhiteNote(getActivity(),
                        getString(R.string.tips),
                        content,
                        getString(R.string.cancel),
                        getString(R.string.sure), null, pClickListener);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

    /**
     * Recreates the container when it is missing or disposed, since a disposed CompositeDisposable
     * would dispose anything added to it at once; null or already-disposed items are skipped.
     */
    public void addSubscription(Disposable disposable) {
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        if (disposable != null && !disposable.isDisposed())
            compositeDisposable.add(disposable);
    }

    /**
     * Uses clear rather than dispose, so the same container can still take later subscriptions.
     */
    public void unDisposable() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }

    /**
     * Runs on the UI thread and resets the field to null, so repeated calls after the dialog is
     * gone do nothing.
     */
    public void dismissDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}
