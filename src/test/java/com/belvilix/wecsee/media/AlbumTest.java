package com.belvilix.wecsee.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilix.R;
import com.belvilix.wecsee.activities.album.ImageViewpagerActivity;
import com.belvilix.wecsee.activities.album.Video2Activity;
import com.belvilix.wecsee.fragments.AlbumFragment;
import com.belvilix.wecsee.model.UserBindEquipment;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;

/** The album tab: photos and videos the live view saved for the bound devices, opened, played, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    static final String BELL = "DB0000000001", LOCK = "LK0000000001";
    /**
     * The folder name for today's day, so every file lands in the list's first group and that
     * group reads "Today".
     */
    private final String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    private File bellPhoto, bellPhoto2, lockPhoto, video, brokenVideo;
    private AlbumFragment album;

    @Before
    public void setUp() throws Exception {
        // getExternalFilesDir gives a folder only while external storage reads as mounted, and
        // every album file lives under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache; each test has its own storage folder
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        DeviceInfo bell = new DeviceInfo(), lock = new DeviceInfo();
        bell.sn = bell.name = BELL;
        lock.sn = lock.name = LOCK;
        // Only the local device list is set, with each name equal to its sn; the album lists the
        // folders of these two devices.
        UserBindEquipment.getInstance().upgradeDeviceInfo(Arrays.asList(bell, lock));
        bellPhoto = Media.albumFile(BELL, day, "081500.jpg");
        bellPhoto2 = Media.albumFile(BELL, day, "091500.jpg");
        lockPhoto = Media.albumFile(LOCK, day, "101500.jpg");
        // Besides the three photos there is one playable video of 4096 bytes and one empty video.
        video = Media.albumFile(BELL, "video", day + "-111500.mp4");
        // A .jpg with the video's own name goes in the video folder; neither title counts it
        // (Photos(3), Videos(1)).
        Media.albumFile(BELL, "video", day + "-111500.jpg");
        brokenVideo = new File(video.getParent(), day + "-121500.mp4");
        brokenVideo.createNewFile();                     // a recording that never got data

        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        album = AlbumFragment.newInstance();
        host.loadRootFragment(android.R.id.content, album);
        // A title gets its "(n)" only once its page has listed the files, so both counts are ready
        // before any test reads them.
        Media.until(() -> title(R.id.titleAlbum).endsWith(")") && title(R.id.titleVideo).endsWith(")"));
    }

    private String title(int id) {
        // Returns "" while the fragment has no view, so the wait above keeps polling instead of
        // failing.
        View v = album.getView() == null ? null : album.getView().findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private View page(String type) {
        for (Fragment f : album.getChildFragmentManager().getFragments()) {
            // Each page of the album carries its kind in the "type" argument: "PIC" or "VEDIO".
            if (type.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** the cell-th thumbnail of the group-th day of a page */
    private View cell(String type, int group, int cell) {
        // Rows are nested: one row per day, each holding a grid of thumbnails. Both lists are laid
        // out, because a view holder exists only for a laid-out position.
        RecyclerView days = Media.laidOut(page(type).findViewById(R.id.recyclerView));
        RecyclerView cells = Media.laidOut(days.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.recyclerView));
        return cells.findViewHolderForAdapterPosition(cell).itemView;
    }

    /**
     * Sharing starts a chooser; the intent that carries the file is inside it as EXTRA_INTENT.
     */
    private static Intent chooserTarget(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void photosAndVideosOfAllDevicesAreListedByDay() {
        // 3 photos from two devices on one day; the empty recording is not counted among the
        // videos.
        assertEquals("Photos(3)", title(R.id.titleAlbum));
        assertEquals("Videos(1)", title(R.id.titleVideo));
        assertEquals("Today", ((TextView) Media.<RecyclerView>laidOut(page("PIC").findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        // Listing deletes the zero-byte file, so it is gone from storage as well as from the list.
        assertFalse(brokenVideo.exists());              // empty recordings are dropped while listing
    }

    @Test
    public void aPhotoOpensInTheViewerWhichSharesAndDeletesIt() throws Exception {
        cell("PIC", 0, 0).performClick();
        Intent open = shadowOf(album.getActivity()).getNextStartedActivity();
        assertEquals(ImageViewpagerActivity.class.getName(), open.getComponent().getClassName());
        // The viewer gets every photo path plus the index of the tapped one.
        assertEquals(3, open.getStringArrayListExtra("file_path").size());
        String shown = open.getStringArrayListExtra("file_path").get(open.getIntExtra("img_position", -1));

        ImageViewpagerActivity viewer = Robolectric.buildActivity(ImageViewpagerActivity.class, open).setup().get();
        Media.tap(viewer.findViewById(R.id.iv_share));
        Intent send = chooserTarget(viewer);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo is shared as a content Uri from the FileProvider, not as a plain file path.
        assertEquals("com.ylst.wecsee.fileProvider", uri.getAuthority());

        Media.tap(viewer.findViewById(R.id.iv_delete_image));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TextView num = viewer.findViewById(R.id.tv_num);
        // Deleting one of 3 leaves 2, and the counter shows the current photo of those 2: "1/2".
        assertTrue(Media.until(() -> !new File(shown).exists() && "1/2".equals(num.getText().toString())));
    }

    @Test
    public void aVideoPlaysAndItsScreenSharesAndDeletesIt() throws Exception {
        // The only video: first day, first cell.
        cell("VEDIO", 0, 0).performClick();
        Intent open = shadowOf(album.getActivity()).getNextStartedActivity();
        assertEquals(video.getPath(), open.getStringExtra("video_path"));

        // ShadowMediaPlayer plays only data sources that have media info. This one lasts 5000 ms
        // and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Video2Activity player = Robolectric.buildActivity(Video2Activity.class, open).setup().get();
        ViewGroup videoView = player.findViewById(R.id.video_player);
        // Child 1 of the player view is the cover, which hides once playback starts.
        View cover = videoView.getChildAt(1);
        cover.performClick();                            // tapping the cover starts playing
        assertTrue(Media.until(() -> !cover.isShown()));

        Media.tap(player.findViewById(R.id.iv_share));
        assertEquals("video/*", chooserTarget(player).getType());
        Media.tap(player.findViewById(R.id.iv_delete_video));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Deleting the video closes the player and returns RESULT_OK.
        assertTrue(Media.until(player::isFinishing));
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void inEditModeTheCheckedPhotosAreDeleted() throws Exception {
        View page = page("PIC");
        // The long press opens edit mode, and ll_status appears.
        cell("PIC", 0, 0).performLongClick();
        assertTrue(page.findViewById(R.id.ll_status).isShown());
        cell("PIC", 0, 0).performClick();               // the long press only starts editing
        // Cells run newest first (10:15 lock, 09:15 bell, 08:15 bell), so cells 0 and 1 are
        // lockPhoto and bellPhoto2.
        cell("PIC", 0, 1).performClick();
        // With 2 of 3 checked, the button still offers "Select all".
        assertEquals("Select all", ((TextView) page.findViewById(R.id.tv_select_all)).getText().toString());
        page.findViewById(R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Media.until(() -> !lockPhoto.exists() && !bellPhoto2.exists()));
        assertTrue(bellPhoto.exists());
        assertEquals("Photos(1)", title(R.id.titleAlbum));
    }
}
