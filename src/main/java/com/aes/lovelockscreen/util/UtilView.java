/*
 * Each decode runs twice. A bounds-only pass fills outWidth and outHeight, calculateInSampleSize
 * turns them into a power-of-two divisor, and a second pass decodes at that divisor.
 */
package com.aes.lovelockscreen.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images sampled down toward the size asked, so that large pictures fit in memory.
 */
public class UtilView {

    public static Bitmap getBitmapFromResByName(String name, Context context, int width, int height) {
        // getIdentifier gives 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return decodeSampledBitmapFromResource(context.getResources(), resId, width, height);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this set, the decode allocates no pixels and returns null; it only fills the size
        // fields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The largest power of two that keeps both sides at least as large as asked.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int inSampleSize = 1;
        // Example: a 4000x3000 image asked for 1000x700 passes at 2 (2000x1500) and at 4
        // (1000x750), but not at 8 (500 < 1000), so it returns 4.
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
