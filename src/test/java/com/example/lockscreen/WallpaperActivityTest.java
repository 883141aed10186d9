/*
 * Follows both wallpaper routes through to the password screen: a built-in grid tile and an image
 * picked from outside. Each route ends in SetWallpaperActivity, whose confirm button saves the
 * choice. A new SetPasswordActivity is then checked to draw that image as its background.
 */
package com.example.lockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import bsoft.com.lockscreenpassword.R;

import com.andexert.library.RippleView;
import com.bsoft.secure.app.lockscreenpassword.SetWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /** Confirms the wallpaper in SetWallpaperActivity, then returns the colour that the password screen draws. */
    private static int applyAndShow(Intent setWallpaper) {
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class, setWallpaper).setup().get();
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        assertTrue(activity.isFinishing());

        // Created after the save, so the background it loads on creation reflects the new choice.
        // Only the top-left pixel is compared with the source drawable's.
        SetPasswordActivity lock = Robolectric.setupActivity(SetPasswordActivity.class);
        ImageView background = (ImageView) lock.findViewById(R.id.layout_parent_bg);
        return ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int colourOf(Activity activity, int resId) {
        return ((BitmapDrawable) activity.getResources().getDrawable(resId)).getBitmap().getPixel(0, 0);
    }

    @Test
    public void builtInWallpaperTappedIsSetOnThePasswordScreen() {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // Twelve built-in tiles are expected, and the third carries wall3.
        assertEquals(12, grid.getAdapter().getCount());

        RippleView third = (RippleView) grid.getChildAt(2);
        // The tile reports its click only when its ripple animation ends, and the animation
        // advances as the view is drawn. So the loop draws frames, at most 100, until an activity
        // has been started.
        third.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(third.getWidth(), third.getHeight(), Bitmap.Config.ARGB_8888));
        ShadowActivity shadow = shadowOf(activity);
        for (int frame = 0; frame < 100 && shadow.peekNextStartedActivity() == null; frame++) {
            third.draw(canvas);
        }
        Intent started = shadow.getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), started.getComponent().getClassName());
        // The tile passes its drawable id as an int KEY_RES, which SetWallpaperActivity treats as
        // a resource.
        assertEquals(R.drawable.wall3, started.getIntExtra("KEY_RES", 0));

        assertEquals(colourOf(activity, R.drawable.wall3), applyAndShow(started));
    }

    @Test
    public void pickedImageIsCopiedAndSetOnThePasswordScreen() throws Exception {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        activity.findViewById(R.id.float_action_btn).performClick();
        // The floating button opens a chooser for a result under request code 215, which
        // onActivityResult must match.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(215, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        File picked = new File(activity.getCacheDir(), "picked.png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.wall5)) {
            Files.copy(in, picked.toPath());
        }
        // A file Uri carries its path directly, with no content provider to query.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked image must be copied byte for byte to bg/bg_tmp under the files dir. The
        // copy's path, not the original's, is then sent as a String KEY_RES.
        File copy = new File(activity.getFilesDir(), "bg/bg_tmp");
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(copy.getPath(), started.getStringExtra("KEY_RES"));

        assertEquals(colourOf(activity, R.drawable.wall5), applyAndShow(started));
    }

    @Test
    public void pickWithoutAFilePathOpensNothing() {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        // A content Uri that no provider answers yields no file path, so no preview screen starts.
        activity.onActivityResult(215, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
