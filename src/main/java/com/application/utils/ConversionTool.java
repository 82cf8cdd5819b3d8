/*
 * Converts between Bitmap objects and encoded image bytes: PNG on the way out, and any format
 * BitmapFactory can decode on the way back.
 */
package com.application.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ConversionTool {

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if(bm!=null){
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 has no effect; if this throws, the
                // exception is logged and null is returned after the stream closes.
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(baos!=null){
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }else{
            return null;
        }
    }
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array gives null; a null array throws NullPointerException here.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
    }

}
