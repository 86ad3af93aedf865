/*
 * Decodes images from streams or drawable resources at reduced size and shapes them to requested
 * dimensions. Both decoders make a bounds-only pass, get a power-of-two factor from
 * calculateInSampleSize, then decode for real; decodeStream then center-crops with fitBitmap,
 * while loadScaledDrawable stretches with createScaledBitmap. addOutline picks one of two effect
 * parameter sets by Theme.isTablet.
 */
package com.raldarel.spider.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raldarel.spider.view.CardView;
import org.valmedex.core.AppContext;
import org.valmedex.core.BitmapEffects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * The whole stream is buffered because decodeStream decodes the same bytes twice and an
     * InputStream cannot be rewound; it is read to the end but not closed here.
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
            outStream.write(buffer, 0, len);
            outStream.flush();
        }
        return outStream.toByteArray();
    }

    public static Bitmap decodeStream(InputStream inputStream, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            byte[] data = readStream(inputStream);
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Bytes that do not decode to an image give null, which is returned without reaching
            // fitBitmap.
            return bitmap != null ? fitBitmap(bitmap, reqWidth, reqHeight) : null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Scales uniformly so the bitmap covers the target, centers it and lets the overflow fall off
     * two edges; the cross-multiplied test compares aspect ratios without division. For 300x200
     * into 100x100, 300*100 > 100*200, so scale is 0.5, width becomes 150 and deltaX is -25. A
     * matching size returns the same instance, so callers must not recycle the input assuming a
     * copy.
     */
    public static Bitmap fitBitmap(final Bitmap bitmap, int reqWidth, int reqHeight) {
        if (bitmap.getWidth() == reqWidth && bitmap.getHeight() == reqHeight) return bitmap;
        Matrix matrix = new Matrix();
        float scale;
        float deltaX = 0.0f;
        float deltaY = 0.0f;
        if (bitmap.getWidth() * reqHeight > reqWidth * bitmap.getHeight()) {
            scale = (float) reqHeight / bitmap.getHeight();
            deltaX = (reqWidth - bitmap.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) reqWidth / bitmap.getWidth();
            deltaY = (reqHeight - bitmap.getHeight() * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (deltaX + 0.5f), (int) (deltaY + 0.5f));
        Bitmap fitted = Bitmap.createBitmap(reqWidth, reqHeight, bitmap.getConfig());
        fitted.setHasAlpha(bitmap.hasAlpha());
        drawScaled(bitmap, fitted, matrix);
        return fitted;
    }

    private static void drawScaled(final Bitmap bitmap, Bitmap dest, Matrix matrix) {
        Canvas canvas = new Canvas(dest);
        final Paint paint = new Paint();
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.setBitmap(null);
    }

    public static Bitmap decodeResourceSampled(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Doubles the factor while both halved dimensions divided by it still meet the request,
     * keeping the decoded image at or above the requested size. For 1000x800 into 200x200 the
     * halves are 500 and 400: at 1 and 2 they stay at least 200, so the factor reaches 4, where
     * 125 and 100 stop the loop, and decoding gives 250x200.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap addOutline(Bitmap from) {
        if (Theme.isTablet()) {
            return BitmapEffects.outline(from, Color.WHITE, Color.BLACK, 5f, 2f, 5, AppContext.getContext());
        } else {
            return BitmapEffects.outline(from, Color.WHITE, Color.BLACK, 5f, 1.5f, 3, AppContext.getContext());
        }
    }

    public static Bitmap loadDrawable(Context ctx, String name) {
        return loadScaledDrawable(ctx, name, CardView.getCardWidth(), CardView.getCardHeight());
    }

    public static Bitmap loadScaledDrawable(Context ctx, String name, int width, int height) {
        int resId = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
        // Sampling uses a fixed 200x200 request, independent of the width and height arguments.
        Bitmap src = decodeResourceSampled(ctx.getResources(), resId, 200, 200);
        if (width > 0 && height > 0) {
            try {
                // createScaledBitmap stretches to exactly width by height without keeping the
                // aspect ratio; if it throws, the sampled source comes back unscaled.
                Bitmap bitmap = Bitmap.createScaledBitmap(src, width, height, true);
                // The source is recycled only after the scaled copy exists, and not when the
                // copy is the source itself (it already has the requested size).
                if (bitmap != src) src.recycle();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return src;
            }
        }
        return src;
    }
}
