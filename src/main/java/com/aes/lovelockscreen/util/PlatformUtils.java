/*
 * Asks the window service for the default display's size, which SetWallpaperActivity uses as the
 * target size when decoding its preview.
 */
package com.aes.lovelockscreen.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class PlatformUtils {

    /**
     * The size of the default display in pixels.
     */
    public static Point getDimension(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
