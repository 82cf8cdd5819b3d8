// Stand-in for Matisse's SelectionCreator: collects the picker's settings and starts the system
// picker for a result. Settings that shape Matisse's own gallery screens (theme, counters,
// original-size option, thumbnail scale, toolbar hiding) have no counterpart in the system picker.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.StyleRes;
import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private OnSelectedListener onSelectedListener;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(@StyleRes int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Matisse throws when this is below one; this stub takes any value.
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /** Called with the picked Uris and their paths when the result is read (Matisse.obtainResult). */
    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
        return this;
    }

    /** The system picker has no original-size checkbox, so this listener is never called. */
    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeTypeName;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(types.length == 1 ? types[0] : "*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // This only chooses between single and multiple picking. Matisse stops the user at
        // maxSelectable items, while the system picker sets no upper count.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Intent intent = pick;
        Matisse.pendingCapture = null;
        if (capture && captureStrategy != null) {
            // the public Pictures folder built on the storage root that FileProvider's external-path resolves against
            File dir = captureStrategy.isPublic
                    ? new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
                    : matisse.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File photo = new File(new File(dir, captureStrategy.directory), "JPEG_" + System.currentTimeMillis() + ".jpg");
            photo.getParentFile().mkdirs();
            Uri output = FileProvider.getUriForFile(matisse.context(), captureStrategy.authority, photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            Matisse.pendingCapture = output;
        }
        Matisse.selectedListener = onSelectedListener;
        matisse.startForResult(intent, requestCode);
    }

    public interface OnSelectedListener {
        void onSelected(List<Uri> uriList, List<String> pathList);
    }

    public interface OnCheckedListener {
        void onCheck(boolean isChecked);
    }
}
