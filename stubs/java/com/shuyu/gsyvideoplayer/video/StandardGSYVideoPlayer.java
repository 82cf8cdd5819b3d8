// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a video view that plays one file or URL
// through Android's MediaPlayer on a TextureView, with a cover image until playback starts, a
// title bar, a start button, a seek bar with times, sliding to seek, full screen and a lock.
// Its views are built in code.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.IOException;
import java.util.Locale;

public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;
    private static final int MATCH = LinearLayout.LayoutParams.MATCH_PARENT;

    private final TextureView textureView;
    private final FrameLayout thumbContainer;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final ImageView backButton;
    private final TextView titleView;
    private final ImageView startButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;

    private String url;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private boolean pausedByLifecycle;
    private boolean touchSeek;
    private boolean needShowWifiTip = true;
    private boolean fullscreen;
    private boolean locked;
    private float downX;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(duration > 0 ? (int) (position * 100L / duration) : 0);
                timeView.setText(time(position) + " / " + time(duration));
                postDelayed(this, 500);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(MATCH, MATCH, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(MATCH, MATCH));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton, new LinearLayout.LayoutParams(WRAP, WRAP));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, WRAP, 1));
        addView(topBar, new LayoutParams(MATCH, WRAP, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        bottomBar.addView(startButton, new LinearLayout.LayoutParams(WRAP, WRAP));
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, WRAP, 1));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        bottomBar.addView(timeView, new LinearLayout.LayoutParams(WRAP, WRAP));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        bottomBar.addView(fullscreenButton, new LinearLayout.LayoutParams(WRAP, WRAP));
        addView(bottomBar, new LayoutParams(MATCH, WRAP, Gravity.BOTTOM));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(WRAP, WRAP, Gravity.START | Gravity.CENTER_VERTICAL));

        OnClickListener start = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        };
        startButton.setOnClickListener(start);
        thumbContainer.setOnClickListener(start);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullscreen(!fullscreen);
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                topBar.setVisibility(locked ? GONE : VISIBLE);
                bottomBar.setVisibility(locked ? GONE : VISIBLE);
                if (lockClickListener != null) {
                    lockClickListener.onClick(v, locked);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo((int) ((long) bar.getProgress() * mediaPlayer.getDuration() / 100));
                }
            }
        });
    }

    /** Sets the video (a file path or URL) and its title. The stand-in plays without caching. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(MATCH, MATCH));
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Whether sliding sideways over the video seeks. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchSeek = isTouchWiget;
    }

    /** Whether to ask before playing a network video over a metered connection. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    private void clickStart() {
        if (mediaPlayer == null) {
            ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (needShowWifiTip && url != null && url.startsWith("http")
                    && connectivity != null && connectivity.isActiveNetworkMetered()) {
                new AlertDialog.Builder(getContext())
                        .setMessage("Not on Wi-Fi. Play anyway?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prepare();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                prepare();
            }
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            startButton.setImageResource(android.R.drawable.ic_media_play);
        } else if (prepared) {
            mediaPlayer.start();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            post(progress);
        }
    }

    private void prepare() {
        prepared = false;
        mediaPlayer = GSYVideoManager.newPlayer();
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
        } catch (IOException | RuntimeException e) {
            release();
            return;
        }
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                thumbContainer.setVisibility(GONE);
                startButton.setImageResource(android.R.drawable.ic_media_pause);
                scaleVideo();
                post(progress);
                if (callBack != null) {
                    callBack.onPrepared(url, titleView.getText(), StandardGSYVideoPlayer.this);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                scaleVideo();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startButton.setImageResource(android.R.drawable.ic_media_play);
                seekBar.setProgress(100);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                return true;
            }
        });
        mediaPlayer.prepareAsync();
    }

    /** Fits the video inside the player keeping its aspect ratio, or stretches it for SCREEN_MATCH_FULL. */
    private void scaleVideo() {
        int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        if (GSYVideoType.getShowType() == GSYVideoType.SCREEN_MATCH_FULL || videoWidth == 0 || videoHeight == 0
                || getWidth() == 0 || getHeight() == 0) {
            params.width = MATCH;
            params.height = MATCH;
        } else if ((long) videoWidth * getHeight() > (long) getWidth() * videoHeight) {
            params.width = getWidth();
            params.height = (int) ((long) getWidth() * videoHeight / videoWidth);
        } else {
            params.width = (int) ((long) getHeight() * videoWidth / videoHeight);
            params.height = getHeight();
        }
        textureView.setLayoutParams(params);
    }

    /**
     * This stub turns the activity to landscape and hides the status bar around this same view,
     * unlike the library, which shows full screen in a new player instance added over the window.
     */
    private void setFullscreen(boolean enter) {
        fullscreen = enter;
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(enter ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (enter) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        lockButton.setVisibility(enter ? VISIBLE : GONE);
        if (!enter && callBack != null) {
            callBack.onQuitFullscreen(url, titleView.getText(), this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || mediaPlayer == null || !prepared) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a sideways slide seeks here, once on lift, while the library also seeks during
            // the move and changes brightness or volume on vertical slides.
            float dx = event.getX() - downX;
            if (touchSeek && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                int target = mediaPlayer.getCurrentPosition() + (int) (dx / getWidth() * mediaPlayer.getDuration());
                mediaPlayer.seekTo(Math.max(0, Math.min(target, mediaPlayer.getDuration())));
            } else {
                int shown = topBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
                topBar.setVisibility(shown);
                bottomBar.setVisibility(shown);
            }
        }
        return true;
    }

    /** Resumes playback that onVideoPause paused. */
    public void onVideoResume() {
        if (pausedByLifecycle && mediaPlayer != null && prepared) {
            mediaPlayer.start();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            post(progress);
        }
        pausedByLifecycle = false;
    }

    public void onVideoPause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            startButton.setImageResource(android.R.drawable.ic_media_play);
            pausedByLifecycle = true;
        }
    }

    public void release() {
        removeCallbacks(progress);
        GSYVideoManager.release(mediaPlayer);
        mediaPlayer = null;
        prepared = false;
        startButton.setImageResource(android.R.drawable.ic_media_play);
        thumbContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        scaleVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private static String time(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
