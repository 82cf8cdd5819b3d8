package com.belvilix.wecsee.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a saved picture or video to the system share sheet.
 */
public class ShareUtils {
    /** Authority of the app's FileProvider in the manifest. */
    private static final String AUTHORITY = "com.ylst.wecsee.fileProvider";

    public static void syetemShare(Activity activity, String path) {
        // A path outside the provider's configured folders makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The check is case-sensitive. Only ".mp4" shares as video; everything else, ".MP4"
        // included, goes as an image.
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
