// Stand-in for Matisse (com.zhihu.matisse): opens the system's content picker (with the camera
// offered too when capture is on) and reads the picked Uris and file paths back out of the result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;
    private final Fragment fragment;
    /** The file the camera was last asked to write, reported when a result carries no Uri of its own. */
    static Uri pendingCapture;
    static SelectionCreator.OnSelectedListener selectedListener;
    private static Context appContext;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Context context() {
        return activity;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The Uris picked, or the photo just taken; also hands them to the listener set on the picker. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        } else if (pendingCapture != null) {
            uris.add(pendingCapture);
        }
        pendingCapture = null;
        // Matisse calls this listener each time the user picks or unpicks an item in its gallery;
        // this stub calls it only once, when the result is read.
        if (selectedListener != null) {
            selectedListener.onSelected(uris, pathsOf(uris));
        }
        return uris;
    }

    /** File paths of the picked items, from the media store (file Uris give their own path, other providers a copy). */
    public static List<String> obtainPathResult(Intent data) {
        return pathsOf(obtainResult(data));
    }

    private static List<String> pathsOf(List<Uri> uris) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            Cursor cursor = appContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            String path = null;
            if (cursor != null) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
                cursor.close();
            }
            paths.add(path != null ? path : copyOf(uri));
        }
        return paths;
    }

    /** A provider that names no file (no _data column) still gives a stream: a copy of it in the cache. */
    private static String copyOf(Uri uri) {
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            File copy = File.createTempFile("picked", null, appContext.getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
