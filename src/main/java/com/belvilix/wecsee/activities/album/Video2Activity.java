/*
 * Plays one video file whose path comes in the launching intent, in an embedded player that shows
 * a cover image taken from a jpg beside the video and the file name as the toolbar title.
 * initParms reads the path, initView styles the toolbar and hooks its right icon to deletion, and
 * doBusiness configures the player before calling setUp. onResume and onPause forward to the
 * player, and onDestroy releases it together with the shared manager and the orientation helper.
 * Deleting asks for confirmation and, once the file is removed, finishes with RESULT_OK and the
 * launching intent.
 */
package com.belvilix.wecsee.activities.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.share.ShareUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.functions.Consumer;

public class Video2Activity extends BaseActivity {
    public static final String       VIDEO_KEY       = "video_path";
    public static final String       INDEX_POSTITON  = "INDEX_POSTITON";
    private String            videoPath       = null;
    private boolean           isPause;
    /**
     * Set only when the player reports onPrepared; onDestroy releases the player only when it is
     * true.
     */
    private boolean           isPlay;
    private boolean           isPlayEnd       = false;
    OrientationUtils          orientationUtils;
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoView;
    @BindView(R.id.iv_delete_video)
    ImageView ivDeleteVideo;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    @Override
    public void initParms(Bundle parms) {
        videoPath = this.getIntent().getStringExtra(VIDEO_KEY);
        GSYVideoType.setShowType(-4);
        Log.i(TAG, "video--->>>" + videoPath);
    }

    @Override
    public void initView(View view) {
        this.setTooBarTitle(this.getString(R.string.video));
        setToolbarColor(R.color.titlebar_color);
        setRightBackGround(R.drawable.delete);
        setRightHint(false);
        toolbar.setBackgroundResource(R.color.titlebar_color);
        // The toolbar's right area, which shows the delete icon set above, runs the same delete
        // flow as the iv_delete_video button.
        llRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                doOnDeleteVideo();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        if (videoPath != null && !videoPath.equals("")) {
            // The title is the text after the last slash, so "/sdcard/rec/clip.mp4" gives
            // "clip.mp4"; a path with no slash is used whole, since lastIndexOf returns -1 and the
            // substring starts at 0.
            this.setTooBarTitle(videoPath.substring(videoPath.lastIndexOf("/")+1));
            //增加封面
            ImageView imageView = new ImageView(this);
            // The cover path replaces every "mp4" with "jpg", so "/sdcard/rec/clip.mp4" loads
            // "/sdcard/rec/clip.jpg"; the placeholder shows while that image loads.
            String imgPath = videoPath.replace("mp4", "jpg");
            Glide.with(mContext).load(imgPath)
                    .placeholder(R.drawable.default_center).dontAnimate().centerCrop().into(imageView);
            videoView.setThumbImageView(imageView);
            videoView.getTitleTextView().setVisibility(View.VISIBLE);
            videoView.getBackButton().setVisibility(View.GONE);
            //设置旋转
            orientationUtils = new OrientationUtils(this, videoView);
            // Orientation tracking is created but switched off, so turning the device does not
            // rotate the player.
            orientationUtils.setEnable(false);
            //是否可以滑动调整
            videoView.setIsTouchWiget(true);
            videoView.setNeedShowWifiTip(false);
            videoView.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    isPlay = true;
                }
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    // Leaving full screen restores the toolbar colour set in initView.
                    setToolbarColor(R.color.titlebar_color);
                }
            });

        }
        videoView.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {

            }
        });
        videoView.getFullscreenButton().setVisibility(View.GONE);
        videoView.setUp(videoPath, true, "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video2_layout;
    }

    @OnClick({R.id.iv_delete_video, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_video:
                doOnDeleteVideo();
                break;
            case R.id.iv_share:
                ShareUtils.syetemShare(Video2Activity.this, videoPath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if(videoView != null)
            videoView.onVideoResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoView != null)
            videoView.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release is called only on a player that reached onPrepared, while releaseAllVideos frees
        // the shared manager in every case.
        if (isPlay) {
            videoView.release();
        }
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null){
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Dropping the callbacks before leaving keeps onPrepared and onQuitFullscreen from
        // reaching this finishing activity.
        videoView.setVideoAllCallBack(null);
        super.onBackPressedSupport();
    }

    /**
     * Nothing happens without a path, and a false result from the delete keeps the screen open.
     */
    private void doOnDeleteVideo(){
        if(videoPath == null)return;
        showTipDialogCancelAndPositive(getString(R.string.delete_video_tip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                addSubscription(FileSdcardHelper.deleteImageFile(videoPath)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if(aBoolean) {
                                    Intent data = getIntent();
                                    // Returns the launching intent unchanged as the result data,
                                    // along with RESULT_OK.
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            }
                        }));
            }
        });
    }
}
