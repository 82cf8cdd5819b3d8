package com.belvilix.wecsee;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;

/**
 * MediaStore.Images.Media.getBitmap as the framework has it: the picture decoded from the Uri's
 * stream. Robolectric's own shadow answers a blank 100x100 picture instead, whatever the Uri holds.
 * Named in robolectric.properties, so every test runs with it.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    /**
     * Runs the framework's own getBitmap, so a content Uri gives the picture decoded from its
     * stream.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        return reflector(MediaReflector.class).getBitmap(cr, url);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException;
    }
}
