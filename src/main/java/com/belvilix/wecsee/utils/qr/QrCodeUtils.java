package com.belvilix.wecsee.utils.qr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.application.commands.RxSchedulerHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes with zxing.
 */
public class QrCodeUtils {
    /**
     * 600 by 600 pixels: at ARGB_8888 one code takes 600 * 600 * 4 = 1,440,000 bytes.
     */
    private static final int SIZE = 600;

    /**
     * The QR code of content, made on an IO thread.
     */
    public static Observable<Bitmap> createQRImage(Context context, final String content) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                // The code is encoded at subscription; a WriterException reaches the subscriber
                // through onError.
                e.onNext(encode(content, SIZE));
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Bitmap>ioToMain());
    }

    /**
     * Shows the QR code of content in imageView; empty content leaves it as it is.
     */
    public static void createQRImage(Activity activity, String content, ImageView imageView) {
        // zxing rejects empty content with IllegalArgumentException, so this check avoids that.
        if (content == null || content.isEmpty()) {
            return;
        }
        try {
            // This encodes on the calling thread, unlike the Observable version.
            imageView.setImageBitmap(encode(content, SIZE));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    static Bitmap encode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets text such as Chinese be encoded as given instead of in zxing's ISO-8859-1
        // default.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of 1 module instead of zxing's default 4, so the code fills more of the
        // image.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The matrix is indexed by column then row, and pixels fill row by row: (x=3, y=2)
                // lands at 2 * 600 + 3 = 1203.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride equals size because the rows follow one another with no gap.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
