/*
 * Shows a swipeable pager of images whose paths or URLs arrive in the launching intent, with an
 * "n/total" counter that follows the selected page. initParms reads the extras, initView picks the
 * title and the visible action icons, and doBusiness attaches ImgAdapter and the page listener.
 * The list mImgUrls and the index currentPosition are shared by the adapter, the counter and every
 * action. Local images can be shared or deleted, and network images can be shared or saved under
 * the current sn, with a storage permission request first on Android 9 and below. Deleting removes
 * the entry and rebuilds the pages, closing the screen when none are left.
 */
package com.belvilix.wecsee.activities.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.ConversionTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.common.MySmoothImageView;
import com.belvilix.wecsee.share.ShareUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab2.photoview2.PhotoView;

@SuppressLint("SetTextI18n")
public class ImageViewpagerActivity extends BaseActivity {
    /**
     * Keys of the intent extras read in initParms; FILEPATH_KEY must hold a string list, because
     * initView reads its size without a null check.
     */
    public static final String        POSITION_KEY = "img_position";
    public static final String        FILEPATH_KEY = "file_path";
    public static final String        CURRENT_SN   = "current_sn";
    public static final String        CURRENT_TYPE = "current_type";
    public static final String        HAS_TITLE    = "hasTitle";
    private ArrayList<String>         mImgUrls     = new ArrayList<>();
    /**
     * Index into mImgUrls of the page on screen; it is set from the intent, then by
     * onPageSelected, and save, share and delete use it to pick their target.
     */
    private int                       currentPosition = 0;
    private ImgAdapter                imgAdapter;
    private String                    currentSn;
    private int                       currentType;
    /**
     * Values compared with currentType; TYPE_LOCAL equals the default of 0 used when the intent
     * carries no type.
     */
    public static int                 TYPE_LOCAL = 0;
    public static int                 TYPE_NET = 1;
    private FileSdcardHelper          sdFileHelper;
    @BindView(R.id.toolbar)
    Toolbar   toolbar;
    @BindView(R.id.tv_num)
    TextView  tvNum;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_save_image)
    ImageView ivSaveImage;
    @BindView(R.id.iv_delete_image)
    ImageView ivDeleteImage;
    @BindView(R.id.view_pager)
    ViewPager customViewPager;
    /**
     * Chooses the toolbar title in initView; false, the default, gives the message title.
     */
    private boolean hastTitle;

    @Override
    public void initParms(Bundle parms) {
        mImgUrls = this.getIntent().getStringArrayListExtra(FILEPATH_KEY);
        currentPosition = this.getIntent().getIntExtra(POSITION_KEY, 0);
        currentSn = this.getIntent().getStringExtra(CURRENT_SN);
        currentType = this.getIntent().getIntExtra(CURRENT_TYPE, 0);
        hastTitle = this.getIntent().getBooleanExtra(HAS_TITLE, false);
    }

    @Override
    public void initView(View view) {
        if(hastTitle) {
            this.setTooBarTitle(getString(R.string.local_img));
        }else{
            this.setTooBarTitle(getString(R.string.message));
        }
        // 显示数字
        this.tvNum.setText(currentPosition + 1 + "/" + mImgUrls.size());
        sdFileHelper = new FileSdcardHelper();
        // Only one pair of action icons is made visible; a type other than local or net leaves all
        // three icons as the layout sets them.
        if(currentType == TYPE_LOCAL){
            ivShare.setVisibility(View.VISIBLE);
            ivDeleteImage.setVisibility(View.VISIBLE);
        }else if(currentType == TYPE_NET){
            ivShare.setVisibility(View.VISIBLE);
            ivSaveImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // 初始化adapter
        imgAdapter = new ImgAdapter(mImgUrls);
        // The adapter must be set before setCurrentItem, because ViewPager ignores a current item
        // while it has no pages.
        customViewPager.setAdapter(imgAdapter);
        customViewPager.setCurrentItem(currentPosition);
        // 设置滑动事件
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentPosition in step with the visible page makes save, share and
                // delete act on the image the user sees.
                currentPosition = position;
                // Java evaluates left to right, so position + 1 is summed as numbers before the
                // text is joined: position 2 of 5 images shows "3/5".
                tvNum.setText(position + 1 + "/" + mImgUrls.size());
            }
        });
    }

    /**
     * One handler serves the three action icons, which are told apart by view id.
     */
    @OnClick({R.id.iv_delete_image, R.id.iv_save_image, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_image:
                doOnDeleteItemPage();
                break;
            case R.id.iv_save_image:
                if(mImgUrls == null)return;
                // Up to Android 9 (API 28), writing shared storage needs WRITE_EXTERNAL_STORAGE at
                // run time, so the save waits for doOnRequestPermission; later versions save at
                // once.
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P){
                    doOnRequestPermission();
                } else {
                    saveImageToSdcard(currentSn, mImgUrls.get(currentPosition));
                }
                break;
            case R.id.iv_share:
                if(mImgUrls == null)return;
                if(currentType== TYPE_LOCAL) {
                    ShareUtils.syetemShare(this, mImgUrls.get(currentPosition));
                } else if(currentType== TYPE_NET) {
                    // A network image is first fetched as a bitmap through the application
                    // context, so the request is not bound to this activity's lifecycle.
                    Glide.with(GlobalApp.getAppContext())
                            .asBitmap()
                            .load(mImgUrls.get(currentPosition))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The bitmap is turned into bytes and written under currentSn
                                    // as SHARE.jpg, so every share from this screen reuses that
                                    // one file name.
                                    byte[] data = ConversionTool.Bitmap2Bytes(resource);
                                    if(data != null && data.length > 0) {
                                        addSubscription(sdFileHelper.saveStorageEquipmentLatestImage(currentSn, data, "SHARE.jpg")
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean success) throws Exception {
                                                        if(success){
                                                            // The stored path is looked up only after the save
                                                            // reports success, because the share needs a file on
                                                            // disk; a null or empty path ends the share without
                                                            // a message.
                                                            addSubscription(sdFileHelper.loadStorageEquipmentLatestImage(currentSn, "SHARE.jpg")
                                                                    .subscribe(new Consumer<String>(){
                                                                        @Override
                                                                        public void accept(String imgPath) throws Exception {
                                                                            if(imgPath != null && !imgPath.equals("")){
                                                                                ShareUtils.syetemShare(ImageViewpagerActivity.this, imgPath);
                                                                            }
                                                                        }
                                                                    }));
                                                        }
                                                    }
                                                }));
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null url is dropped; otherwise the static helper gets the sn and url, and its result is
     * not observed here.
     */
    private void saveImageToSdcard(String sn, String url) {
        if(url == null)return;
        FileSdcardHelper.downloadAWSImage(sn, url);
    }

    /**
     * The pager builds pages on demand, and each page object is the image view itself.
     */
    private class ImgAdapter extends PagerAdapter {
        private List<String> fileList;
        ImgAdapter(List<String> filelist){
            fileList = filelist;
        }

        @Override
        public int getCount() {
            // The page count follows fileList, which after a delete is the same list object as
            // mImgUrls.
            return fileList.size();
        }

        public void setFileList(List<String> filelist){
            this.fileList = filelist;
            // notifyDataSetChanged makes the pager call getItemPosition for every live page.
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page forces all pages to be destroyed and rebuilt
            // after a data change, so a deleted image does not stay on screen at its old index.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PhotoView photoView = (PhotoView) object;
            if (photoView == null)
                return;
            // Clearing the Glide request before the view leaves the container stops a pending load
            // from later drawing into a page that is gone.
            Glide.with(GlobalApp.getAppContext()).clear(photoView);
            container.removeView(photoView);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            MySmoothImageView photoView = new MySmoothImageView(container.getContext());
            // Reads the outer mImgUrls rather than fileList; the two hold the same entries because
            // setFileList is only given mImgUrls.
            Glide.with(mContext).asDrawable().load(mImgUrls.get(position)).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

    }

    /**
     * Asks for write access and saves the current image if it is granted; on refusal it shows a
     * dialog whose positive button calls this method again.
     */
    private void doOnRequestPermission(){
        RxPermissions rxPermissions = new RxPermissions(this);
        addSubscription(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if(granted){
                    Log.i(TAG, "获取成功: 获取成功");
                    saveImageToSdcard(currentSn, mImgUrls.get(currentPosition));
                }else{
                    // Next step asks again; cancel ends the save, so a refusal that can no longer
                    // be asked about does not bring the dialog back for ever.
                    showTipDialogCancelAndPositivePText(getString(R.string.permission_need_sdcard),
                            getString(R.string.next_step),
                            new View.OnClickListener(){
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                }
                            },
                            new View.OnClickListener(){
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                    doOnRequestPermission();
                                }
                            });
                }
            }
        }));
    }

    /**
     * A missing or empty list does nothing; otherwise a confirmation dialog comes before the file
     * is deleted.
     */
    private void doOnDeleteItemPage(){
        if(mImgUrls == null)return;
        if(mImgUrls.size()<=0)return;
        showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                addSubscription(FileSdcardHelper.deleteImageFile(mImgUrls.get(currentPosition))
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // Removing at currentPosition lets the next image slide into the
                                // same index: with three images and page 0 showing, deleting
                                // leaves two and the counter reads "1/2".
                                mImgUrls.remove(currentPosition);
                                if(mImgUrls.size() == 0){
                                    // Deleting the last image closes the screen instead of leaving
                                    // an empty pager.
                                    finish();
                                }else{
                                    tvNum.setText(currentPosition + 1 + "/" + mImgUrls.size());
                                    // Passing the same list back starts the page rebuild through
                                    // POSITION_NONE.
                                    imgAdapter.setFileList(mImgUrls);
                                }
                            }
                        }));
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_img_pager_layout;
    }
}
